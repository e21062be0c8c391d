/*
 * Binds RegistrationRepo to RegistrationRepoImpl. The provider has no scope, so each injection
 * point gets a new instance.
 */
package com.vellaria.transflonowplus.v2.inject.application.modules;

import com.vellaria.transflonowplus.v2.mvvm.model.component.repo.RegistrationRepo;
import com.vellaria.transflonowplus.v2.mvvm.view.component.repo.RegistrationRepoImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class RepoModule {

    @Provides
    RegistrationRepo provideRegistrationRepo() {
        return new RegistrationRepoImpl();
    }
}
