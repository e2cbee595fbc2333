package com.ralsadex.wearable.model.entity.request.fence;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

/**
 * The centre of a fence, named as in FenceResponse's location.
 */
public class LocationRequest extends BaseRequest {
    public double lat;
    public double lng;
    public String addr;

    public LocationRequest(double lat, double lng, String addr) {
        this.lat = lat;
        this.lng = lng;
        this.addr = addr;
    }
}
