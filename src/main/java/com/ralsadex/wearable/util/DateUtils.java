/*
 * Formats and parses timestamps counted in whole seconds, multiplying or dividing by 1000 at each
 * call, in the device's default time zone. Each call builds a new SimpleDateFormat with Locale.US,
 * so the output does not change with the user's locale and no formatter is shared between threads.
 * The M-d-yyyy forms read back what getDateStr writes. Any text that fails to parse gives 0, which
 * is also a valid timestamp (1970-01-01 00:00 UTC).
 */
package com.ralsadex.wearable.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间转换，时间戳均以秒为单位，按本地时区计算
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    /** The form the screens build from picker values, e.g. "6-15-2012". */
    private static final String PICKER_DATE = "M-d-yyyy";
    /**
     * Single-letter fields also parse zero-padded input, so "06-15-2012 08:05" reads the same as
     * "6-15-2012 8:5".
     */
    private static final String PICKER_DATE_TIME = "M-d-yyyy H:m";
    private static final String PICKER_TIME = "H:m";

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Text that does not match the pattern gives 0.
     */
    private static long parse(String pattern, String text) {
        try {
            // getTime() / 1000 drops the milliseconds. SimpleDateFormat is lenient by default, so
            // "13-1-2012" rolls over to January 2013 instead of failing.
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar calendar(long seconds) {
        // Uses the default time zone and locale, so the field getters below give local wall-clock
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getDateTimeStrFormat(long seconds) {
        return format(DATE_TIME, seconds);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getDateTimeMinuteStrFormat(long seconds) {
        return format(DATE_TIME_MINUTE, seconds);
    }

    /** "yyyy-MM-dd" */
    public static String getDateStrFormat(long seconds) {
        return format(DATE, seconds);
    }

    /** "HH:mm" */
    public static String getTimeStrFormat(long seconds) {
        return format(TIME, seconds);
    }

    /** "M-d-yyyy", the form getDateTimestampLong reads back. */
    public static String getDateStr(long seconds) {
        return format(PICKER_DATE, seconds);
    }

    /** Start of the day given as "M-d-yyyy". */
    public static long getDateTimestampLong(String date) {
        return parse(PICKER_DATE, date);
    }

    /** The moment given as "M-d-yyyy H:m". */
    public static long getDateTimeTimestampLong(String dateTime) {
        return parse(PICKER_DATE_TIME, dateTime);
    }

    /** The time of day given as "H:m", on 1 January 1970. */
    public static long getTimeTimestampLong(String time) {
        // The result depends on the time zone. "8:30" gives 30600 in UTC, but 30600 − 28800 = 1800
        // in UTC+8.
        return parse(PICKER_TIME, time);
    }

    /** Today at 00:00. */
    public static long getCurrentDateLong() {
        Calendar calendar = Calendar.getInstance();
        // Clearing the hour, minute, second and millisecond leaves local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Today as "yyyy-MM-dd", like getDateStrFormat. */
    public static String getCurrentDateStr() {
        return getDateStrFormat(System.currentTimeMillis() / 1000);
    }

    public static int getYear(long seconds) {
        return calendar(seconds).get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth(long seconds) {
        // Calendar.MONTH counts from 0, hence the +1.
        return calendar(seconds).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long seconds) {
        return calendar(seconds).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long seconds) {
        return calendar(seconds).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long seconds) {
        return calendar(seconds).get(Calendar.MINUTE);
    }

    /** Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public static int getDateWeek(long seconds) {
        // Subtracting 1 gives the 0 Sunday .. 6 Saturday numbering used by SettingsResponse's
        // alarm days.
        return calendar(seconds).get(Calendar.DAY_OF_WEEK);
    }
}
