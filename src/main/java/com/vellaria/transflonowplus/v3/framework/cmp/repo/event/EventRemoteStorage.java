/*
 * Loads events remotely and joins them with locally stored notification settings. fetch reads the
 * geofence request model from the user helper in Chest. It calls TransFloApi.getLocationEvents
 * only when event ids are present, parses the JSON into GeofenceLocation entries, and pairs each
 * entry with the GeofenceEventConfig that has the same event id to build an Event. All public
 * methods wrap fetch in Single.fromCallable, so every subscription repeats the full remote call;
 * the find variants then filter that list.
 */
package com.vellaria.transflonowplus.v3.framework.cmp.repo.event;

import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.geofence.GeofenceEventConfig;
import com.vellaria.transflonowplus.data.model.geofence.GeofenceLocation;
import com.vellaria.transflonowplus.data.model.geofence.GeofenceLocationRequestModel;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.errors.JustThrowable;
import com.vellaria.transflonowplus.processor.json.JsonHandler;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.v3.domain.common.model.EntityUtil;
import com.vellaria.transflonowplus.v3.domain.common.model.Location;
import com.vellaria.transflonowplus.v3.domain.event.Event;
import com.vellaria.transflonowplus.v3.domain.event.repo.IEventRemoteStorage;
import com.vellaria.transflonowplus.v3.domain.exceptions.remote.HttpError;
import com.vellaria.transflonowplus.v3.domain.exceptions.remote.HttpException;
import com.vellaria.transflonowplus.v3.framework._legacy.HttpErrorMap;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

public class EventRemoteStorage implements IEventRemoteStorage {

    @Override
    public Single<List<Event>> get() throws HttpException {
        // fromCallable delays the network work until subscription, and an HttpException thrown by
        // fetch arrives as the Single's error rather than being thrown to the caller.
        return Single.fromCallable(() -> fetch());
    }

    private List<Event> fetch() throws HttpException {
        try {
            final UserHelper userHelper = Chest.getUserHelper(TransFloApp.instance);
            final GeofenceLocationRequestModel requestModel = Chest.getUserHelper(TransFloApp.instance).getLocationEventRequestModel();
            List<GeofenceLocation> locationEvents = new ArrayList<>();
            // With null or empty event ids no request is made, and the result is an empty list
            // delivered as a success, not an error.
            if (requestModel.getEventIds() != null && !requestModel.getEventIds().isEmpty()) {
                final String jsonString = TransFloApi.getLocationEvents(TransFloApp.instance, requestModel);
                JsonHandler<GeofenceLocation[]> jsonHandler = new JsonHandler<>();
                // Arrays.asList gives a fixed-size view over the parsed array; here it is only
                // iterated.
                locationEvents = Arrays.asList(jsonHandler.fromJsonString(jsonString, GeofenceLocation[].class));
            }

            final List<Event> events = new ArrayList<>();
            for (final GeofenceLocation location: locationEvents) {
                // Each location triggers a linear scan of the config list that getGeofenceEvents
                // returns, so the cost grows as locations times configs.
                final GeofenceEventConfig config = findEvent(userHelper.getGeofenceEvents(), location.getEventId());
                // A location without a config has no notification, so it is left out of the join.
                if (config == null) {
                    continue;
                }

                // The int event id is turned into a string with String.valueOf, so 42 becomes
                // "42"; both find methods match against that string form.
                events.add(new Event(
                        String.valueOf(location.getEventId()),
                        location.getName(),
                        location.getAddress(),
                        config.getNotificationText(),
                        config.getNotificationTitle(),
                        location.getRadius(),
                        new Location(location.getLatitude(), location.getLongitude())
                ));
            }

            return events;
        } catch (final JustThrowable throwable) {
            throwable.printStackTrace();

            // The error code is mapped to an HttpError, and that error's message becomes the
            // HttpException text.
            final HttpError error = HttpErrorMap.getError(throwable.getErrorCode());
            throw new HttpException(HttpError.getMessage(error), error);
        }
    }

    /**
     * Returns the first config whose id equals the given id, so a later duplicate id is ignored;
     * null means no config exists for that event.
     */
    private GeofenceEventConfig findEvent(final List<GeofenceEventConfig> list, final int id) {
        for (GeofenceEventConfig config: list) {
            if (config.getId() == id) {
                return config;
            }
        }

        return null;
    }

    @Override
    public Single<Event> find(final String id) {
        // Each call performs a complete fetch and then lets EntityUtil.find choose the event by id
        // from the whole list.
        return Single.fromCallable(() -> fetch()).map(list -> EntityUtil.find(id, list));
    }

    @Override
    public Single<Event> find(final String id, final Location location) {
        // Performs a complete fetch, then narrows it by both id and location through search.
        return Single.fromCallable(() -> fetch()).map(list -> search(id, location, list));
    }

    /**
     * Both id and location must be equal. Ids compare as strings, so "042" never matches event 42.
     * No match is a NoSuchElementException, since a Single cannot emit null.
     */
    private Event search(final String id, final Location location, final List<Event> collection) {
        // Scans in fetched order and returns the first match. Every event built by fetch gets a
        // new Location, so the equals call here always has a non-null receiver.
        for(Event event : collection) {
            if (event.getId().equals(id) && event.getLocation().equals(location)) {
                return event;
            }
        }

        throw new NoSuchElementException("No event " + id + " at that location");
    }
}
