/*
 * Caches one Config as Gson JSON under a single key in the "docscan_config" preferences file.
 * insert replaces the entry, get parses it anew on each call, and nuke removes it.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Config;

import javax.inject.Inject;

/**
 * The cached config: one JSON entry in the module's preferences.
 */
public class ConfigTable {

    private static final String KEY = "config";
    private final SharedPreferences preferences;

    @Inject
    public ConfigTable(Context context) {
        preferences = context.getSharedPreferences("docscan_config", Context.MODE_PRIVATE);
    }

    public void nuke() {
        // commit writes synchronously, so the change is on disk when insert or nuke returns.
        preferences.edit().remove(KEY).commit();
    }

    public void insert(Config config) {
        preferences.edit().putString(KEY, new Gson().toJson(config)).commit();
    }

    public Config get() {
        // With nothing stored the string is null and Gson returns null, so get gives null before
        // the first insert.
        return new Gson().fromJson(preferences.getString(KEY, null), Config.class);
    }
}
