package com.vellaria.transflonowplus.v3.domain.geofence.entity;

import com.vellaria.transflonowplus.v3.domain.loads.model.load.Stop;

/**
 * A fence at a stop of a load: on arriving (type 0), departing (1) or coming within miles (2), it
 * audits, may complete the load's step there (auto handling) and shows its message.
 */
public class StopGeofence extends BaseGeofence {

    private final int stopFenceType;
    private final String message;
    private final String event;
    private final boolean autoHandling;
    private final String loadId;
    private final String stopId;

    /**
     * The stop's fence for the load, at the stop.
     */
    public StopGeofence(String loadId, Stop stop) {
        super("stop:" + loadId + ":" + stop.getId(), 2, stop.getLatitude(), stop.getLongitude(), stop.getGeofence().getRadius());
        StopGeofence fence = stop.getGeofence();
        stopFenceType = fence.stopFenceType;
        message = fence.message;
        event = fence.event;
        autoHandling = fence.autoHandling;
        this.loadId = loadId;
        stopId = stop.getId();
    }

    public int getStopFenceType() {
        return stopFenceType;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }

    public boolean autoHandling() {
        return autoHandling;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getStopId() {
        return stopId;
    }

    @Override
    public boolean onEnter() {
        return stopFenceType != 1;
    }

    @Override
    public String toString() {
        return "StopGeofence{" + getId() + ", type " + stopFenceType + ", event " + event + ", auto " + autoHandling + "}";
    }
}
