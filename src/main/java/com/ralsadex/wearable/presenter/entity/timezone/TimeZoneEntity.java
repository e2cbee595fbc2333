/*
 * Copies a device time zone response into a presenter-side object with public fields, renaming lng
 * and lat to longitude and latitude. A null response leaves every field at its default: null
 * strings and zero numbers.
 */
package com.ralsadex.wearable.presenter.entity.timezone;

import com.ralsadex.wearable.model.entity.response.device.TimeZoneRespons;

public class TimeZoneEntity {
    public String _id;
    public double longitude;
    public double latitude;
    public int gmtoffset;
    public int dstoffset;
    public String countryname;
    public String TimeZoneId;

    public TimeZoneEntity(TimeZoneRespons data) {
        if (data == null) {
            return;
        }
        this._id = data._id;
        this.longitude = data.lng;
        this.latitude = data.lat;
        this.gmtoffset = data.gmtoffset;
        this.dstoffset = data.dstoffset;
        this.countryname = data.countryname;
        this.TimeZoneId = data.TimeZoneId;
    }

}
