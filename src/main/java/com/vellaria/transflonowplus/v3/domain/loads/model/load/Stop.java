package com.vellaria.transflonowplus.v3.domain.loads.model.load;

import com.vellaria.transflonowplus.v3.domain.geofence.entity.StopGeofence;

/**
 * A pickup or delivery stop of a load.
 */
public class Stop {

    private String id;
    private String company;
    private String name;
    private String phoneNumber;
    private Address address;
    private double latitude;
    private double longitude;
    private StopGeofence geofence;

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Address getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The fence the server sets for the stop (without load, place and id), or null.
     */
    public StopGeofence getGeofence() {
        return geofence;
    }
}
