package com.vellaria.transflonowplus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's behaviour settings, kept in a SharedPreferences store of their own.
 */
public class BehaviorHelper {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("behavior", Context.MODE_PRIVATE);
    }

    /**
     * How far around the driver (meters) event fences are set up.
     */
    public static float getGeofenceActiveRadius() {
        return preferences.getFloat("geofence_active_radius", 80000f);
    }
}
