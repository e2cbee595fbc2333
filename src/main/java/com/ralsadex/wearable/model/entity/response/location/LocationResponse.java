/*
 * One location fix: coordinates, accuracy, a type code, an address string and a time value.
 */
package com.ralsadex.wearable.model.entity.response.location;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class LocationResponse extends BaseResponse {
    public double lat;
    public double lng;
    public double accuracy;
    public int type;
    public String addr;
    public long time;
}
