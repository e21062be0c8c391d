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
}
