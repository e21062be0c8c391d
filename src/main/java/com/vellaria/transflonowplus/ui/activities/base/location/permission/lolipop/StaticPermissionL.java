/*
 * Acts as a location permission that never asks the user. check() reports GRANTED_BACKGROUND to
 * the listener at once and isGranted() always returns true. Both request methods and the result
 * callback are empty.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.lolipop;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.LocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PERMISSION;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

public class StaticPermissionL extends LocationPermission implements ILocationPermission {

    public StaticPermissionL(final PermissionListener listener) {
        // Only the listener reaches LocationPermission; the other two constructor arguments are
        // passed as null, so nothing in this class may rely on them.
        super(null, null, listener);
    }

    @Override
    protected void requestPermission() {

    }

    @Override
    public void requestPermission(final PERMISSION permission) {

    }

    @Override
    public void check() {
        onMessage(Result.STATE.GRANTED_BACKGROUND);
    }

    @Override
    public boolean isGranted() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
    }
}
