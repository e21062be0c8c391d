package com.vellaria.transflonowplus.v3.domain.common.model;

import com.vellaria.transflonowplus.v3.domain.event.Event;

import java.util.List;

public final class EntityUtil {

    private EntityUtil() {
    }

    /**
     * The first event with the id, or null.
     */
    public static Event find(String id, List<Event> events) {
        for (Event event : events) {
            if (event.getId().equals(id)) {
                return event;
            }
        }
        return null;
    }
}
