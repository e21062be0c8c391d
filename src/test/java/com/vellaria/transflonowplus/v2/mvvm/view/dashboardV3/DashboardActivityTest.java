/*
 * Exercises the dashboard screen end to end against a StubServer on a local port, with the driver
 * logged in through RegistrationModel.loginHOS before or after the activity starts. Each test
 * builds the activity through start(), which keeps the ActivityController so later lifecycle steps
 * (resume after login, pause) can act on the same instance. The tests then drive the header
 * fragment with synthetic touches, edit the server's JSON data to provoke fleet validation
 * outcomes, and read the results back from Chest, the started intents and the shown dialog.
 * Asynchronous work is awaited by polling with waitFor, which idles the main looper between
 * checks.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.dashboardV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vellaria.stubserver.StubServer;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.web.WebTarget;
import com.vellaria.transflonowplus.data.provider.token_registration.DriverTokenHelper;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.ui.activities.web.WebViewActivity;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.RegistrationModel;
import com.vellaria.transflonowplus.v2.mvvm.view.registration.HOSLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric runs the activity on the JVM, so the main looper only advances when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Recreated for every test so each one starts from the server's initial data.
     */
    private StubServer server;
    /**
     * Kept from start() so tests can move the same activity through later lifecycle steps.
     */
    private ActivityController<DashboardActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, and the API host is pointed at the port it
        // reports, so all app requests go to this server.
        server = new StubServer(0);
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port.
        server.stop();
    }

    @Test
    public void newDriverLogsInFirst() throws Exception {
        // Started before login, so the activity must send the driver to the HOS login screen and
        // show no header yet.
        DashboardActivity activity = start();
        assertEquals(HOSLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(header(activity));
        login();
        // Going through pause, stop, restart and resume acts like returning from the login screen,
        // which is when the header fragment is expected to be added.
        controller.pause().stop().restart().start().resume();
        assertTrue(header(activity) instanceof DashboardV3Fragment);
    }

    @Test
    public void headerShowsPlaceholderThenFleetLogo() throws Exception {
        login();
        DashboardActivity activity;
        ImageView logo;
        // Starting the activity and reading the logo inside the lock makes the first check see the
        // 16-wide placeholder; once the lock is released, the wait polls for the 40-wide logo.
        synchronized (server.data()) { // holds the stand-in's answers
            activity = start();
            logo = activity.findViewById(R.id.tablet_header_dash_company_logo);
            assertEquals(16, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        }
        waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(ImageView.ScaleType.FIT_CENTER, logo.getScaleType());
        assertEquals(View.GONE, activity.findViewById(R.id.tablet_header_fleet_indicator).getVisibility());
    }

    @Test
    public void tapOnHeaderWithTwoFleetsSwapsFleet() throws Exception {
        login();
        // Adding a second recipient and saving the helper again gives the user two fleets, which
        // makes the fleet indicator visible and the header open a swap dialog on tap.
        UserHelper user = Chest.getUserHelper(TransFloApp.instance);
        user.addRecipient(new Gson().fromJson(TransFloApi.getRecipient(TransFloApp.instance, "NTRX"), RecipientHelper.class));
        Chest.setUserHelper(user);
        DashboardActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tablet_header_fleet_indicator).getVisibility());

        // Equal start and end points make this a tap at (50, 50) on the header view.
        touch(header(activity).requireView(), 50, 50);
        // Advancing the looper by 500 ms lets the tap be recognised and the dialog fragment be
        // committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DialogFragment swap = (DialogFragment) header(activity).getChildFragmentManager()
                .findFragmentByTag(DashboardV3Fragment.FLEET_SWAP_FRAGMENT_TAG);
        ListView fleets = ((androidx.appcompat.app.AlertDialog) swap.getDialog()).getListView();
        assertEquals(2, fleets.getCount());
        // Position 1 selects the second of the two listed fleets.
        fleets.performItemClick(null, 1, 1);
        assertEquals("NTRX", Chest.RegistrationInfo.getRecipientId());
    }

    @Test
    public void pickedFleetGetsItsHeaderAndValidation() throws Exception {
        login();
        UserHelper user = Chest.getUserHelper(TransFloApp.instance);
        RecipientHelper ntrx = new Gson().fromJson(TransFloApi.getRecipient(TransFloApp.instance, "NTRX"), RecipientHelper.class);
        // Copying the first fleet's registration fields into the new one lets validation for the
        // picked fleet succeed.
        ntrx.getRegistrationFields().addAll(user.getRecipient("MAVM").getRegistrationFields()); // the driver's credentials
        user.addRecipient(ntrx);
        Chest.setUserHelper(user);
        // The preset token is cleared by fleet validation, so the wait on it below tells when
        // validation of the new fleet has run.
        Chest.putString("push_registration_NTRX", "token");
        DashboardActivity activity = start();
        Fragment before = header(activity);
        touch(before.requireView(), 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((androidx.appcompat.app.AlertDialog) ((DialogFragment) before.getChildFragmentManager()
                .findFragmentByTag(DashboardV3Fragment.FLEET_SWAP_FRAGMENT_TAG)).getDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> Chest.getString("push_registration_NTRX", null) == null);
        // After the switch, the header is a new fragment instance, not the one that was tapped.
        assertNotSame(before, header(activity));
        ImageView logo = activity.findViewById(R.id.tablet_header_dash_company_logo);
        waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void downwardFlingRefreshesTheHeader() throws Exception {
        login();
        DashboardActivity activity = start();
        Fragment before = header(activity);
        // From y=10 to y=200 in 20 ms, with a move event at y=105, reads as a downward fling,
        // after which the header fragment is replaced.
        touch(before.requireView(), 10, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, header(activity));
    }

    @Test
    public void validDriverKeepsFleetWithNewDriverToken() throws Exception {
        login();
        // Sets the valid-driver flag and a push token before start, so the test can check that
        // validation clears both and keeps MAVM as the fleet.
        Chest.putString(Chest.RegistrationInfo.IS_VALID_DRIVER_FOR_DIVISION_ACTIVED, "device");
        Chest.putString("push_registration_MAVM", "token");
        start();
        // A non-empty token header shows the new driver token has been stored.
        waitFor(() -> !DriverTokenHelper.getInstance().createTokenHeader().isEmpty());
        assertEquals("MAVM", Chest.RegistrationInfo.getRecipientId());
        assertEquals("MAVM", Chest.getRecipientActived(TransFloApp.instance).getRecipientId());
        assertNull(Chest.getString(Chest.RegistrationInfo.IS_VALID_DRIVER_FOR_DIVISION_ACTIVED, null));
        assertNull(Chest.getString("push_registration_MAVM", null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectedDriverSeesTheErrorUntilPause() throws Exception {
        login();
        // Changing the password on the server makes the credentials stored by login fail on the
        // dashboard's validation.
        driver().addProperty("password", "changed");
        start();
        assertEquals("Invalid driver id or password", waitForDialog());
        // Pausing the activity must hide the error dialog.
        controller.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void answerWithoutFleetGivesIntegrationError() throws Exception {
        login();
        // An empty fleets list in the driver's answer gives the integration error, and the stored
        // recipient id stays MAVM.
        driver().add("fleets", new JsonArray());
        DashboardActivity activity = start();
        assertEquals(activity.getString(R.string.fleet_validation_integration_error), waitForDialog());
        assertEquals("MAVM", Chest.RegistrationInfo.getRecipientId());
    }

    @Test
    public void fleetAskingForWebFormOpensIt() throws Exception {
        login();
        server.findById("recipients", "recipientId", "MAVM").addProperty("webFormUrl", "/forms/MAVM");
        DashboardActivity activity = start();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebTarget target = intent.getParcelableExtra(WebViewActivity.EXTRA_WEB_TARGET);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/forms/MAVM", target.getUrl());
        assertEquals("MAVM", target.getRecipientId());
    }

    private static void login() {
        // Blocks on the login result and fails the test unless it reports success; Chest then
        // holds the driver's session.
        assertTrue(new RegistrationModel().loginHOS("driver1", "secret1").toBlocking().single().isSuccess());
    }

    private DashboardActivity start() {
        // setup() runs the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        return controller.get();
    }

    private static Fragment header(DashboardActivity activity) {
        // Returns null while no fragment sits in the header container, which the first test relies
        // on before login.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_header);
    }

    private JsonObject driver() {
        // Returns the live JSON object of driver1, so edits to it change the server's next
        // answers.
        return server.findById("users", "username", "driver1");
    }

    /**
     * A touch from (50, fromY) to (50, toY): a tap when both are equal, else a 20 ms fling.
     */
    private static void touch(View view, int fromY, int toY) {
        // All three events share the down time t; the move comes 10 ms after it and the up 20 ms
        // after it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        if (fromY != toY) {
            // The single move event sits at the midpoint, for example y=105 for a touch from 10 to
            // 200.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private String waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message view holds the text that tests compare with server or resource
        // strings.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 25 ms apart, about 5 seconds in all, idling the main looper after each
        // sleep so posted callbacks run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that never became true fails here.
        assertTrue(condition.getAsBoolean());
    }
}
