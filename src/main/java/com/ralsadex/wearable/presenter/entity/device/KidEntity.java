/*
 * Holds the profile of the person wearing a device, taken from a KidResponse. The constructor and
 * update follow the same rule: strings are copied only when non-empty, while numbers, online and
 * owner are always copied. As a result update cannot clear a string field, but it does overwrite
 * numbers with zero and can set owner to null. profile_absolute_path is never set here.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.device.KidResponse;

/**
 * @desc ：设备用户实体
 */
public class KidEntity {
    public String uid;
    public String gid;
    public String nickname;
    public String profile;
    public String profile_absolute_path;
    public String number;
    public String gender;
    public int height;
    public int weight;
    public int height_unit;
    public int weight_unit;
    public long birthday;
    public boolean online;
    public String owner;

    /**
     * A null response leaves all defaults. DeviceEntity.update relies on this to build an empty
     * entity when the user part is missing.
     */
    public KidEntity(KidResponse kid) {
        if (kid == null) {
            return;
        }
        if (!TextUtils.isEmpty(kid.uid)) {
            this.uid = kid.uid;
        }
        if (!TextUtils.isEmpty(kid.gid)) {
            this.gid = kid.gid;
        }
        if (!TextUtils.isEmpty(kid.nickname)) {
            this.nickname = kid.nickname;
        }
        if (!TextUtils.isEmpty(kid.profile)) {
            this.profile = kid.profile;
        }
        if (!TextUtils.isEmpty(kid.number)) {
            this.number = kid.number;
        }
        if (!TextUtils.isEmpty(kid.gender)) {
            this.gender = kid.gender;
        }

        this.height = kid.height;
        this.weight = kid.weight;
        this.height_unit = kid.height_unit;
        this.weight_unit = kid.weight_unit;
        this.birthday = kid.birthday;
        this.online = kid.online;
        this.owner = kid.owner;
    }

    /**
     * Same copy rules as the constructor, applied to an existing entity. A null response changes
     * nothing.
     */
    public void update(KidResponse kid) {
        if (kid == null) {
            return;
        }

        if (!TextUtils.isEmpty(kid.uid)) {
            this.uid = kid.uid;
        }
        if (!TextUtils.isEmpty(kid.gid)) {
            this.gid = kid.gid;
        }
        if (!TextUtils.isEmpty(kid.nickname)) {
            this.nickname = kid.nickname;
        }
        if (!TextUtils.isEmpty(kid.profile)) {
            this.profile = kid.profile;
        }
        if (!TextUtils.isEmpty(kid.number)) {
            this.number = kid.number;
        }
        if (!TextUtils.isEmpty(kid.gender)) {
            this.gender = kid.gender;
        }

        // These fields are copied even when the response carries defaults. Example: a response
        // with height 0 resets a stored height of 120 to 0.
        this.height = kid.height;
        this.weight = kid.weight;
        this.height_unit = kid.height_unit;
        this.weight_unit = kid.weight_unit;
        this.birthday = kid.birthday;
        this.online = kid.online;
        this.owner = kid.owner;
    }

}
