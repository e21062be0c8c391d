/*
 * Dagger wiring for the event domain: each instance creates its own generated component. That
 * component's one module supplies an event repo backed by remote storage, and the component
 * injects it into an EventDomain.
 */
package com.vellaria.transflonowplus.v3.domain.event;

import com.vellaria.transflonowplus.v3.domain.event.repo.EventRepo;
import com.vellaria.transflonowplus.v3.domain.event.repo.IEventRepo;
import com.vellaria.transflonowplus.v3.framework.cmp.repo.event.EventRemoteStorage;

import dagger.Provides;

/**
 * Injects the event domain; one instance is kept in {@link Holder#i}.
 */
public class EventInjector {

    public static class Holder {
        public static EventInjector i;
    }

    private final Component injector = DaggerEventInjector_Component.create();

    public Component getInjector() {
        return injector;
    }

    @dagger.Module
    static class Repos {
        @Provides
        static IEventRepo eventRepo() {
            // This provider is unscoped, so each injection gets a new EventRepo with its own
            // EventRemoteStorage.
            return new EventRepo(new EventRemoteStorage());
        }
    }

    @dagger.Component(modules = Repos.class)
    public interface Component {
        void inject(EventDomain eventDomain);
    }
}
