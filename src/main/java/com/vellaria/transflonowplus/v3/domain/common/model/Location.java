/*
 * Immutable pair of latitude and longitude, with value equality.
 */
package com.vellaria.transflonowplus.v3.domain.common.model;

/**
 * A point on the map; two locations are equal when their coordinates are.
 */
public class Location {

    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object other) {
        // Both coordinates must match exactly, so a point one rounding step away is a different
        // location.
        return other instanceof Location && ((Location) other).latitude == latitude && ((Location) other).longitude == longitude;
    }

    @Override
    public int hashCode() {
        // Hash is 31 times the latitude's hash plus the longitude's hash, so swapping the two
        // usually changes it.
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
