package com.ralsadex.wearable.model.entity.response.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class VCSResponse extends BaseResponse {
    // verification code seed for check
    public String sid;
}
