package com.vellaria.transflonowplus.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    private static final String TIME_WITH_MILLI = "yyyy-MM-dd HH:mm:ss.SSS ";

    private TimeUtils() {
    }

    /**
     * The local time now, to the millisecond, ending in a space (log lines append their text to it).
     */
    public static String getCurrentTimeStringWithMilli() {
        return new SimpleDateFormat(TIME_WITH_MILLI, Locale.US).format(new Date());
    }

    /**
     * Now in UTC, as yyyy-MM-dd'T'HH:mm:ss'Z'.
     */
    public static String getCurrentLocalTimeAsUTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
