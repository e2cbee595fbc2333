/*
 * Copies a message from a MessageResponse into a presenter-side object field by field, with no
 * conversion or checks, and prints it through toString. Strings and numbers keep the response
 * values exactly, so null strings stay null here.
 */
package com.ralsadex.wearable.presenter.entity.message;

import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;

public class MessageEntity {

    public String msg_id;
    public String local_id;
    public int type;
    public String from;
    public String to;
    public String gid;
    public String content;
    public int content_type;
    public int content_status;
    public int op;
    public int notice;
    public int duration;
    public int status;
    public long ctime;
    public String from_name;
    public String to_name;

    /**
     * A null response returns early, leaving a message whose strings are null and whose numbers,
     * ctime included, are 0. The caller gets an object either way and cannot tell this case from a
     * response that actually held those values.
     */
    public MessageEntity(MessageResponse res){
        if(res==null)return;
        this.msg_id = res.msg_id;
        this.local_id = res.local_id;
        this.type = res.type;
        this.from = res.from;
        this.to = res.to;
        this.gid = res.gid;
        this.content = res.content;
        this.content_type = res.content_type;
        this.content_status = res.content_status;
        this.op = res.op;
        this.notice = res.notice;
        this.duration = res.duration;
        this.status = res.status;
        this.ctime = res.ctime;
        this.from_name = res.from_name;
        this.to_name = res.to_name;
    }

    @Override
    public String toString() {
        // Strings print in single quotes, with a null one shown as 'null', and numbers print bare.
        // For example, a message built from a null response shows type=0 and ctime=0.
        return "MessageEntity{" +
                "msg_id='" + msg_id + '\'' +
                ", local_id='" + local_id + '\'' +
                ", type=" + type +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", gid='" + gid + '\'' +
                ", content='" + content + '\'' +
                ", content_type=" + content_type +
                ", content_status=" + content_status +
                ", op=" + op +
                ", notice=" + notice +
                ", duration=" + duration +
                ", status=" + status +
                ", ctime=" + ctime +
                ", from_name='" + from_name + '\'' +
                ", to_name='" + to_name + '\'' +
                '}';
    }
}
