/*
 * Wraps a single DeviceResponse under the field name device.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class DevicesResponse extends BaseResponse{
    public DeviceResponse device;
}
