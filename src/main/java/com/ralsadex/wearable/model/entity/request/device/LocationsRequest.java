/*
 * Lists device ids to query, each wrapped in its own DeviceIDLocationRequest; locations stays null
 * until assigned.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

import java.util.List;

public class LocationsRequest extends BaseRequest {
    public List<DeviceIDLocationRequest> locations;

    public static class DeviceIDLocationRequest {
        public String device_id;
    }
}
