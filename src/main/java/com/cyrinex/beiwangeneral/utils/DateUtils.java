/*
 * Formats a Date as year-to-second with a 24-hour clock, in the device's default time zone.
 */
package com.cyrinex.beiwangeneral.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    /** e.g. "2024-03-05 14:07:09" */
    public static String getDateYYYYIMMIDD_HHMMSS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
