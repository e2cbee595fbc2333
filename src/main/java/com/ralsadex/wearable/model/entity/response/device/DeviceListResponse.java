/*
 * Wraps a list of DeviceResponse entries, each a full device record.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class DeviceListResponse extends BaseResponse {
    public List<DeviceResponse> devices;
}
