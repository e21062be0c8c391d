/*
 * Contract for reading events from a remote source: the full list, one event by id, or one event
 * matched by both id and location, each delivered as a Single.
 */
package com.vellaria.transflonowplus.v3.domain.event.repo;

import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.Event;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface IEventRemoteStorage {
    Single<List<Event>> get();
    Single<Event> find(final String id);
    Single<Event> find(final String id, final Location location);
}
