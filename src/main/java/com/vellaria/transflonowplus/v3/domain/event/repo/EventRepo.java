/*
 * Adapts an IEventRemoteStorage to IEventRepo by forwarding all three lookups unchanged. Whatever
 * the storage emits, or fails with, reaches the caller as it is, because nothing is cached and
 * there is no local fallback.
 */
package com.vellaria.transflonowplus.v3.domain.event.repo;

import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.Event;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class EventRepo implements IEventRepo {

    private final IEventRemoteStorage eventRemoteStorage;

    /**
     * The storage comes from the caller and is kept for the whole life of the repository.
     */
    public EventRepo(IEventRemoteStorage eventRemoteStorage) {
        this.eventRemoteStorage = eventRemoteStorage;
    }

    @Override
    public Single<List<Event>> get() {
        return eventRemoteStorage.get();
    }

    @Override
    public Single<Event> find(final String id) {
        return eventRemoteStorage.find(id);
    }

    @Override
    public Single<Event> find(final String id, final Location location) {
        return eventRemoteStorage.find(id, location);
    }
}
