/*
 * Profile of a wearer: uid, number, nickname, profile, gender, height and weight with unit codes,
 * and a birthday, all set by one constructor.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class KidRequest extends BaseRequest {
    public String uid;
    public String number;
    public String nickname;
    public String profile;
    public String gender;
    public int height;
    public int weight;
    public int height_unit;
    public int weight_unit;
    public long birthday;

    /**
     * Parameter order is not field order: birthday sits between height and weight, and since an
     * int widens to long, passing weight there by mistake still compiles.
     */
    public KidRequest(String uid, String number, String nickname, String profile, String gender, int height, long birthday, int weight, int height_unit, int weight_unit) {
        this.uid = uid;
        this.number = number;
        this.nickname = nickname;
        this.profile = profile;
        this.gender = gender;
        this.height = height;
        this.birthday = birthday;
        this.weight = weight;
        this.height_unit = height_unit;
        this.weight_unit = weight_unit;
    }


}
