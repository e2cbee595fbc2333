/*
 * Pairs a device id with that device's current location.
 */
package com.ralsadex.wearable.model.entity.response.location;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class LocationsResponse extends BaseResponse {
    public String device_id;
    public LocationResponse location;
}
