package com.vellaria.transflonowplus.v3.domain.geofence.entity;

/**
 * The area around the driver in which the other fences were set up; leaving it sets them up anew.
 */
public class ParentGeofence extends BaseGeofence {

    private static final String ID = "parent";

    public ParentGeofence(double latitude, double longitude, float radius) {
        super(ID, 0, latitude, longitude, radius);
    }

    public static boolean belongs(String fenceId) {
        return ID.equals(fenceId);
    }

    @Override
    public boolean onEnter() {
        return false;
    }
}
