/*
 * Turns a geofence transition, given by fence id, into a stream of notifications. Parent fence ids
 * refresh the fences within the configured active radius. Other ids are looked up and dispatched
 * by fence type: event fences load the event and fill its text placeholders, and stop fences load
 * the load holder. For a stop fence, a load in transit gets an audit message and possibly an
 * auto-completed workflow step, while a load not in transit has its fences removed. The injected
 * domains are filled by the constructor, so no method works before it runs.
 */
package com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel;

import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.util.BehaviorHelper;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.TimeUtils;
import com.vellaria.transflonowplus.v3.domain.Scheduler3;
import com.vellaria.transflonowplus.v3.domain.event.Event;
import com.vellaria.transflonowplus.v3.domain.event.EventDomain;
import com.vellaria.transflonowplus.v3.domain.geofence.GeofenceDomain;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.BaseGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.EventGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.ParentGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.entity.StopGeofence;
import com.vellaria.transflonowplus.v3.domain.geofence.repo.remote.GeofenceAuditMessage;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.LoadStepHolder;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;
import com.vellaria.transflonowplus.v3.domain.util.StringUtils;
import com.vellaria.transflonowplus.v3.framework.cmp.ViewModelInjector;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.Objects;
import java.util.regex.Matcher;

import javax.inject.Inject;

public class GeofenceViewModel {

    @Inject
    EventDomain eventDomain;

    @Inject
    LoadsDomain loadsDomain;

    @Inject
    GeofenceDomain geofenceDomain;

    /**
     * The placeholders are matched case-insensitively, so "<NAME>" and "<Address>" are replaced
     * too.
     */
    private static final String LOCATION_NAME_TAG = "<name>";
    private static final String LOCATION_ADDRESS_TAG = "<address>";

    public GeofenceViewModel() {
        ViewModelInjector.Holder.i.getInjector().inject(this);
    }

    public Observable<PGNotification> handleGeofences(String fenceId) {
        if (ParentGeofence.belongs(fenceId)) {
            // Each emission of the refresh becomes one empty notification; the refreshed data
            // itself is discarded here.
            return geofenceDomain.refresh(BehaviorHelper.getGeofenceActiveRadius()).map(loads -> PGNotification.empty());

        } else {
            return geofenceDomain.find(fenceId)
                    .flatMap(this::handleFence);
        }
    }


    private Observable<PGNotification> handleFence(BaseGeofence geofence) {
        // Any fence type without a case emits a single empty notification rather than an error.
        switch (geofence.getFenceType()) {
            case 2: // stop fence
                return handleStopFenceTransition((StopGeofence) geofence);
            case 1: // event fence
                // Event notifications carry a title, the substituted text and the event id, with a
                // null load id. Stop notifications do the reverse: only the message and the load
                // id are set.
                return handleEventFenceTransition((EventGeofence) geofence)
                        .map(event -> new PGNotification(event.getTitle(), replaceDescription(event.getText(), event), event.getId(), null));
            default:
                return Observable.just(new PGNotification.Empty());
        }
    }


    private String replaceDescription(String text, Event event) {
        // Empty text is returned as is, so no substitution runs.
        if (StringUtils.isEmpty(text)) return text;

        // quoteReplacement keeps "$" or "\" in a name or address literal, and a null name or
        // address becomes "". Example: "Arriving at <name>" with name "Dock 4" becomes "Arriving
        // at Dock 4".
        return text.replaceAll("(?i)" + LOCATION_NAME_TAG, Matcher.quoteReplacement(Objects.toString(event.getName(), "")))
                .replaceAll("(?i)" + LOCATION_ADDRESS_TAG, Matcher.quoteReplacement(Objects.toString(event.getAddress(), "")));
    }

    private Observable<PGNotification> handleStopFenceTransition(StopGeofence geofence) {
        // Stop fence subtypes without a case emit one empty notification.
        switch (geofence.getStopFenceType()) {
            case 0: // arrive
                return arriveStopFence(geofence);
            case 1: // depart
                return departStopFence(geofence);
            case 2: // miles out
                return milesOutStopFence(geofence);
            default:
                return Observable.just(PGNotification.empty());
        }
    }

    private Observable<PGNotification> milesOutStopFence(StopGeofence geofence) {
        // "closeStepType" is neither arrive nor depart in stepTypesMatch, so miles-out fences only
        // send the audit and the notification and never complete a step.
        return loadsDomain.getLoadHolder(geofence.getLoadId())
                .flatMap(response -> handleStopFence(response.getValue(), geofence, "closeStepType"));
    }

    private Observable<PGNotification> arriveStopFence(StopGeofence geofence) {
        return loadsDomain.getLoadHolder(geofence.getLoadId())
                .flatMap(response -> handleStopFence(response.getValue(), geofence, "arriveStepType"));
    }

