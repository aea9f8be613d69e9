/*
 * Formats Unix timestamps given in seconds as date or date-time strings in the default time zone.
 */
package me.syririx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatter.
 */
public class DateFormatter {

    public static String formatDateTime(String sTime) {
        // A null or non-numeric string throws NumberFormatException. The parsed value goes to the
        // long overload.
        Long time = Long.parseLong(sTime);
        return formatDateTime(time);
    }

    public static String formatDateTime(long timeInSecond) {
        // Converts seconds to milliseconds. For example, 1500000000 becomes 1500000000000 before
        // formatting as yyyy.MM.dd HH:mm.
        Long time = timeInSecond * 1000;
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
    }


    public static String formatDate(String sTime) {
        Long time = Long.parseLong(sTime);
        return formatDate(time);
    }

    public static String formatDate(long timeInSecond) {
        Long time = timeInSecond * 1000;
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }
}
