/*
 * One stored chat message or notice as a CPOrm record of nineteen columns: ids, sender and
 * receiver, group id, content with its type and status, counters, a creation time and two flags.
 * Getters and setters cover each column except op, from_name and to_name, which have setters only.
 * toString prints every field.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Table;

/**
 * A chat message or a notice kept on the phone. The fields fromWhere and toWhere are the columns
 * from_where and to_where (from and to are SQL words).
 */
@Table
public class MessageDBEntity extends CPDefaultRecord<MessageDBEntity> {
    /**
     * msg_id and local_id are separate strings; this class neither checks nor generates either
     * one.
     */
    @Column(required = false) private String msg_id;
    @Column(required = false) private String local_id;
    @Column(required = false) private String current_account_uid;
    /**
     * Int columns read 0 until set, so in a fresh row an unset type, status or duration cannot be
     * told from a real 0.
     */
    @Column(required = false) private int type;
    @Column(required = false) private String fromWhere;
    @Column(required = false) private String toWhere;
    /**
     * gid is a string like ChatGroupDBEntity's gid column, but nothing here enforces a link
     * between the two tables.
     */
    @Column(required = false) private String gid;
    @Column(required = false) private String content;
    @Column(required = false) private int content_type;
    @Column(required = false) private int content_status;
    @Column(required = false) private int op;
    @Column(required = false) private int notice;
    @Column(required = false) private int duration;
    @Column(required = false) private int status;
    @Column(required = false) private long ctime;
    @Column(required = false) private String from_name;
    @Column(required = false) private String to_name;
    // read: the voice message was played; read_tag: the message was seen (unread dot)
    @Column(required = false) private boolean read;
    @Column(required = false) private boolean read_tag;

    /**
     * The empty constructor leaves strings null, numbers 0 and both flags false; the setters fill
     * in the row.
     */
    public MessageDBEntity() {
    }

    /**
     * The getters and setters below read and write the fields directly, with no checks or
     * conversion; null strings pass through unchanged.
     */
    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getCurrent_account_uid() {
        return current_account_uid;
    }

    public void setCurrent_account_uid(String current_account_uid) {
        this.current_account_uid = current_account_uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getToWhere() {
        return toWhere;
    }

    public void setToWhere(String toWhere) {
        this.toWhere = toWhere;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getContent_status() {
        return content_status;
    }

    public void setContent_status(int content_status) {
        this.content_status = content_status;
    }

    /**
     * op has no getter in this class; toString is the only place here that reads it.
     */
    public void setOp(int op) {
        this.op = op;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * ctime is returned as stored; the class keeps no unit or time zone with it.
     */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Like op, from_name and to_name are written through setters and read back here only by
     * toString.
     */
    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    /**
     * Boolean columns use is-prefixed getters: isRead for read and isRead_tag for read_tag.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead_tag() {
        return read_tag;
    }

    public void setRead_tag(boolean read_tag) {
        this.read_tag = read_tag;
    }

    /**
     * The labels use the column spelling from_where and to_where, not the field names. String
     * values are wrapped in single quotes, so a null msg_id prints as msg_id='null'.
     */
    @Override
    public String toString() {
        return "MessageDBEntity{" +
                "msg_id='" + msg_id + '\'' +
                ", local_id='" + local_id + '\'' +
                ", current_account_uid='" + current_account_uid + '\'' +
                ", type=" + type +
                ", from_where='" + fromWhere + '\'' +
                ", to_where='" + toWhere + '\'' +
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
                ", read=" + read +
                ", read_tag=" + read_tag +
                '}';
    }
}
