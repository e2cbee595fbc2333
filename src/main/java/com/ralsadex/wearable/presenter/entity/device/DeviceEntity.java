/*
 * Holds a bound device's state, built from a DeviceResponse with nested kid, settings and
 * properties entities. The constructor creates nested entities only for parts present in the
 * response. update merges a fresh response, updating existing nested entities and creating missing
 * ones. power and both firmware version strings come from the response's properties.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.device.DeviceResponse;

/**
 * @desc ：设备实体
 */
public class DeviceEntity {
    public String device_id;
    public int pid;
    public String uid;
    public int power;
    public boolean isAdmin;           //是否是管理员

    public KidEntity kid;
    public SettingsEntity settings;
    public PropertiesEntity properties;
    public String nowFVersion;        //设备现在固件版本号
    public String newFVersion;        //设备更新的固件版本号

    @Override
    public String toString() {
        return "DeviceEntity{" +
                "device_id='" + device_id + '\'' +
                ", pid=" + pid +
                ", uid='" + uid + '\'' +
                ", power=" + power +
                ", isAdmin=" + isAdmin +
                ", kid=" + kid +
                ", settings=" + settings +
                ", properties=" + properties +
                ", nowFVersion='" + nowFVersion + '\'' +
                ", newFVersion='" + newFVersion + '\'' +
                '}';
    }

    public DeviceEntity(DeviceResponse response) {
        if (response == null) {
            return;
        }
        // Both version strings start as "" so they are non-null even when the response has no
        // properties. Both are then set to the same firmware_version.
        this.nowFVersion = "";
        this.newFVersion = "";
        if (!TextUtils.isEmpty(response.device_id)) {
            this.device_id = response.device_id;
        }
        this.pid = response.pid;
        if (!TextUtils.isEmpty(response.uid)) {
            this.uid = response.uid;
        }
        if (response.user != null) {
            this.kid = new KidEntity(response.user);
        }
        if (response.settings != null) {
            this.settings = new SettingsEntity(response.settings);
        }
        if (response.properties != null) {
            this.properties = new PropertiesEntity(response.properties);
            this.power = response.properties.power;
            this.nowFVersion = response.properties.firmware_version;
            this.newFVersion = response.properties.firmware_version;
        } else {
            this.nowFVersion = "";
            this.newFVersion = "";
        }
    }

    /**
     * Changes only the power field, leaving the rest of the state as it is.
     */
    public void update(int power) {
        this.power = power;
    }

    /**
     * Ignores a null response. Unlike the constructor, this creates nested entities even from null
     * parts; a null user yields an empty KidEntity. Version strings are refreshed only when
     * properties already existed. Example: with properties null and a response carrying firmware
     * "A", properties is created and power is updated, but the version strings keep their old
     * values.
     */
    public void update(DeviceResponse response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.device_id)) {
            this.device_id = response.device_id;
        }
        this.pid = response.pid;
        if (!TextUtils.isEmpty(response.uid)) {
            this.uid = response.uid;
        }
        if (this.kid == null) {
            this.kid = new KidEntity(response.user);
        } else {
            this.kid.update(response.user);
        }
        if (this.settings == null) {
            this.settings = new SettingsEntity(response.settings);
        } else {
            this.settings.update(response.settings);
        }
        if (this.properties == null) {
            this.properties = new PropertiesEntity(response.properties);
        } else {
            this.properties.update(response.properties);
            if (response.properties != null) {
                this.nowFVersion = response.properties.firmware_version;
                this.newFVersion = response.properties.firmware_version;
            }
        }
        if (response.properties != null) {
            this.power = response.properties.power;
        }
    }
}
