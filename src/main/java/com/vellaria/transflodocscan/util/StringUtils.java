/*
 * Tests whether text is null or has no characters.
 */
package com.vellaria.transflodocscan.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
