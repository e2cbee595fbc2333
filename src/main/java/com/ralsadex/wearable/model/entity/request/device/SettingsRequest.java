/*
 * Pairs a device_id with a SettingRequest; the constructor stores both references as given.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class SettingsRequest extends BaseRequest {
    public String device_id;
    public SettingRequest settingRequest;

    public SettingsRequest(String device_id, SettingRequest settingRequest) {
        this.device_id = device_id;
        this.settingRequest = settingRequest;
    }
}
