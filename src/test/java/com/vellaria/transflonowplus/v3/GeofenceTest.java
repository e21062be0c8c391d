/*
 * Tests geofencing from fence registration to what crossing a fence does. A Robolectric shadow of
 * LocationManager records every proximity alert the app adds in the static ALERTS map, keyed by
 * the alert intent's data uri, and drops it on removal. setUp logs driver1 in against a
 * StubServer, stores a last known location, refreshes the fences and waits until at least one
 * alert exists. Tests then fire a stored PendingIntent with KEY_PROXIMITY_ENTERING set, and check
 * the posted notifications, the load steps and audits in the server's data, and which fences
 * remain. Waiting is done by polling with await, which idles the main looper.
 */
package com.vellaria.transflonowplus.v3;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vellaria.stubserver.StubServer;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.RegistrationModel;
import com.vellaria.transflonowplus.v3.domain.exceptions.remote.HttpError;
import com.vellaria.transflonowplus.v3.domain.exceptions.remote.HttpException;
import com.vellaria.transflonowplus.v3.framework.cmp.repo.event.EventRemoteStorage;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.LoadDetailsActivity;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.RefreshGeofenceViewModel;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeofenceTest.ShadowProximityAlerts.class)
public class GeofenceTest {

    /**
     * The platform's part: keeps the proximity alerts the app registers, by their fence uri.
     */
    @Implements(LocationManager.class)
    public static class ShadowProximityAlerts extends ShadowLocationManager {
        /**
         * Static so the test can read what any shadow instance recorded; it is shared across tests
         * and cleared in setUp. LinkedHashMap keeps the order in which the alerts were added.
         */
        static final Map<String, PendingIntent> ALERTS = new LinkedHashMap<>();

        @Implementation
        protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
            // Keying by the intent's data string means adding the same fence uri again replaces
            // the earlier alert.
            ALERTS.put(shadowOf(intent).getSavedIntent().getDataString(), intent);
        }

