/*
 * Date formatting and day differences.
 */
package com.taltania.rmgr.commonlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Calendar days from one date to another, positive when to is later: yesterday 23:59 to
     * today 00:01 is 1, this morning to this evening is 0.
     */
    public static int getDiffDays(Date from, Date to) {
        // Rounded, because a day with a daylight-saving change is 23 or 25 hours long.
        long days = Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0));
        return (int) days;
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
