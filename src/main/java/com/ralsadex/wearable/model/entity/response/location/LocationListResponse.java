/*
 * Latest locations for several devices, one LocationsResponse per device.
 */
package com.ralsadex.wearable.model.entity.response.location;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class LocationListResponse extends BaseResponse {
    public List<LocationsResponse> locations;
}
