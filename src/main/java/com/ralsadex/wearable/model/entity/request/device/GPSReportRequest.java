/*
 * Reports one GPS fix for an imei; gps is created eagerly, so callers set lat, lng and sat
 * directly.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class GPSReportRequest extends BaseRequest {
    public String imei;
    public GPS gps = new GPS();
    public long time;

    public static class GPS {
        public double lat;
        public double lng;
        public int sat;
    }

}
