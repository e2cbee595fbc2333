/*
 * Holds device properties taken from a PropertiesResponse, both when the entity is built and on
 * later refreshes through update, and prints them through toString. The constructor and update
 * follow the same rule. Six text fields are overwritten only by non-empty values. Customer, the
 * flags, the numbers and the languages list are always overwritten, even by null or 0.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.device.PropertiesResponse;

import java.util.List;

public class PropertiesEntity {

    public String device_model;
    public String firmware_version;
    public String phone_number;
    public int power;
    /**
     * The same list instance the response holds is stored, not a copy, so a change made to the
     * list through either object is seen through both.
     */
    public List<String> languages;
    public String kernel_version;
    public String ip_address;
    public String bluetooth_address;
    public boolean active;
    public int fota_sta;
    public boolean roaming;
    public String customer;

    /**
     * A null response makes the constructor return at once, leaving strings and the list null,
     * numbers 0 and flags false. A text value that is null or empty in the response also leaves
     * the field null, because TextUtils.isEmpty is true for both.
     */
    public PropertiesEntity(PropertiesResponse res){
        if(res==null)return;
        if(!TextUtils.isEmpty(res.device_model))  this.device_model = res.device_model;
        if(!TextUtils.isEmpty(res.firmware_version)) this.firmware_version = res.firmware_version;
        if(!TextUtils.isEmpty(res.phone_number))  this.phone_number = res.phone_number;
        if(!TextUtils.isEmpty(res.bluetooth_address)) this.bluetooth_address = res.bluetooth_address;
        if(!TextUtils.isEmpty(res.ip_address))  this.ip_address = res.ip_address;
        if(!TextUtils.isEmpty(res.kernel_version))  this.kernel_version = res.kernel_version;
        // From here on nothing is checked, so a null or empty customer in the response is stored
        // as is.
        this.customer = res.customer;
        this.active = res.active;
        this.power = res.power;
        this.languages = res.languages;
        this.fota_sta = res.fota_sta;
        this.roaming = res.roaming;
    }

    /**
     * A null response changes nothing. Because the six text fields are set only when the incoming
     * value is non-empty, a response with an empty firmware_version keeps the version stored
     * earlier. Every field from customer down is replaced outright, so power 0 or a null languages
     * list in the response overwrites the old value.
     */
    public void update(PropertiesResponse res){
        if(res==null)return;
        if(!TextUtils.isEmpty(res.device_model))  this.device_model = res.device_model;
        if(!TextUtils.isEmpty(res.firmware_version)) this.firmware_version = res.firmware_version;
        if(!TextUtils.isEmpty(res.phone_number))  this.phone_number = res.phone_number;
        if(!TextUtils.isEmpty(res.bluetooth_address)) this.bluetooth_address = res.bluetooth_address;
        if(!TextUtils.isEmpty(res.ip_address))  this.ip_address = res.ip_address;
        if(!TextUtils.isEmpty(res.kernel_version))  this.kernel_version = res.kernel_version;
        this.customer = res.customer;
        this.active = res.active;
        this.power = res.power;
        this.languages = res.languages;
        this.fota_sta = res.fota_sta;
        this.roaming = res.roaming;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with strings inside single quotes. A null string
        // prints as the word null inside them, for example device_model='null'.
        return "PropertiesEntity{" +
                "device_model='" + device_model + '\'' +
                ", firmware_version='" + firmware_version + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", power=" + power +
                ", languages=" + languages +
                ", kernel_version='" + kernel_version + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", bluetooth_address='" + bluetooth_address + '\'' +
                ", active=" + active +
                ", fota_sta=" + fota_sta +
                ", roaming=" + roaming +
                ", customer='" + customer + '\'' +
                '}';
    }
}
