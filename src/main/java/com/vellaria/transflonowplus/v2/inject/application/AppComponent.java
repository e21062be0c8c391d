/*
 * The app-wide Dagger component, singleton-scoped and built from the app, storage and repository
 * modules. Its only member-injection target is the v3 dashboard fragment.
 */
package com.vellaria.transflonowplus.v2.inject.application;

import com.vellaria.transflonowplus.v2.inject.application.modules.AppModule;
import com.vellaria.transflonowplus.v2.inject.application.modules.RepoModule;
import com.vellaria.transflonowplus.v2.inject.application.modules.StorageModule;
import com.vellaria.transflonowplus.v2.mvvm.view.dashboardV3.DashboardV3Fragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AppModule.class, StorageModule.class, RepoModule.class})
public interface AppComponent {

    void inject(DashboardV3Fragment fragment);
}
