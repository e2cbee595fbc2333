/*
 * Builds a username and password login request stamped with the device's manufacturer-model name
 * and the current time.
 */
package com.ralsadex.wearable.model.entity.request.account;

import android.os.Build;

import com.ralsadex.wearable.model.entity.request.BaseRequest;
import com.ralsadex.wearable.util.DateUtils;

public class LoginRequest extends BaseRequest {
    public String username;
    public String password;
    public String devicename;
    public long devicetime;
    public String devicetimes;

    public LoginRequest(String username, String password) {
        this.password = password;
        this.username = username;
        devicename = Build.MANUFACTURER + "-" + Build.MODEL;
        // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes 1700000000 s.
        devicetime = System.currentTimeMillis() / 1000;//s, long
        // Reads the clock a second time, so this text can lag devicetime by one second at a
        // boundary.
        devicetimes = DateUtils.getDateTimeStrFormat(System.currentTimeMillis() / 1000);
    }
}
