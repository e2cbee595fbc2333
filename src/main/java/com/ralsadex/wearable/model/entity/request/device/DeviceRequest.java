/*
 * Wraps a KidRequest under the field user; the constructor stores the given reference.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class DeviceRequest extends BaseRequest {
    public KidRequest user;

    public DeviceRequest(KidRequest user) {
        this.user = user;
    }

}
