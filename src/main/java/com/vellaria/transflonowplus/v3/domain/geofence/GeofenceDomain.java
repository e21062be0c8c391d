/*
 * Keeps the platform's proximity alerts in step with the loads and nearby events. refresh removes
 * the alerts of the stored fences and the parent alert, adds new fences, and stores the stop and
 * event fences as JSON. find and removeLoadFences use only that stored JSON, so they see the
 * fences of the last refresh. Each method returns an Observable that does its work when
 * subscribed.
 */
package com.vellaria.transflonowplus.v3.domain.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.v3.domain.event.Event;
import com.vellaria.transflonowplus.v3.domain.event.EventDomain;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.BaseGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.EventGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.ParentGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.StopGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.repo.remote.GeofenceAuditMessage;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Stop;
import com.vellaria.transflonowplus.v3.framework.ui.service.GeofenceReceiver;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The fences registered as proximity alerts with the platform's LocationManager; their alerts
 * reach {@link GeofenceReceiver}. The stop and event fences are kept in their own settings store.
 */
@Singleton
public class GeofenceDomain {

    private static final Gson GSON = new Gson();
    private final LoadsDomain loadsDomain;
    private final EventDomain eventDomain;
    private final Context context = TransFloApp.instance;
    /**
     * Holds the stop and event fence lists as JSON arrays under the keys stops and events; the
     * parent fence is not saved here.
     */
    private final SharedPreferences store = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);

    @Inject
    public GeofenceDomain(LoadsDomain loadsDomain, EventDomain eventDomain) {
        this.loadsDomain = loadsDomain;
        this.eventDomain = eventDomain;
    }

    /**
     * Sets the fences up anew: one at each stop of the loads in transit, one at each event within
     * the radius of the last known location, and the parent fence of that radius around it.
     * Emits the loads.
     */
    public Observable<List<Load>> refresh(float radius) {
        // zip runs the body once both sources have emitted, pairing their emissions in order; an
        // error from either source ends the stream before any alert changes.
        return Observable.zip(loadsDomain.getLoads(), eventDomain.get().toObservable(), (loads, events) -> {
            // Removal needs only the matching PendingIntent, which alert() builds from the fence
            // id, so the stored fences are enough to find the old alerts.
            List<BaseGeofence> fences = new ArrayList<>(stopFences());
            fences.addAll(eventFences());
            // The parent fence's id is fixed, so a ParentGeofence at 0,0 with radius 0 yields the
            // same alert as the one added last time.
            fences.add(new ParentGeofence(0, 0, 0));
            for (BaseGeofence fence : fences) {
                locationManager().removeProximityAlert(alert(fence));
            }

            List<StopGeofence> stopFences = new ArrayList<>();
            for (Load load : loads) {
                for (Stop stop : load.getSummary().getStops()) {
                    // Loads not in transit add no fences, and stops without a geofence are
                    // skipped.
                    if (load.isInTransit() && stop.getGeofence() != null) {
                        stopFences.add(new StopGeofence(load.getId(), stop));
                    }
                }
            }
            List<EventGeofence> eventFences = new ArrayList<>();
            // With no last known location, only the stop fences are added, and no event or parent
            // fence is added.
            fences = new ArrayList<>(stopFences);
            android.location.Location last = Chest.getLastKnowLocation();
            if (last != null) {
                float[] distance = new float[1];
                for (Event event : events) {
                    android.location.Location.distanceBetween(last.getLatitude(), last.getLongitude(),
                            event.getLocation().getLatitude(), event.getLocation().getLongitude(), distance);
                    // Only the event's centre is tested against radius. For example, with radius
                    // 50000, an event 49000 m away gets a fence and one 51000 m away does not.
                    if (distance[0] <= radius) {
                        eventFences.add(new EventGeofence(event));
                    }
                }
                fences.addAll(eventFences);
                fences.add(new ParentGeofence(last.getLatitude(), last.getLongitude(), radius));
            }
            for (BaseGeofence fence : fences) {
                // Expiration -1 keeps each alert until it is removed; without location permission
                // this throws SecurityException after the old alerts are gone, and the stream ends
                // with that error.
                locationManager().addProximityAlert(fence.getLatitude(), fence.getLongitude(), fence.getRadius(), -1, alert(fence));
            }
            // apply updates the in-memory preferences at once, so a find called right after this
            // sees the new lists.
            store.edit().putString("stops", GSON.toJson(stopFences)).putString("events", GSON.toJson(eventFences)).apply();
            return loads;
        });
    }

    /**
     * The stop or event fence with the id.
     */
    public Observable<BaseGeofence> find(String fenceId) {
        // Stop fences are searched first; because the parent fence is not stored, its id ends in
        // IllegalArgumentException, which reaches the subscriber as an error.
        return Observable.fromCallable(() -> {
            List<BaseGeofence> fences = new ArrayList<>(stopFences());
            fences.addAll(eventFences());
            for (BaseGeofence fence : fences) {
                if (fence.getId().equals(fenceId)) {
                    return fence;
                }
            }
            throw new IllegalArgumentException("No geofence " + fenceId);
        });
    }

    /**
     * Stops watching the fences of the load.
     */
    public Observable<Boolean> removeLoadFences(String loadId) {
        return Observable.fromCallable(() -> {
            List<StopGeofence> kept = new ArrayList<>();
            // The load's fences lose their alerts; the rest are written back, so an unknown load
            // id rewrites the same list.
            for (StopGeofence fence : stopFences()) {
                if (fence.getLoadId().equals(loadId)) {
                    locationManager().removeProximityAlert(alert(fence));
                } else {
                    kept.add(fence);
                }
            }
            store.edit().putString("stops", GSON.toJson(kept)).apply();
            return true;
        });
    }

    public Observable<Boolean> sendAudit(GeofenceAuditMessage message) {
        return Observable.fromCallable(() -> {
            TransFloApi.sendGeofenceAudit(context, GSON.toJson(message));
            return true;
        });
    }

    private List<StopGeofence> stopFences() {
        // A missing key reads as an empty JSON array, so both lists are empty before the first
        // refresh.
        return GSON.fromJson(store.getString("stops", "[]"), new TypeToken<List<StopGeofence>>() { }.getType());
    }

    private List<EventGeofence> eventFences() {
        return GSON.fromJson(store.getString("events", "[]"), new TypeToken<List<EventGeofence>>() { }.getType());
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The fence's alert: the platform adds whether the device entered or left.
     */
    private PendingIntent alert(BaseGeofence fence) {
        // The id goes into the data URI, which is part of a PendingIntent's identity, so each
        // fence gets its own alert even though every request code is 0.
        Intent intent = new Intent(context, GeofenceReceiver.class)
                .setData(Uri.parse("geofence:" + fence.getId()))
                .putExtra(GeofenceReceiver.EXTRA_ON_ENTER, fence.onEnter());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing alert; from Android 12, a
        // mutability flag is required, and this one is mutable so the platform can add the
        // entering flag.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
    }
}
