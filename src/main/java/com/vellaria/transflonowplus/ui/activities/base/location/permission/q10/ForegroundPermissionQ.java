/*
 * Asks for fine and coarse location and reports the outcome to the listener as GRANTED_FOREGROUND
 * or DENIED_FOREGROUND. requestPermission issues a request under PERMISSION.FOREGROUND only while
 * isGranted() is false. onRequestPermissionsResult then judges the grant array for the foreground
 * request code as a whole.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.q10;

import android.Manifest;
import android.content.Context;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DynamicPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PERMISSION;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

/**
 * Foreground step: fine and coarse location, with results expected under REQUEST_CODE_FOREGROUND.
 */
public class ForegroundPermissionQ extends DynamicPermission implements ILocationPermission {

    public ForegroundPermissionQ(final Context context, final DataStrategy strategy, final PermissionListener listener) {
        // The trailing comma after the last entry is legal in a Java array initializer and adds no
        // element, so the set holds exactly two permissions.
        super(context, strategy, listener, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        });
    }

    @Override
    protected void requestPermission() {
        // When both are already granted the method returns without calling onMessage, so a caller
        // waiting on the listener gets no callback in that case.
        if (!isGranted()) {
            requestPermission(PERMISSION.FOREGROUND);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
        // Only REQUEST_CODE_FOREGROUND is handled. A grant or denial under any other code sends no
        // message.
        if (requestCode == REQUEST_CODE_FOREGROUND) {
            // isGranted(grantResults) from the base class decides the whole array at once, so
            // there are exactly two possible outcomes.
            onMessage(isGranted(grantResults) ? Result.STATE.GRANTED_FOREGROUND : Result.STATE.DENIED_FOREGROUND);
        }
    }
}
