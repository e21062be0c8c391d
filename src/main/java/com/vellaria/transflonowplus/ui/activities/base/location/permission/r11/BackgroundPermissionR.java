/*
 * Handles the background location step with ACCESS_BACKGROUND_LOCATION as the only permission in
 * its set. If it is granted the step moves on to checkUsageInfo; otherwise the listener receives
 * SHOW_BACKGROUND_RATIONALE_R. The result callback is empty, so this class never sends a grant or
 * denial state.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.r11;

import android.Manifest;
import android.content.Context;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DynamicPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

public class BackgroundPermissionR extends DynamicPermission implements ILocationPermission {

    public BackgroundPermissionR(final Context context, final DataStrategy strategy, final PermissionListener listener) {
        super(context, strategy, listener, new String[] {
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        });
    }

    @Override
    public void requestPermission() {
        if (isGranted()) {
            checkUsageInfo();
        } else {
            // Unlike BackgroundPermissionQ, this sends the _R rationale state, and no request is
            // made from this class.
            onMessage(Result.STATE.SHOW_BACKGROUND_RATIONALE_R);
        }
    }

    /**
     * Every request code and grant array is ignored here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
    }
}
