/*
 * One friend entry: user id, profile, nickname and phone number.
 */
package com.ralsadex.wearable.model.entity.response.friend;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class FriendResponse extends BaseResponse {
    public String uid;
    public String profile;
    public String nickname;
    public String phone;
}
