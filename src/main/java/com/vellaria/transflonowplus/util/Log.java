/*
 * Passes messages to android.util.Log and shortens tags to the 23-character limit; each method
 * passes its message through String.valueOf, so a null message is logged as the text "null".
 */
package com.vellaria.transflonowplus.util;

/**
 * The app's logging front: Android's log under tags normalized to the platform's length limit.
 */
public final class Log {

    private static final int MAX_TAG_LENGTH = 23;

    private Log() {
    }

    public static String getNormalizedTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        // A 30-character simple class name keeps its first 23 characters; shorter names stay as
        // they are.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message), throwable);
    }
}
