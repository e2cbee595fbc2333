/*
 * Time zone lookup result with an id, a country name, GMT and DST offsets and a latitude and
 * longitude, exposed both as public fields and through plain getters and setters.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class TimeZoneRespons extends BaseResponse {
    /**
     * Starts with a capital letter, unlike the other fields; getTimeZoneId and setTimeZoneId are
     * its accessors.
     */
    public String TimeZoneId;
    public String _id;
    public String countryname;
    public int gmtoffset;
    public int dstoffset;
    public double lat;
    public double lng;


    public String getTimeZoneId() {
        return TimeZoneId;
    }

    /**
     * The parameter is lower camel case, so this bare assignment still reaches the capitalised
     * field.
     */
    public void setTimeZoneId(String timeZoneId) {
        TimeZoneId = timeZoneId;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The parameter shadows the field, so this._id is required; without it the parameter would be
     * assigned to itself.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public int getGmtoffset() {
        return gmtoffset;
    }

    public void setGmtoffset(int gmtoffset) {
        this.gmtoffset = gmtoffset;
    }

    public int getDstoffset() {
        return dstoffset;
    }

    public void setDstoffset(int dstoffset) {
        this.dstoffset = dstoffset;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
