/*
 * One synced message: sender and recipient ids and names, server and local ids, creation time,
 * operation, type and status codes, voice length, notice, content type and status, content, and
 * group id.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class MessageResponse extends BaseResponse {
    public String from;//发起者id
    public String to;
    public String msg_id;//消息id
    public String local_id;//本地消息id
    public long ctime;
    public int op;
    public int type;
    public int status;
    public String from_name;
    public String to_name;
    public int duration;//语音消息长度
    public int notice;//通知
    public int content_type;
    public int content_status;
    public String content;//互动消息的内容
    public String gid;
}
