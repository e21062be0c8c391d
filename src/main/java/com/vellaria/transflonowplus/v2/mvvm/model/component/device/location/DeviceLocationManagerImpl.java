package com.vellaria.transflonowplus.v2.mvvm.model.component.device.location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.vellaria.transflonowplus.TransFloApp;

/**
 * The device's location services, read from the platform LocationManager.
 */
public class DeviceLocationManagerImpl {

    /**
     * True when location services are turned off on the device.
     */
    public boolean isRestricted() {
        LocationManager manager = (LocationManager) TransFloApp.instance.getSystemService(Context.LOCATION_SERVICE);
        return !LocationManagerCompat.isLocationEnabled(manager);
    }
}
