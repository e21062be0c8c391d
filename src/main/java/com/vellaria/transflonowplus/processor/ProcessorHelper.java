package com.vellaria.transflonowplus.processor;

import android.content.Context;

/**
 * Holds the application context that the processor's operations run with.
 */
public class ProcessorHelper {

    private static Context context;

    public static void init(Context context) {
        ProcessorHelper.context = context.getApplicationContext();
    }
}
