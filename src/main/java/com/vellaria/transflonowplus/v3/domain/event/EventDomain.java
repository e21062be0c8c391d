/*
 * Gives callers the event lookups by forwarding to the injected IEventRepo and passing each
 * resulting Single through the shared Scheduler3.single() transformer. The repository field is
 * filled in by the constructor, so an instance must come from new before any lookup.
 */
package com.vellaria.transflonowplus.v3.domain.event;

import com.vellaria.transflonowplus.v3.domain.Scheduler3;
import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.repo.IEventRepo;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import javax.inject.Inject;

public class EventDomain {

    @Inject
    IEventRepo eventRepo;

    public EventDomain() {
        EventInjector.Holder.i.getInjector().inject(this);
    }

    public Single<List<Event>> get() {
        return eventRepo.get().compose(Scheduler3.single());
    }

    public Single<Event> find(final String id) {
        return eventRepo.find(id).compose(Scheduler3.single());
    }

    public Single<Event> find(final String id, final Location location) {
        return eventRepo.find(id, location).compose(Scheduler3.single());
    }
}
