/*
 * Response giving a device name and a device time, both kept as plain strings.
 */
package com.ralsadex.wearable.model.entity.response.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class LoginInfoResponse extends BaseResponse {
    public String devicetime;
    public String devicename;
}
