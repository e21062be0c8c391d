/*
 * Handles fine and coarse location through the DynamicPermission base and reports each outcome to
 * the listener as a Result state. requestPermission sends ALREADY_GRANTED when both are held and
 * otherwise issues a request under PERMISSION.BACKGROUND. Only the result under
 * REQUEST_CODE_BACKGROUND is turned into GRANTED_BACKGROUND or DENIED_BACKGROUND.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.m6;

import android.Manifest;
import android.content.Context;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DynamicPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PERMISSION;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

public class DynamicPermissionM2 extends DynamicPermission implements ILocationPermission {

    public DynamicPermissionM2(final Context context, final DataStrategy strategy, final PermissionListener listener) {
        // The array handed to the base class names the permissions this step checks; here both are
        // foreground location permissions.
        super(context, strategy, listener, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        });
    }

    @Override
    protected void requestPermission() {
        if (isGranted()) {
            onMessage(Result.STATE.ALREADY_GRANTED);
        } else {
            // Although only foreground permissions are listed, the request is made as
            // PERMISSION.BACKGROUND, which matches the background result states sent below.
            requestPermission(PERMISSION.BACKGROUND);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
        // Only REQUEST_CODE_BACKGROUND is handled. Results under any other code produce no message.
        if (requestCode == REQUEST_CODE_BACKGROUND) {
            onMessage(isGranted(grantResults) ? Result.STATE.GRANTED_BACKGROUND : Result.STATE.DENIED_BACKGROUND);
        }
    }
}
