/*
 * Treats null and zero-length text as empty; a single space is not empty.
 */
package com.vellaria.transflonowplus.v3.domain.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
