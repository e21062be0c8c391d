package com.vellaria.transflonowplus.ui.activities.base.location.permission;

/**
 * A location permission checker. check() starts the flow, and states arrive through the listener
 * given at creation.
 */
public interface ILocationPermission {
    void check();

    boolean isGranted();

    void onRequestPermissionsResult(final int requestCode, final int[] grantResults);

    /**
     * Request the appropriate permission.
     * @param permissionType a {@link PERMISSION} value.
     */
    void requestPermission(PERMISSION permissionType);
}
