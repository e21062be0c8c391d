package com.vellaria.transflonowplus.util.dictionary;

import android.content.Context;

/**
 * Holds the application context whose resources the dictionary reads.
 */
public class DictionaryUtils {

    private static Context context;

    public static void init(Context context) {
        DictionaryUtils.context = context.getApplicationContext();
    }
}
