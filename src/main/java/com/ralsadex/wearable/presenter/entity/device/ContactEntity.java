/*
 * Holds one contact of a device's group, built from a ContactResponse and a group id, and made
 * Parcelable so it can travel in a Parcel. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order and with the same types, because Parcel reads are positional.
 * Changing a field therefore means changing both methods. profile_absolute_path is not filled from
 * the response but is kept across parceling.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.contact.ContactResponse;

/**
 * @desc ：联系人实体
 */
public class ContactEntity implements Parcelable {
    public String gid;
    public String uid;                //分享人或被分享人id，NOTICE：唯一区分对象
    public int type;                  //1代表分享人,2代表被分享人
    public String identity;           //用户身份，比如父亲，母亲等,kid看到的
    public String profile;            //用户头像名称
    public String profile_absolute_path;//用户头像全路径
    public String phone;              //手机
    public int flag;                  //状态标识
    public boolean admin;             //是否管理员
    public String username;           //user姓名
    public String nickname;           //user昵称
    public int sex;                   //user性别
    public String email;              //user邮箱

    @Override
    public String toString() {
        return "ContactEntity{" +
                "gid='" + gid + '\'' +
                ", uid='" + uid + '\'' +
                ", type=" + type +
                ", identity='" + identity + '\'' +
                ", profile='" + profile + '\'' +
                ", profile_absolute_path='" + profile_absolute_path + '\'' +
                ", phone='" + phone + '\'' +
                ", flag=" + flag +
                ", admin=" + admin +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", email='" + email + '\'' +
                '}';
    }

    /**
     * A null response leaves every field default, including gid even when one is given. An empty
     * gid leaves gid null. username, nickname and email are copied only when non-empty, while the
     * other fields are copied as they are.
     */
    public ContactEntity(String gid, ContactResponse response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(gid)) {
            this.gid = gid;
        }
        this.uid = response.uid;
        this.identity = response.identity;
        this.profile = response.profile;
        this.phone = response.phone;
        this.type = response.type;
        this.flag = response.flag;
        this.admin = response.admin;
        this.sex = response.sex;
        if (!TextUtils.isEmpty(response.username)) {
            this.username = response.username;
        }
        if (!TextUtils.isEmpty(response.nickname)) {
            this.nickname = response.nickname;
        }
        if (!TextUtils.isEmpty(response.email)) {
            this.email = response.email;
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gid);
        dest.writeString(this.uid);
        dest.writeInt(this.type);
        dest.writeString(this.identity);
        dest.writeString(this.profile);
        dest.writeString(this.profile_absolute_path);
        dest.writeString(this.phone);
        dest.writeInt(this.flag);
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeString(this.email);
    }

    /**
     * Reads must mirror writeToParcel exactly; any non-zero byte becomes admin true.
     */
    protected ContactEntity(Parcel in) {
        this.gid = in.readString();
        this.uid = in.readString();
        this.type = in.readInt();
        this.identity = in.readString();
        this.profile = in.readString();
        this.profile_absolute_path = in.readString();
        this.phone = in.readString();
        this.flag = in.readInt();
        this.admin = in.readByte() != 0;
        this.username = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.email = in.readString();
    }

    /**
     * The Parcelable contract needs CREATOR to rebuild instances. newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<ContactEntity> CREATOR = new Parcelable.Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel source) {
            return new ContactEntity(source);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };
}
