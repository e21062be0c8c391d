/*
 * Reads and writes string values by caller-chosen key in the "docscan_settings" preferences file.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.storage;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The module's settings (user e-mail, phone number, device id) in its preferences.
 */
public class CoreSettings {

    private final SharedPreferences preferences;

    @Inject
    public CoreSettings(Context context) {
        preferences = context.getSharedPreferences("docscan_settings", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void set(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