    private Observable<PGNotification> departStopFence(StopGeofence geofence) {
        return loadsDomain.getLoadHolder(geofence.getLoadId())
                .flatMap(response -> handleStopFence(response.getValue(), geofence, "departStepType"));
    }


    private Observable<PGNotification> handleStopFence(LoadStepHolder loadStepHolder, StopGeofence geofence, String stepCategory) {
        StepWrapper stepWrapper = loadStepHolder.getStepWrapper();
        Load load = loadStepHolder.getLoad();

        // For a load no longer in transit, its fences are removed and an empty notification
        // follows each emission; no audit is sent and no step is touched.
        if (!load.isInTransit()) {
            return geofenceDomain.removeLoadFences(load.getId()).flatMap(loads -> Observable.just(PGNotification.empty()));
        }

        // Subscribed separately and only logged on error, so a failed audit does not stop the step
        // completion or the notification below.
        sendAuditMessage(geofence, load)
                .subscribe(sent -> { }, throwable -> Log.e("GeofenceViewModel", "geofence audit failed", throwable));

        // The notification is emitted after completeStep emits, whatever its boolean value is.
        return completeStep(geofence, stepWrapper, stepCategory)
                .flatMap(b -> Observable.just(new PGNotification(null, geofence.getMessage(), null, geofence.getLoadId())));
    }


    private Observable<Boolean> completeStep(StopGeofence geofence, StepWrapper stepWrapper, String stepCategory) {
        Log.d("xxx completeStep()", geofence.toString() + ", " + stepWrapper.toString() + ", " + stepCategory);

        // Auto-completion needs all three checks: the fence's stop is the current step's stop, the
        // step id belongs to the category, and the fence allows auto handling. selectDefault runs
        // before completeStep so the step is submitted with its default choice.
        if (geofence.getStopId().equals(stepWrapper.getStopId())
                && stepTypesMatch(stepWrapper, stepCategory)
                && geofence.autoHandling()) {
            stepWrapper.selectDefault();

            return loadsDomain.completeStep(stepWrapper);
        } else {
            // Emitting true here still lets handleStopFence produce its notification when nothing
            // is completed.
            return Observable.just(true);
        }
    }


    /**
     * Checks that passed stepCategory and that one from step are the same categories.
     * For example the arrive stepCategory corresponds to arrivedForDelivery, arrivedForPickupAndDelivery etc.
     */
    private boolean stepTypesMatch(StepWrapper stepWrapper, String stepCategory) {
        // Step ids are compared exactly and are case-sensitive.
        if (stepCategory.equals("arriveStepType")) {
            return stepWrapper.getId().equals("arrivedForPickup")
                    || stepWrapper.getId().equals("arrivedForDelivery")
                    || stepWrapper.getId().equals("arrivedForPickupAndDelivery")
                    || stepWrapper.getId().equals("arrivedAtSimpleStop");
        } else if (stepCategory.equals("departStepType")) {
            return stepWrapper.getId().equals("departFromPickup")
                    || stepWrapper.getId().equals("departFromDelivery")
                    || stepWrapper.getId().equals("departFromPickupAndDelivery")
                    || stepWrapper.getId().equals("departFromSimpleStop");
        } else {
            return false;
        }
    }


    private Observable<Boolean> sendAuditMessage(StopGeofence geofence, Load load) {
        // Both coordinates are null when there is no last known location, and the location is read
        // again for each one.
        String lat = Chest.getLastKnowLocation() != null ? String.valueOf(Chest.getLastKnowLocation().getLatitude()) : null;
        String lng = Chest.getLastKnowLocation() != null ? String.valueOf(Chest.getLastKnowLocation().getLongitude()) : null;

        // The timestamp is taken at send time, from the current local time converted to UTC.
        GeofenceAuditMessage message = new GeofenceAuditMessage(lat, lng, geofence.getStopId(), geofence.getLoadId(), load.getSummary().getNumber(),
                geofence.getEvent(), load.getSummary().getFleetId(), TimeUtils.getCurrentLocalTimeAsUTC());

        return geofenceDomain.sendAudit(message);
    }


    private Observable<Event> handleEventFenceTransition(EventGeofence geofence) {
        // The single event lookup is turned into an Observable so it can be flatMapped with the
        // other handlers.
        return eventDomain.find(geofence.getEventId(), geofence.getLocation())
                .toObservable();
    }


    // FUNCTIONS
    public Completable refresh() {
        // Runs the same radius refresh as parent fences but discards the emitted values and
        // reports only completion or error.
        return Completable.fromObservable(geofenceDomain.refresh(BehaviorHelper.getGeofenceActiveRadius()))
                .compose(Scheduler3.completable());
    }

    public void onCleared() {
    }

}