        @Implementation
        protected void removeProximityAlert(PendingIntent intent) {
            ALERTS.remove(shadowOf(intent).getSavedIntent().getDataString());
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clears alerts left over from earlier tests in the same JVM.
        ShadowProximityAlerts.ALERTS.clear();
        server = new StubServer(0);
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
        // The fences depend on a logged-in driver, so login must succeed before the refresh.
        assertTrue(new RegistrationModel().loginHOS("driver1", "secret1").toBlocking().first().isSuccess());
        // West of Phoenix: the Buckeye weigh station is near, the Verdi port of entry far away.
        moveTo(33.40, -112.40);
        // The refresh finishes asynchronously, so the wait below checks for the first registered
        // alert.
        new RefreshGeofenceViewModel().refresh();
        await(() -> !ShadowProximityAlerts.ALERTS.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshRegistersFencesAndArrivingAtTheStopCompletesItsStep() throws Exception {
        // One parent fence, one fence for each stop of load L100 and one for event 7 are expected.
        assertEquals(new HashSet<>(Arrays.asList("geofence:parent", "geofence:stop:L100:S1", "geofence:stop:L100:S2",
                "geofence:event:7")), ShadowProximityAlerts.ALERTS.keySet());

        Notification posted = cross("geofence:stop:L100:S2", true);
        assertEquals("Arrived at Fresh Mart DC", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LoadDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("L100", open.getStringExtra(LoadDetailsActivity.EXTRA_ID));

        // Index 2 in the load's step list is the arrivedForDelivery step that entering stop S2
        // completes.
        JsonObject step = steps().get(2).getAsJsonObject();
        assertEquals("arrivedForDelivery", step.get("id").getAsString());
        assertEquals("Arrived", step.get("value").getAsString());
        JsonObject audit = audits().get(0).getAsJsonObject();
        assertEquals("S2", audit.get("stopId").getAsString());
        assertEquals("ArriveDelivery", audit.get("event").getAsString());
        assertEquals("100234", audit.get("loadNumber").getAsString());
        // The audit carries the latitude stored by moveTo in setUp, 33.40, written as "33.4".
        assertEquals("33.4", audit.get("latitude").getAsString());
    }

    @Test
    public void enteringAnEventFenceNotifiesWithTheEventsNameAndAddress() throws Exception {
        Notification posted = cross("geofence:event:7", true);
        assertEquals("Weigh station ahead", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buckeye Weigh Station at I-10 MP 112, Buckeye, AZ: have your documents ready.",
                posted.extras.getString(Notification.EXTRA_TEXT));

        // Leaving the parent fence sets the fences up around the new place.
        moveTo(39.50, -119.90);
        // Leaving the parent fence after moving makes the app rebuild the fences around the stored
        // location, so event 9 replaces event 7.
        crossSilently("geofence:parent", false);
        await(() -> ShadowProximityAlerts.ALERTS.containsKey("geofence:event:9"));
        assertFalse(ShadowProximityAlerts.ALERTS.containsKey("geofence:event:7"));
        // Only the earlier event notification exists, so leaving the parent fence posts none.
        assertEquals(1, notifications().size());
    }

    @Test
    public void eventNamesAreShownAsTheyAreAndAGoneEventIsNotFound() throws Exception {
        // In the Java literal, \\ is one backslash; the name must reach the notification text
        // unchanged.
        server.data().getAsJsonArray("eventLocations").get(0).getAsJsonObject().addProperty("name", "Joe's $1 \\ Scales");
        Notification posted = cross("geofence:event:7", true);
        assertEquals("Joe's $1 \\ Scales at I-10 MP 112, Buckeye, AZ: have your documents ready.",
                posted.extras.getString(Notification.EXTRA_TEXT));
        try {
            // Looking up event 7 from location (0, 0) must end in NoSuchElementException from
            // blockingGet.
            new EventRemoteStorage().find("7", new com.vellaria.transflonowplus.v3.domain.common.model.Location(0, 0)).blockingGet();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void failedAuditStillCompletesTheStep() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        // Collects errors that reach RxJava's global handler instead of crashing the test thread.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // Removing the audit collection from the server data makes the audit request fail.
            server.data().remove("geofenceAudits");
            cross("geofence:stop:L100:S2", true);
            assertEquals("Arrived", steps().get(2).getAsJsonObject().get("value").getAsString());
            // Waits until the failure is either logged under the GeofenceViewModel tag or reaches
            // the global handler, then requires that it was only logged.
            await(() -> ShadowLog.getLogsForTag("GeofenceViewModel").size() + unhandled.size() > 0);
            assertEquals(Arrays.asList(), unhandled);
        } finally {
            // Resetting in finally keeps the collecting handler from leaking into other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void stopFenceReactsOnlyToItsTransitionAndCompletesOnlyTheCurrentStep() throws Exception {
        // The arrive fence ignores leaving, the depart fence ignores entering.
        crossSilently("geofence:stop:L100:S2", false);
        crossSilently("geofence:stop:L100:S1", true);
        assertEquals(0, audits().size());

        // Departing the pickup: the current step is at the delivery stop, so nothing is completed.
        Notification posted = cross("geofence:stop:L100:S1", false);
        assertEquals("Departed Green Valley Farms", posted.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(steps().get(2).getAsJsonObject().has("completed"));
        await(() -> audits().size() == 1);
    }

    @Test
    public void fenceOfALoadNoLongerInTransitIsRemovedAndNothingIsPosted() throws Exception {
        // A load no longer in transit makes crossing its stop fence remove both of its stop fences
        // while the event fence stays.
        server.findById("loads", "id", "L100").addProperty("status", "Delivered");
        crossSilently("geofence:stop:L100:S2", true);
        await(() -> !ShadowProximityAlerts.ALERTS.containsKey("geofence:stop:L100:S2"));
        assertFalse(ShadowProximityAlerts.ALERTS.containsKey("geofence:stop:L100:S1"));
        assertTrue(ShadowProximityAlerts.ALERTS.containsKey("geofence:event:7"));
        assertEquals(0, notifications().size());
        assertEquals(0, audits().size());
        assertFalse(steps().get(2).getAsJsonObject().has("completed"));
    }

    @Test
    public void aStartWithThePermissionHeldSetsUpTheStopFencesAndTheFirstFixTheOthers() throws Exception {
        // Without a stored latitude, only the stop fences can be set up at start; the GPS fix
        // below then adds the event and parent fences.
        Chest.delete("last_latitude");
        ShadowProximityAlerts.ALERTS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(BaseActivity.class).setup();
        // Two alerts are the stop fences of load L100.
        await(() -> ShadowProximityAlerts.ALERTS.size() == 2);
        Location first = new Location(LocationManager.GPS_PROVIDER);
        first.setLatitude(33.40);
        first.setLongitude(-112.40);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(first);
        await(() -> ShadowProximityAlerts.ALERTS.keySet().containsAll(Arrays.asList("geofence:event:7", "geofence:parent")));
    }

    @Test
    public void refusedEventCallBecomesAnHttpException() {
        // A wrong password makes the event call get an unauthorized answer, which must surface as
        // an HttpException with the UNAUTHORIZED error.
        Chest.RegistrationInfo.setPassword("expired");
        try {
            new EventRemoteStorage().get().blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(HttpError.UNAUTHORIZED, e.getError());
            assertEquals(HttpError.getMessage(HttpError.UNAUTHORIZED), e.getMessage());
        }
    }

    /**
     * Fires the fence's alert as the platform does and waits for the notification it posts.
     */
    private Notification cross(String fence, boolean entering) throws Exception {
        // The count before crossing lets the wait see a new notification and return it at that
        // index.
        int before = notifications().size();
        crossSilently(fence, entering);
        await(() -> notifications().size() > before);
        return notifications().get(before);
    }

    private void crossSilently(String fence, boolean entering) throws Exception {
        // Sending the recorded PendingIntent with the entering extra acts like the platform's
        // proximity broadcast.
        ShadowProximityAlerts.ALERTS.get(fence).send(context, 0,
                new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, sleeping 300 ms and idling again gives background work time to finish; tests
        // that expect nothing to happen rely on this fixed delay.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void moveTo(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the location stored in Chest changes; no fix is sent through LocationManager.
        Chest.setLastKnowLocation(location);
    }

    private List<Notification> notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private JsonArray steps() {
        return server.findById("loads", "id", "L100").getAsJsonArray("steps");
    }

    private JsonArray audits() {
        return server.data().getAsJsonArray("geofenceAudits");
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 checks 20 ms apart, about 10 seconds, idling the main looper between checks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
