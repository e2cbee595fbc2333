/*
 * One contact entry with identity, phone, profile and an int flag, all set together by the
 * constructor.
 */
package com.ralsadex.wearable.model.entity.request.contact;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class ContactRequest extends BaseRequest {
    public String identity;
    public String phone;
    public String profile;
    public int flag;

    public ContactRequest(String identity, String phone, String profile, int flag) {
        this.identity = identity;
        this.phone = phone;
        this.profile = profile;
        this.flag = flag;
    }
}
