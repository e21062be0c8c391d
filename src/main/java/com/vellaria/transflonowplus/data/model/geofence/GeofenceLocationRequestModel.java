package com.vellaria.transflonowplus.data.model.geofence;

import java.util.List;

/**
 * Asks the server for the locations of these events.
 */
public class GeofenceLocationRequestModel {

    private final List<Integer> eventIds;

    public GeofenceLocationRequestModel(List<Integer> eventIds) {
        this.eventIds = eventIds;
    }

    public List<Integer> getEventIds() {
        return eventIds;
    }
}
