package com.vellaria.transflonowplus.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud logistics settings, kept in a SharedPreferences store of their own.
 */
public class CloudLogisticsChest {

    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
