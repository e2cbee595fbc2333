/*
 * Login result carrying the user id and access token plus expiry given in three separate forms.
 */
package com.ralsadex.wearable.model.entity.response.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    public String uid;
    public int account_expired_time;
    public long expired_at;
    public String expired_time;
    public String access_token;
}
