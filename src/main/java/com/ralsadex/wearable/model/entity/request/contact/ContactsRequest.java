/*
 * Wraps a single ContactRequest with the device_id and uid it belongs to; the constructor stores
 * the contact reference as given.
 */
package com.ralsadex.wearable.model.entity.request.contact;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class ContactsRequest extends BaseRequest {
    public String device_id;
    public String uid;
    public ContactRequest contactRequest;

    public ContactsRequest(String device_id, String uid, ContactRequest contactRequest) {
        this.device_id = device_id;
        this.uid = uid;
        this.contactRequest = contactRequest;
    }
}
