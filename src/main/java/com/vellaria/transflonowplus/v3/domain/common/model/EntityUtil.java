/*
 * Helpers that look up entities by id in lists.
 */
package com.vellaria.transflonowplus.v3.domain.common.model;

import com.vellaria.transflonowplus.v3.domain.event.Event;

import java.util.List;
import java.util.NoSuchElementException;

public final class EntityUtil {

    private EntityUtil() {
    }

    /**
     * The first event with the id; none is a NoSuchElementException.
     */
    public static Event find(String id, List<Event> events) {
        // Searches in list order, so with duplicate ids the earliest event wins; an event with a
        // null id throws NullPointerException.
        for (Event event : events) {
            if (event.getId().equals(id)) {
                return event;
            }
        }
        throw new NoSuchElementException("No event " + id);
    }
}
