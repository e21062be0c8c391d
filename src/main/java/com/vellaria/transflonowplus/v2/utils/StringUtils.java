/*
 * Null-tolerant check: null and zero length both count as empty.
 */
package com.vellaria.transflonowplus.v2.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
