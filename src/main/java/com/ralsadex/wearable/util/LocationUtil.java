/*
 * Measures the distance between two latitude/longitude points with Location.distanceBetween and
 * widens its float result to a double.
 */
package com.ralsadex.wearable.util;

import android.location.Location;

/**
 * 位置计算
 */
public class LocationUtil {

    /**
     * Distance in metres between two points.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
