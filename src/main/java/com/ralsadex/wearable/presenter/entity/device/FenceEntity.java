/*
 * Holds one geofence taken from a FenceResponse and tagged with its device id, with its centre
 * turned into a LocationEntity for the same device. An empty device id or a null response leaves
 * every field default.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.fence.FenceResponse;

/**
 * @desc ：围栏实体
 */
public class FenceEntity {
    public String device_id;
    public String _id;             //围栏id，1相当于创建者的uid
    public String name;            //围栏名称
    public double radius;          //围栏半经，单位米
    public boolean active;         //是否开启
    public LocationEntity location;//围栏中心坐标

    public FenceEntity(String deviceId, FenceResponse fenceResponse) {
        if (TextUtils.isEmpty(deviceId) || fenceResponse == null) {
            return;
        }
        this.device_id = deviceId;
        this._id = fenceResponse._id;
        this.name = fenceResponse.name;
        this.radius = fenceResponse.radius;
        this.active = fenceResponse.active;
        // location stays null when the response has no centre.
        if (fenceResponse.location != null) {
            this.location = new LocationEntity(deviceId, fenceResponse.location);
        }
    }
}
