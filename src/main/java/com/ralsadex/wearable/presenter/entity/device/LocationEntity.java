/*
 * Holds one location fix for a device, taken from a LocationResponse. The history handler compares
 * time values in seconds to decide which fix is newest.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.location.LocationResponse;

/**
 * @desc ：定位实体
 */
public class LocationEntity {
    public String device_id;
    public double lat;                //纬度
    public double lng;                //经度
    public String addr;               //地址
    public double accuracy;           //精度(单位：米)，十进制
    public long time;                 //时间，(秒)
    public int type;                  //类型

    /**
     * An empty device id or a null response leaves device_id null and every number zero. All other
     * values are copied as they are, addr included even when null.
     */
    public LocationEntity(String deviceId, LocationResponse locationResponse) {
        if (TextUtils.isEmpty(deviceId) || locationResponse == null) {
            return;
        }
        this.device_id = deviceId;
        this.lat = locationResponse.lat;
        this.lng = locationResponse.lng;
        this.addr = locationResponse.addr;
        this.accuracy = locationResponse.accuracy;
        this.time = locationResponse.time;
        this.type = locationResponse.type;
    }
}
