/*
 * Holds one device's position as latitude and longitude, with either a resolved address (country,
 * province, city, region and feature name) or an error message. Instances are built through one of
 * the two constructors, and only the feature name and coordinates can be read back.
 */
package com.ralsadex.wearable.model.entity.response.location;

/**
 * 位置信息的bean
 */

public class LocationInfoBean {

    private String deviceId;
    private String countryName;
    private String province;
    private String city;
    private String region;
    private String featureName;
    private double lat;
    private double lng;

    /**
     * 位置报错信息
     */
    private String errorMsg;

    public LocationInfoBean() {
    }

    /**
     * 构造位置报错信息
     *
     * @param deviceId 设备Id
     * @param lat      纬度
     * @param lng      经度
     * @param errorMsg 错误信息
     */
    public LocationInfoBean(String deviceId, double lat, double lng, String errorMsg) {
        this.deviceId = deviceId;
        this.errorMsg = errorMsg;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Success form: sets every address field and leaves errorMsg null.
     */
    public LocationInfoBean(String deviceId, double lat, double lng, String countryName, String province, String city, String region, String featureName) {
        this.deviceId = deviceId;
        this.countryName = countryName;
        this.province = province;
        this.city = city;
        this.region = region;
        this.featureName = featureName;
        this.lat = lat;
        this.lng = lng;
    }

    public String getFeatureName() {
        return featureName;
    }


    public double getLat() {
        return lat;
    }


    public double getLng() {
        return lng;
    }


}
