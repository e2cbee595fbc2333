/*
 * Device record joining ids and a pid int with a nested KidResponse user, settings and
 * PropertiesResponse properties.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class DeviceResponse extends BaseResponse {
    public String uid;
    public String device_id;
    public int pid;
    public KidResponse user;
    public SettingsResponse settings;
    public PropertiesResponse properties;
}
