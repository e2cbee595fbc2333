package com.ralsadex.wearable.model.entity.response.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class UserCheckResponse extends BaseResponse {
    /**
     * registered
     * true : user already exist.
     * false : we can use the user, not exist
     */
    public boolean registered;
}
