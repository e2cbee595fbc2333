/*
 * Carries registration input, sid, vcode, username, email and password; the constructor copies
 * each argument into a public field with no checks, so nulls pass through.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class RegisterRequest extends BaseRequest {
    public String sid;
    public String vcode;
    public String username;
    public String email;
    public String password;

    public RegisterRequest(String sid, String vcode, String username, String email, String password) {
        this.password = password;
        this.sid = sid;
        this.username = username;
        this.email = email;
        this.vcode = vcode;
    }
}
