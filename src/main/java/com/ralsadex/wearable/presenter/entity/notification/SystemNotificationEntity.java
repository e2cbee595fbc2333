/*
 * A plain data holder for one system notification that Android components can pass to each other
 * as a Parcelable. writeToParcel and the Parcel constructor move the nine fields in one fixed
 * order, and CREATOR is how the platform rebuilds an instance from that stream. toString renders
 * the fields as JSON-style text for logging.
 */
package com.ralsadex.wearable.presenter.entity.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNotificationEntity implements Parcelable {

    private long postTime;
    private String msg_id;
    private String from_where;
    private String from_name;
    private String profile_id;
    private int notice_type;
    private String notice_content;
    /**
     * Only the Parcel constructor assigns isRead, so a default-constructed instance keeps false.
     */
    private boolean isRead;
    private boolean isCheck;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }


    public SystemNotificationEntity() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.postTime);
        dest.writeString(this.msg_id);
        dest.writeString(this.from_where);
        dest.writeString(this.from_name);
        dest.writeString(this.profile_id);
        dest.writeInt(this.notice_type);
        dest.writeString(this.notice_content);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected SystemNotificationEntity(Parcel in) {
        this.postTime = in.readLong();
        this.msg_id = in.readString();
        this.from_where = in.readString();
        this.from_name = in.readString();
        this.profile_id = in.readString();
        this.notice_type = in.readInt();
        this.notice_content = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.isRead = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<SystemNotificationEntity> CREATOR = new Creator<SystemNotificationEntity>() {
        @Override
        public SystemNotificationEntity createFromParcel(Parcel source) {
            return new SystemNotificationEntity(source);
        }

        @Override
        public SystemNotificationEntity[] newArray(int size) {
            return new SystemNotificationEntity[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in quotes without escaping, so a null value prints as a quoted
        // null, for example "msg_id":"null". Numbers and booleans are left unquoted.
        return "{" +
                "\"postTime\":" + postTime +
                ",\"msg_id\":\"" + msg_id + "\"" +
                ",\"from_where\":\"" + from_where + "\"" +
                ",\"from_name\":\"" + from_name + "\"" +
                ",\"profile_id\":\"" + profile_id + "\"" +
                ",\"notice_type\":" + notice_type +
                ",\"notice_content\":\"" + notice_content + "\"" +
                ",\"isRead\":" + isRead +
                ",\"isCheck\":" + isCheck +
                '}';
    }
}
