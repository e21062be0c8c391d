package com.vellaria.transflonowplus.ui.activities.alk.data;

import android.content.Context;

/**
 * Holds the application context for the ALK navigation integration.
 */
public class ALKManager {

    public static final ALKManager instance = new ALKManager();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
