/*
 * Account profile holding ids, contact addresses, body measurements each paired with an int unit
 * field, a long birthday and mtime, and two profile image fields.
 */
package com.ralsadex.wearable.model.entity.response.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class AccountResponse extends BaseResponse {
    public String uid;
    public String username;
    public String phone;
    public String email;
    public String fb_email;
    public int unit_weight_value;
    public int unit_value;
    public String nickname;
    public String gender;
    public long birthday;
    public int orientation;
    public int height;
    public int height_unit;
    public int weight;
    public int weight_unit;
    public long mtime;

    public String profile;
    public String fb_profile; //头像下载地址
}
