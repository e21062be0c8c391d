/*
 * Repository contract the domain layer calls for events. It mirrors IEventRemoteStorage, so an
 * implementation can forward each method directly.
 */
package com.vellaria.transflonowplus.v3.domain.event.repo;

import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.Event;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface IEventRepo {
    Single<List<Event>> get();
    Single<Event> find(final String id);

    Single<Event> find(final String id, final Location location);
}
