/*
 * Tests whether text is null or empty, for the model layer.
 */
package com.vellaria.transflodocscan.zrefactor.c_model;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
