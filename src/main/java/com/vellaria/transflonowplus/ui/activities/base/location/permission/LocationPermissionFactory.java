/*
 * Chooses the ILocationPermission implementation by the device's SDK level. On Q and above it also
 * looks at whether the DataStrategy needs background location.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.content.Context;
import android.os.Build;

import com.vellaria.transflonowplus.ui.activities.base.location.permission.lolipop.StaticPermissionL;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.m6.DynamicPermissionM2;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.q10.BackgroundPermissionQ;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.q10.ForegroundPermissionQ;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.r11.BackgroundPermissionR;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.r11.ForegroundPermissionR;

public class LocationPermissionFactory {
    public static ILocationPermission create(Context context, DataStrategy dataStrategy, PermissionListener listener) {
        // Levels are tested from newest down, so the first match wins. For example, SDK 30 takes
        // forR, SDK 29 takes forQ, SDK 23 to 28 take forM, and anything lower takes forL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // android 11 & higher
            return forR(context, listener, dataStrategy);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10
            return forQ(context, listener, dataStrategy);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return forM(context, listener, dataStrategy);
        } else {
            return forL(listener);
        }
    }

    /**
     * Background needs pick BackgroundPermissionR; foreground-only or no needs pick
     * ForegroundPermissionR.
     */
    private static ILocationPermission forR(Context context, PermissionListener listener, DataStrategy dataStrategy) {
        if (dataStrategy.background()) {
            return new BackgroundPermissionR(context, dataStrategy, listener);
        } else {
            return new ForegroundPermissionR(context, dataStrategy, listener);
        }
    }

    private static ILocationPermission forQ(Context context, PermissionListener listener, DataStrategy dataStrategy) {
        if (dataStrategy.background()) {
            return new BackgroundPermissionQ(context, dataStrategy, listener);
        } else {
            return new ForegroundPermissionQ(context, dataStrategy, listener);
        }
    }

    /**
     * Below Q there is no split by background need; DynamicPermissionM2 receives the whole
     * DataStrategy.
     */
    private static ILocationPermission forM(Context context, PermissionListener listener, DataStrategy dataStrategy) {
        return new DynamicPermissionM2(context, dataStrategy, listener);
    }

    /**
     * StaticPermissionL gets only the listener, with no context or DataStrategy.
     */
    private static ILocationPermission forL(PermissionListener listener) {
        return new StaticPermissionL(listener);
    }
}
