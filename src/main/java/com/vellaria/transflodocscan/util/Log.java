/*
 * Forwards debug and error messages to android.util.Log under the caller's tag.
 */
package com.vellaria.transflodocscan.util;

/**
 * The module's logging front over Android's log.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches the platform
        // log.
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message), throwable);
    }
}
