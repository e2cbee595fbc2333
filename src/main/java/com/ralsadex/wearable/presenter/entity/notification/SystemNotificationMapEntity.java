/*
 * Groups a list of system notifications under a string key and carries them between Android
 * components as a Parcelable. Only the key and the list go into the Parcel, in that order.
 * notice_count is not written, so a rebuilt copy holds 0. Equality and hash code depend on the key
 * alone, so collections treat entries with the same key as the same group.
 */
package com.ralsadex.wearable.presenter.entity.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SystemNotificationMapEntity implements Parcelable {
    private String key;
    private List<SystemNotificationEntity> mNotifiEntityList;
    private int notice_count;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<SystemNotificationEntity> getNotifiEntityList() {
        return mNotifiEntityList;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }

    public void setNotifiEntityList(List<SystemNotificationEntity> mNotifiEntityList) {
        this.mNotifiEntityList = mNotifiEntityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeTypedList(mNotifiEntityList);
    }

    public SystemNotificationMapEntity() {
    }

    protected SystemNotificationMapEntity(Parcel in) {
        key = in.readString();
        // createTypedArrayList pairs with writeTypedList and uses the element CREATOR to rebuild
        // each SystemNotificationEntity.
        mNotifiEntityList = in.createTypedArrayList(SystemNotificationEntity.CREATOR);
    }

    public static final Creator<SystemNotificationMapEntity> CREATOR = new Creator<SystemNotificationMapEntity>() {
        @Override
        public SystemNotificationMapEntity createFromParcel(Parcel source) {
            return new SystemNotificationMapEntity(source);
        }

        @Override
        public SystemNotificationMapEntity[] newArray(int size) {
            return new SystemNotificationMapEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemNotificationMapEntity{" +
                "key='" + key + '\'' +
                ", mNotifiEntityList=" + mNotifiEntityList +
                '}';
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SystemNotificationMapEntity)) {
            return false;
        }
        SystemNotificationMapEntity mapEntity = (SystemNotificationMapEntity) obj;
        if (key.equals(mapEntity.getKey())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash follows the key alone, in line with equals, and a null key hashes to 0.
        return key == null ? 0 : key.hashCode();
    }
}
