/*
 * Runs the foreground location step for fine and coarse location, with the same flow as
 * ForegroundPermissionQ but with requestPermission declared public. A request under
 * PERMISSION.FOREGROUND goes out only while the permissions are not yet granted. A result under
 * REQUEST_CODE_FOREGROUND becomes GRANTED_FOREGROUND or DENIED_FOREGROUND for the listener.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.r11;

import android.Manifest;
import android.content.Context;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DynamicPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PERMISSION;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

public class ForegroundPermissionR extends DynamicPermission implements ILocationPermission {

    public ForegroundPermissionR(final Context context, final DataStrategy strategy, final PermissionListener listener) {
        super(context, strategy, listener, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        });
    }

    @Override
    public void requestPermission() {
        // If the permissions are already granted, the method returns without notifying the
        // listener.
        if (!isGranted()) {
            requestPermission(PERMISSION.FOREGROUND);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
        // Any code other than REQUEST_CODE_FOREGROUND is ignored, and so is its grant array.
        if (requestCode == REQUEST_CODE_FOREGROUND) {
            // Each branch sends exactly one message, so every handled foreground result reaches
            // the listener once.
            if (isGranted(grantResults)) {
                onMessage(Result.STATE.GRANTED_FOREGROUND);
            } else {
                onMessage(Result.STATE.DENIED_FOREGROUND);
            }
        }
    }
}
