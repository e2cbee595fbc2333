/*
 * Carries sid, vcode, email and password for a password reset; the constructor copies its four
 * arguments into public fields unchecked.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class FindPasswordRequest extends BaseRequest {
    public String sid;
    public String vcode;
    public String email;
    public String password;

    public FindPasswordRequest(String sid, String vcode, String email, String password) {
        this.password = password;
        this.sid = sid;
        this.email = email;
        this.vcode = vcode;
    }
}
