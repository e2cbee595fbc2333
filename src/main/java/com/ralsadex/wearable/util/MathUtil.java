package com.ralsadex.wearable.util;

/**
 * 轨迹计算
 */
public class MathUtil {

    /**
     * Heading from the first point to the second, in degrees clockwise from north (0 to 360), the
     * angle a north-pointing dot is turned by.
     */
    public static double getRag(double lng1, double lat1, double lng2, double lat2) {
        double dx = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = lat2 - lat1;
        double degree = Math.toDegrees(Math.atan2(dx, dy));
        return degree < 0 ? degree + 360 : degree;
    }
}
