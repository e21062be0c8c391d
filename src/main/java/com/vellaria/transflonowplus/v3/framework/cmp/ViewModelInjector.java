/*
 * Builds the Dagger component that fills the @Inject fields of the three view models listed in
 * Component. One injector is reached through the static Holder.i. It must be set before any of
 * those view models is built, because LoadDetailsViewModel's constructor reads it.
 */
package com.vellaria.transflonowplus.v3.framework.cmp;

import com.vellaria.transflonowplus.v3.domain.event.EventDomain;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.LoadDetailsViewModel;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.LegViewModel;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.GeofenceViewModel;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Injects the v3 view models; one instance is kept in {@link Holder#i}.
 */
public class ViewModelInjector {

    public static class Holder {
        public static ViewModelInjector i;
    }

    private final Component injector = DaggerViewModelInjector_Component.create();

    public Component getInjector() {
        return injector;
    }

    @dagger.Module
    static class Domains {
        @Provides
        static EventDomain eventDomain() {
            return new EventDomain();
        }
    }

    @Singleton
    @dagger.Component(modules = Domains.class)
    public interface Component {
        void inject(LegViewModel viewModel);

        void inject(LoadDetailsViewModel viewModel);

        void inject(GeofenceViewModel viewModel);
    }
}
