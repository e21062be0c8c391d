package com.vellaria.transflonowplus.v3.domain.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The epoch-millisecond time in the pattern, local time; "" when the time is not set (0 or less).
     */
    public static String format(long timestamp, String pattern) {
        return timestamp > 0 ? new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp)) : "";
    }
}
