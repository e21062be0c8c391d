package com.vellaria.transflonowplus.v3.domain.geofence.entity;

/**
 * A circle (radius in meters) the app asks the platform to watch; it reacts when the device
 * enters it, or leaves it when {@link #onEnter()} is false.
 */
public abstract class BaseGeofence {

    private final String id;
    private final int fenceType;
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BaseGeofence(String id, int fenceType, double latitude, double longitude, float radius) {
        this.id = id;
        this.fenceType = fenceType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getId() {
        return id;
    }

    /**
     * 0 parent, 1 event, 2 stop.
     */
    public int getFenceType() {
        return fenceType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public boolean onEnter() {
        return true;
    }
}
