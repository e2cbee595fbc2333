/*
 * Reads the local hour of day (0 to 23) and the minute from a millisecond timestamp, each through
 * a fresh Calendar in the default time zone.
 */
package com.ralsadex.wearable.util;

import java.util.Calendar;

/**
 * 时间转换，时间戳以毫秒为单位，按本地时区计算
 */
public class TimeUtil {

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static int getHour(long millis) {
        return calendar(millis).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return calendar(millis).get(Calendar.MINUTE);
    }
}
