/*
 * Covers the background location step, whose set holds both background and fine location. When
 * both are already granted it moves on to checkUsageInfo; otherwise it asks the listener to show a
 * background rationale instead of requesting directly. A result under REQUEST_CODE_BACKGROUND
 * becomes GRANTED_BACKGROUND or DENIED_BACKGROUND.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission.q10;

import android.Manifest;
import android.content.Context;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DynamicPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PermissionListener;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;

public class BackgroundPermissionQ extends DynamicPermission implements ILocationPermission {

    public BackgroundPermissionQ(final Context context, final DataStrategy strategy, final PermissionListener listener) {
        super(context, strategy, listener, new String[] {
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        });
    }

    @Override
    protected void requestPermission() {
        if (isGranted()) {
            // isGranted() holds only when every permission in the set is granted, so fine location
            // without background leads to the rationale branch.
            checkUsageInfo();
        } else {
            // No system request is issued here; the listener receives SHOW_BACKGROUND_RATIONALE
            // and decides what follows.
            onMessage(Result.STATE.SHOW_BACKGROUND_RATIONALE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
        // Only REQUEST_CODE_BACKGROUND leads to GRANTED_BACKGROUND or DENIED_BACKGROUND. Other
        // codes are ignored.
        if (requestCode == REQUEST_CODE_BACKGROUND) {
            onMessage(isGranted(grantResults) ? Result.STATE.GRANTED_BACKGROUND : Result.STATE.DENIED_BACKGROUND);
        }
    }
}
