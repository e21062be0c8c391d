/*
 * Base class for the location permission strategies. check() runs handleLocationState, which
 * reports LOCATION_DISABLED when location is mandatory and the device location manager reports it
 * as restricted; otherwise it hands off to the subclass's requestPermission. Outcomes go out
 * through onMessage, which wraps a STATE together with this DataStrategy for the listener.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.content.Context;

import com.vellaria.transflonowplus.v2.mvvm.model.component.device.location.DeviceLocationManagerImpl;

public abstract class LocationPermission implements ILocationPermission {
    private Context context;
    private DataStrategy dataStrategy;
    private PermissionListener listener;

    private DeviceLocationManagerImpl locationManager;

    public LocationPermission(Context context, DataStrategy dataStrategy, PermissionListener listener) {
        this.context = context;
        this.dataStrategy = dataStrategy;
        this.listener = listener;
        locationManager = new DeviceLocationManagerImpl();
    }

    @Override
    public void check() {
        handleLocationState();
    }

    /**
     * The return value is always false, and check() ignores it. When location is not mandatory,
     * restriction is never checked and the subclass request runs directly.
     */
    protected boolean handleLocationState() {
        if (dataStrategy.isLocationMandatory()) {
            if (isLocationDisabled()) {
                onMessage(Result.STATE.LOCATION_DISABLED);
            } else {
                requestPermission();
            }
        } else {
            requestPermission();
        }
        return false;
    }

    protected abstract void requestPermission();

    protected void onMessage(Result.STATE state) {
        getListener().onMessage(new Result(getDataStrategy(), state));
    }

    private boolean isLocationDisabled() {
        return locationManager.isRestricted();
    }

    public Context getContext() {
        return context;
    }

    public PermissionListener getListener() {
        return listener;
    }

    public DataStrategy getDataStrategy() {
        return dataStrategy;
    }
}
