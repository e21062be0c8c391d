/*
 * Supplies the Context and the package name given at construction. The package name is qualified
 * as "packageName" to keep it apart from other String bindings in the component.
 */
package com.vellaria.transflonowplus.v2.inject.application.modules;

import android.content.Context;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final Context context;
    private final String packageName;

    public AppModule(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    @Named("packageName")
    String providePackageName() {
        return packageName;
    }
}
