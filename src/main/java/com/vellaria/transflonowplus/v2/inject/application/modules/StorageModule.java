/*
 * Supplies the SharedPreferences for the name and mode given at construction, and a String
 * qualified as "authority". The qualifier keeps that String apart from the "packageName" String
 * that AppModule provides to the same component.
 */
package com.vellaria.transflonowplus.v2.inject.application.modules;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class StorageModule {

    private final Context context;
    private final String preferencesName;
    private final int mode;
    private final String authority;

    public StorageModule(Context context, String preferencesName, int mode, String authority) {
        this.context = context;
        this.preferencesName = preferencesName;
        this.mode = mode;
        this.authority = authority;
    }

    @Provides
    SharedPreferences providePreferences() {
        // Looked up from the context each time it is injected.
        return context.getSharedPreferences(preferencesName, mode);
    }

    @Provides
    @Named("authority")
    String provideAuthority() {
        return authority;
    }
}
