package com.vellaria.transflonowplus.v3.domain.geofence.repo.remote;

/**
 * Tells the server that the driver crossed a stop fence: where, for which stop and load, and when
 * (UTC).
 */
public class GeofenceAuditMessage {

    private final String latitude;
    private final String longitude;
    private final String stopId;
    private final String loadId;
    private final String loadNumber;
    private final String event;
    private final String fleetId;
    private final String time;

    public GeofenceAuditMessage(String latitude, String longitude, String stopId, String loadId, String loadNumber,
                                String event, String fleetId, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.stopId = stopId;
        this.loadId = loadId;
        this.loadNumber = loadNumber;
        this.event = event;
        this.fleetId = fleetId;
        this.time = time;
    }
}
