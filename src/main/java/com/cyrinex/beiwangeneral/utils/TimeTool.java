package com.cyrinex.beiwangeneral.utils;

import java.util.Locale;

/**
 * Formats play and exam times given in milliseconds.
 */
public class TimeTool {

    /** Minutes and seconds, e.g. 90000 → "01:30"; the minutes go past 59. */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Hours, minutes and seconds, e.g. 3690000 → "01:01:30". */
    public static String formatTime2(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
