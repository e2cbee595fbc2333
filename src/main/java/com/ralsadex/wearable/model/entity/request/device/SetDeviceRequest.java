/*
 * Nests a device update two levels deep: device_id sits beside DevicesRequest, which holds the
 * top-level DeviceRequest and through it a KidRequest.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class SetDeviceRequest extends BaseRequest {
    public String device_id;
    public DevicesRequest deviceRequest;

    public SetDeviceRequest(String device_id, DevicesRequest deviceRequest) {
        this.device_id = device_id;
        this.deviceRequest = deviceRequest;
    }

    public static class DevicesRequest {
        public DeviceRequest device;

        public DevicesRequest(DeviceRequest device) {
            this.device = device;
        }
    }

}
