/*
 * Static list helpers; isEmpty treats a null list as empty.
 */
package com.vellaria.transflonowplus.v3.domain.util;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Adds the item unless it is null.
     */
    public static <T> void safeAdd(List<T> list, T item) {
        // The list itself must not be null; only a null item is skipped.
        if (item != null) {
            list.add(item);
        }
    }
}
