/*
 * Device properties: kernel and firmware versions, power, activity, model, phone number, roaming,
 * IP and Bluetooth addresses, group limit, languages and fota_sta. Each @SerializedName repeats
 * its field name, so a Java field can be renamed without changing its JSON key as long as the
 * annotation is kept. The annotation, not the field name, decides which key Gson reads.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.google.gson.annotations.SerializedName;
import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class PropertiesResponse extends BaseResponse {
    @SerializedName("kernel_version")
    public String kernel_version;
    @SerializedName("firmware_version")
    public String firmware_version;
    @SerializedName("power")
    public int power;
    @SerializedName("active")
    public boolean active;
    @SerializedName("customer")
    public String customer;
    @SerializedName("device_model")
    public String device_model;
    @SerializedName("phone_number")
    public String phone_number;
    @SerializedName("roaming")
    public boolean roaming;
    @SerializedName("ip_address")
    public String ip_address;
    @SerializedName("maxgroups")
    public int maxgroups;
    /**
     * Null when the reply omits the key; an empty JSON array gives an empty list.
     */
    @SerializedName("languages")
    public List<String> languages;
    @SerializedName("bluetooth_address")
    public String bluetooth_address;
    @SerializedName("fota_sta")
    public int fota_sta;

}
