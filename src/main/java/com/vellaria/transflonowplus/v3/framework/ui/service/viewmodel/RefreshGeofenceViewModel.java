/*
 * Starts a geofence refresh and only logs whether it completed or failed; nothing is returned to
 * the caller, and no scheduler is applied here.
 */
package com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel;

import com.vellaria.transflonowplus.util.Log;

/**
 * Sets the geofences up anew in the background.
 */
public class RefreshGeofenceViewModel {

    public void refresh() {
        new GeofenceViewModel().refresh()
                .subscribe(() -> Log.d("RefreshGeofence", "geofences refreshed"),
                        throwable -> Log.e("RefreshGeofence", "geofence refresh failed", throwable));
    }
}
