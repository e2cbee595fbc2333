/*
 * Login request for a third-party platform: platform, openid and secret identify the account,
 * fb_email and fb_profile are private extras, and the constructor adds the same device name and
 * time stamps as LoginRequest.
 */
package com.ralsadex.wearable.model.entity.request.account;

import android.os.Build;

import com.ralsadex.wearable.model.entity.request.BaseRequest;
import com.ralsadex.wearable.util.DateUtils;

public class TPLoginRequest extends BaseRequest {
    public String platform;
    public String openid;
    public String secret;
    public String devicename;
    public long devicetime;
    public String devicetimes;
    private String fb_email;
    private String fb_profile;

    public TPLoginRequest(String platform, String openid, String secret, String fb_email, String fb_profile) {
        this.platform = platform;
        this.secret = secret;
        this.openid = openid;
        this.fb_email = fb_email;
        this.fb_profile = fb_profile;
        devicename = Build.MANUFACTURER + "-" + Build.MODEL;
        // Seconds, as in LoginRequest; devicetimes below comes from a separate clock read.
        devicetime = System.currentTimeMillis() / 1000;//s, long
        devicetimes = DateUtils.getDateTimeStrFormat(System.currentTimeMillis() / 1000);
    }
}
