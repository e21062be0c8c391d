/*
 * Robolectric tests that run BaseActivity through its location permission flow. Each test first
 * stores a user in Chest with one fleet per settings object, using registerUser. It then builds
 * the activity, answers its permission requests by calling onRequestPermissionsResult directly,
 * and looks for overlay views in the content frame. Foreground requests use code 9001 and ask for
 * fine and coarse location. Background requests use code 9002 and, on API 29, wait until a usage
 * screen has been acknowledged. Tracking is checked by simulating a fix on the shadow
 * LocationManager, idling the main looper so the fix is delivered, and reading
 * Chest.getLastKnowLocation.
 */
package com.vellaria.transflonowplus.ui.activities.base;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.BuildConfig;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.BackgroundLocationUsageScreenLayout;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.LocationLockScreenLayout;
import com.vellaria.transflonowplus.ui.activities.registration.PendingActivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationLockScreenTest {

    /**
     * Used for string resources, the package name, the preferences file and shadow permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager switches location on or off and feeds simulated fixes to the
     * activity.
     */
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    @Test
    public void deniedPermissionLocksAFleetThatRequiresLocationUntilGranted() {
        // One fleet requires location services and no permission is granted, so setup itself asks
        // for fine and coarse location with code 9001.
        registerUser("{'RequireLocationServices':'true'}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9001, request.requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, request.requestedPermissions);

        // Denying both shows the lock with the foreground message naming "location services". Its
        // settings button opens this package's app-details page.
        activity.onRequestPermissionsResult(9001, request.requestedPermissions, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        View lock = overlay(activity, LocationLockScreenLayout.class);
        assertEquals(app.getString(R.string.location_lock_foreground, "location services"), message(lock));
        lock.findViewById(R.id.location_lock_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The granted answer alone removes the lock. No shadow grant is needed for the overlay to
        // go.
        activity.onRequestPermissionsResult(9001, request.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(overlay(activity, LocationLockScreenLayout.class));
    }

    @Test
    public void noLockWhenNoFleetRequiresLocationEvenWithLocationOff() {
        // Two fleets, and the second has no settings at all. Since neither requires location,
        // neither location being off nor a denial brings up the lock.
        registerUser("{'RequireLocationServices':'false'}", "{}");
        shadowOf(locationManager).setLocationEnabled(false);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.onRequestPermissionsResult(9001, new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(overlay(activity, LocationLockScreenLayout.class));
    }

    @Test
    public void lockedAppPendingActivationAndNoUserAreNeverChecked() {
        // Location stays off for all three activities. This activity is built before registerUser
        // is called in this test.
        shadowOf(locationManager).setLocationEnabled(false);
        BaseActivity noUser = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNull(overlay(noUser, LocationLockScreenLayout.class));

        registerUser("{'RequireLocationServices':'true'}");
        // PendingActivationActivity is a BaseActivity. Even with a fleet that requires location,
        // it shows no lock.
        BaseActivity pending = Robolectric.buildActivity(PendingActivationActivity.class).setup().get();
        assertNull(overlay(pending, LocationLockScreenLayout.class));

        // Sets Chest.APP_LOCKED in the app's preferences file, named "tfn_" plus the build type. A
        // locked app neither shows the lock nor requests any permission.
        app.getSharedPreferences("tfn_" + BuildConfig.BUILD_TYPE, Context.MODE_PRIVATE).edit().putBoolean(Chest.APP_LOCKED, true).commit();
        BaseActivity locked = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNull(overlay(locked, LocationLockScreenLayout.class));
        assertNull(shadowOf(locked).getLastRequestedPermission());
    }

    @Test
    @Config(sdk = 29)
    public void rationaleRequestsBackgroundAndItsGrantStartsTracking() {
        // Breadcrumbs need background location. On API 29 nothing is requested at setup.
        // Acknowledging the usage screen dismisses it and then requests background and fine
        // location with code 9002.
        registerUser("{'BreadcrumbsEnabled':'true'}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        acknowledge(activity);
        assertNull(overlay(activity, BackgroundLocationUsageScreenLayout.class));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9002, request.requestCode);
        assertArrayEquals(new String[] {ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // The shadow grant lets the activity find the permissions held when it starts tracking.
        // The result call only reports the answer.
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(9002, request.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The fix is posted to the main looper, so idling runs the delivery. Chest then holds
        // exactly 41.5 and -87.25.
        shadowOf(locationManager).simulateLocation(location(41.5, -87.25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41.5, Chest.getLastKnowLocation().getLatitude(), 0);
        assertEquals(-87.25, Chest.getLastKnowLocation().getLongitude(), 0);
    }

    @Test
    @Config(sdk = 28)
    public void denialLocksAndLocationOffLocksAndStopsTracking() {
        // On API 28 the background request is made straight at setup, with no usage screen. The
        // denial message lists the features in fleet order: breadcrumbs from F0, then truck
        // navigation from F1.
        registerUser("{'BreadcrumbsEnabled':'true','RequireLocationServices':'false'}", "{'AlkRoutingEnabled':'true'}");
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(9002, requested, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(app.getString(R.string.location_lock_background, "breadcrumbs, truck navigation"),
                message(overlay(activity, LocationLockScreenLayout.class)));

        // Grants fine and coarse on the shadow before the granted answer, so tracking starts and
        // stores the fix at latitude 40.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(9002, requested, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        shadowOf(locationManager).simulateLocation(location(40, -86));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, Chest.getLastKnowLocation().getLatitude(), 0);

        // With location off, a full stop and restart cycle puts up the lock with the disabled
        // message. Tracking also stops, so the fix at 30 is ignored and the latitude stays 40.
        // Here the settings button opens the location source settings, not app details.
        shadowOf(locationManager).setLocationEnabled(false);
        controller.pause().stop().restart().start().resume();
        View lock = overlay(activity, LocationLockScreenLayout.class);
        assertEquals(app.getString(R.string.location_lock_disabled), message(lock));
        shadowOf(locationManager).simulateLocation(location(30, -80));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, Chest.getLastKnowLocation().getLatitude(), 0);
        lock.findViewById(R.id.location_lock_settings).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void usageReminderShowsUntilAcknowledgedAndRationaleOpensAppSettings() {
        // Background location is already granted, yet the usage reminder still shows.
        // Acknowledging it only dismisses it, starts no screen, and it stays gone after a restart.
        registerUser("{'DriveWyzeEnabled':'true'}");
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        acknowledge(activity);
        assertNull(overlay(activity, BackgroundLocationUsageScreenLayout.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().restart().start().resume();
        assertNull(overlay(activity, BackgroundLocationUsageScreenLayout.class));

        // Once background location is revoked, the restart shows the screen again as a rationale.
        // Acknowledging it opens app details, and no permission is ever requested.
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION);
        controller.pause().stop().restart().start().resume();
        acknowledge(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aStartWithTheBackgroundPermissionHeldTracksAndTracksAgainOnceLocationIsBackOn() {
        // Both permissions are held at start, so tracking runs right after setup with no
        // acknowledgement. Turning location off and then back on, each followed by a restart,
        // brings tracking back at latitude 40.
        registerUser("{'DriveWyzeEnabled':'true'}");
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertTracks(41.5);
        shadowOf(locationManager).setLocationEnabled(false);
        controller.pause().stop().restart().start().resume();
        shadowOf(locationManager).setLocationEnabled(true);
        controller.pause().stop().restart().start().resume();
        assertTracks(40);
    }

    @Test
    public void theResumeAfterADenialKeepsTheLockAndDoesNotAskAgain() {
        registerUser("{'RequireLocationServices':'true'}");
        // The denial arrives while the activity is paused. On resume the lock is still there, and
        // assertSame shows that no new request was made.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup().pause();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(9001, request.requestedPermissions, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        controller.resume();
        assertNotNull(overlay(controller.get(), LocationLockScreenLayout.class));
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void aResultThatReachesARecreatedScreenBeforeItsResumeLocksIt() {
        registerUser("{'RequireLocationServices':'true'}");
        // Only create and start have run, so the result reaches the activity before its first
        // resume, and the lock must still appear once it resumes.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create().start();
        controller.get().onRequestPermissionsResult(9001, new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        controller.resume();
        assertNotNull(overlay(controller.get(), LocationLockScreenLayout.class));
    }

    /**
     * Longitude is always -87. The latitude must match exactly, since the delta is 0.
     */
    private void assertTracks(double latitude) {
        shadowOf(locationManager).simulateLocation(location(latitude, -87));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(latitude, Chest.getLastKnowLocation().getLatitude(), 0);
    }

    /**
     * Fails with a NullPointerException if no usage screen is showing.
     */
    private static void acknowledge(BaseActivity activity) {
        overlay(activity, BackgroundLocationUsageScreenLayout.class)
                .findViewById(R.id.background_location_usage_acknowledge).performClick();
    }

    /**
     * Registers a user with one fleet per settings object.
     */
    private void registerUser(String... settings) {
        // Gson parses this single-quoted JSON leniently. For example, registerUser("{}","{}")
        // builds
        // {'recipients':[{'recipientId':'F0','settings':{}},{'recipientId':'F1','settings':{}}]}.
        StringBuilder json = new StringBuilder("{'recipients':[");
        for (int i = 0; i < settings.length; i++) {
            json.append(i > 0 ? "," : "").append("{'recipientId':'F").append(i).append("','settings':").append(settings[i]).append('}');
        }
        Chest.setUserHelper(new Gson().fromJson(json.append("]}").toString(), UserHelper.class));
    }

    /**
     * Checks only the direct children of the content frame and returns the first of the given
     * type, or null. Nested views are not found.
     */
    private static View overlay(BaseActivity activity, Class<? extends View> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static String message(View lock) {
        return ((TextView) lock.findViewById(R.id.location_lock_message)).getText().toString();
    }

    /**
     * A GPS-provider fix stamped with the current clock time.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
