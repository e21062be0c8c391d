package com.vellaria.transflonowplus.data.model.geofence;

/**
 * Where a fleet event is, as the server sends it; radius in meters.
 */
public class GeofenceLocation {

    private int eventId;
    private String name;
    private String address;
    private float radius;
    private double latitude;
    private double longitude;

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
