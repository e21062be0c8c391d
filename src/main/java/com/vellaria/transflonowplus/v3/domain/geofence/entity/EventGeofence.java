/*
 * Fence around an event, at the event's position and radius, that also keeps the event's id and
 * location.
 */
package com.vellaria.transflonowplus.v3.domain.geofence.entity;

import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.Event;

public class EventGeofence extends BaseGeofence {

    private final String eventId;
    private final Location location;

    public EventGeofence(Event event) {
        // The event: prefix keeps these ids apart from stop: and parent ids in GeofenceDomain's
        // lookups; type 1 marks an event fence.
        super("event:" + event.getId(), 1, event.getLocation().getLatitude(), event.getLocation().getLongitude(), event.getRadius());
        eventId = event.getId();
        location = event.getLocation();
    }

    public String getEventId() {
        return eventId;
    }

    public Location getLocation() {
        return location;
    }
}
