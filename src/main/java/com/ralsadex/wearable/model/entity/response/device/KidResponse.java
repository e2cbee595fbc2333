/*
 * Wearer record: group, user and owner ids, a number, profile data with int units for height and
 * weight, a long birthday and an online flag.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class KidResponse extends BaseResponse {
    public String gid;
    public String uid;
    public String owner;
    public String number;
    public String nickname;
    public String gender;
    public int height;
    public int height_unit;
    public int weight;
    public int weight_unit;
    public String profile;
    public long birthday;
    public boolean online;
}
