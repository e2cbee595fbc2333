/*
 * Asks to join a device's group: the outer object names the device, and the nested
 * JoinGroupRequest carries phone, identity and owner_token.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class JoinDeviceGroupRequest extends BaseRequest {
    public String device_id;
    public JoinGroupRequest joinGroup;

    public JoinDeviceGroupRequest(String device_id, JoinGroupRequest joinGroup) {
        this.device_id = device_id;
        this.joinGroup = joinGroup;
    }

    /**
     * Static nested, so it can be built on its own and then passed to the outer constructor.
     */
    public static class JoinGroupRequest {
        public String phone;
        public String identity;
        public String owner_token;

        public JoinGroupRequest(String phone, String identity, String owner_token) {
            this.phone = phone;
            this.identity = identity;
            this.owner_token = owner_token;
        }

    }

}
