package com.vellaria.transflodocscan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The batch dates as the upload's BatchInfo carries them: local time, to the second.
     */
    public static String formatUploadDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }
}
