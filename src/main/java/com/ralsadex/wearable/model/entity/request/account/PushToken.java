/*
 * Pairs a push type with a device id; both fields are package-private and set only in the
 * constructor.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class PushToken extends BaseRequest {
    String type;
    String device_id;

    public PushToken(String type, String device_id) {
        this.type = type;
        this.device_id = device_id;
    }

    /**
     * Debug text; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "PushToken{" +
                "type='" + type + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
