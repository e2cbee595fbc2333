/*
 * Holds one friend of a device, built from a FriendResponse and a device id, and made Parcelable.
 * writeToParcel and the Parcel constructor must list the same six strings in the same order
 * because Parcel reads are positional. profile_absolute_path is not filled from the response but
 * survives parceling.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.friend.FriendResponse;

/**
 * @desc ：好友实体
 */
public class FriendEntity implements Parcelable {
    public String device_id;
    public String uid;                    //好友id，NOTICE：唯一区分对象
    public String nickname;               //用户昵称
    public String profile;                //用户头像
    public String profile_absolute_path;  //用户头像全路径
    public String phone;                  //手机


    /**
     * An empty device id or a null response leaves every field null. Fields are copied as they
     * are, with no empty checks.
     */
    public FriendEntity(String deviceId, FriendResponse friendResponse) {
        if (TextUtils.isEmpty(deviceId) || friendResponse == null) {
            return;
        }
        this.device_id = deviceId;
        this.uid = friendResponse.uid;
        this.nickname = friendResponse.nickname;
        this.profile = friendResponse.profile;
        this.phone = friendResponse.phone;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_id);
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.profile);
        dest.writeString(this.profile_absolute_path);
        dest.writeString(this.phone);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them.
     */
    protected FriendEntity(Parcel in) {
        this.device_id = in.readString();
        this.uid = in.readString();
        this.nickname = in.readString();
        this.profile = in.readString();
        this.profile_absolute_path = in.readString();
        this.phone = in.readString();
    }

    /**
     * Parcelable needs CREATOR to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<FriendEntity> CREATOR = new Parcelable.Creator<FriendEntity>() {
        @Override
        public FriendEntity createFromParcel(Parcel source) {
            return new FriendEntity(source);
        }

        @Override
        public FriendEntity[] newArray(int size) {
            return new FriendEntity[size];
        }
    };
}
