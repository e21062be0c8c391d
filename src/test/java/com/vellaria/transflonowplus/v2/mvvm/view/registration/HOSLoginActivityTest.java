/*
 * Tests the HOS login screen and the registration and network layers it uses, against a StubServer
 * on a local port. setUp builds a fresh HOSLoginActivity after pointing the API host at the
 * server. Most tests go through submit, which fills both fields, clicks a button and polls until a
 * toast or an error dialog appears. The results are then read from the toast, the dialog text,
 * Chest and the server's JSON data. The last tests call RegistrationModel, TransFloApi and
 * GetMethod directly, and check how failures map to JustThrowable error and HTTP codes.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.vellaria.stubserver.StubServer;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.errors.JustThrowable;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.processor.net.methods.GetMethod;
import com.vellaria.transflonowplus.v2.mvvm.model.FlowableResponse;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.RegistrationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HOSLoginActivityTest {

    private StubServer server;
    private HOSLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
        // The activity is built only after the host is set, so its requests reach this test's
        // server.
        activity = Robolectric.buildActivity(HOSLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void knownDriverLogsIn() throws Exception {
        submit(R.id.hos_login, "driver1", "secret1");
        assertEquals(activity.getString(R.string.hos_login_success), ShadowToast.getTextOfLatestToast());
        // A successful login stores an authorization header with the Bearer scheme.
        assertTrue(Chest.RegistrationInfo.getAuthorizationHeader().startsWith("Bearer "));
        assertEquals("MAVM", Chest.RegistrationInfo.getRecipientId());
        assertEquals("driver1", Chest.getUserHelper(activity).getEmail());
        assertEquals("MAVM", Chest.getRecipientActived(activity).getRecipientId());
        // The server records a registration entry under the driver's username.
        assertTrue(server.data().getAsJsonObject("registrations").has("driver1"));
    }

    @Test
    public void driverOfAnotherFleetGetsThatFleetsProfile() throws Exception {
        // Adds a user whose only fleet is NTRX, so login must load that fleet's profile rather
        // than MAVM's.
        server.data().getAsJsonArray("users").add(com.google.gson.JsonParser.parseString(
                "{username: lindqvist, password: Reefer-2210, firstName: Ana, lastName: Lindqvist,"
                        + " phone: '5551230002', fleets: [NTRX]}"));
        submit(R.id.hos_login, "lindqvist", "Reefer-2210");
        assertEquals("Northrax Freight", Chest.getRecipientActived(activity).getName());
    }

    @Test
    public void loginClosesTheScreenButPasswordResetDoesNot() throws Exception {
        // A password reset for a known name leaves the screen open, while a successful login then
        // finishes it.
        submit(R.id.hos_forgot_password, "driver1", "");
        assertFalse(activity.isFinishing());
        submit(R.id.hos_login, "driver1", "secret1");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        submit(R.id.hos_login, "driver1", "wrong");
        assertEquals("Invalid driver id or password", shownError());
        // A rejected login leaves no user helper stored.
        assertEquals(null, Chest.getUserHelper(activity));
    }

    @Test
    public void forgotPasswordNeedsAKnownName() throws Exception {
        // An empty name gives the resource message, an unknown name the server's message, and a
        // known name a toast plus an entry in passwordResets.
        submit(R.id.hos_forgot_password, "", "");
        assertEquals(activity.getString(R.string.dialog_message_password_reset_invalid_email), shownError());

        submit(R.id.hos_forgot_password, "nobody", "");
        assertEquals("No account was found for nobody", shownError());

        submit(R.id.hos_forgot_password, "driver1", "");
        assertEquals(activity.getString(R.string.hos_password_reset_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("driver1", server.data().getAsJsonArray("passwordResets").get(0).getAsString());
    }

    @Test
    public void autoRegisterIsRefusedForThisFlavor() {
        FlowableResponse response = new RegistrationModel().autoRegister("device", null).toBlocking().single();
        assertFalse(response.isSuccess());
        assertEquals("This action is not supported", response.getMessage());
    }

    @Test
    public void serverErrorsMapToTheirCodes() {
        // Each case gives the expected error code, the HTTP code, and the message (or null to skip
        // the message check): an unknown fleet gives 5000 with HTTP 404.
        assertCode(5000, 404, "Unknown fleet NONE", () -> TransFloApi.getRecipient(TransFloApp.instance, "NONE"));
        // A fleet registration update in this state gives code 401 and an HTTP code of 0.
        assertCode(401, 0, null, () -> TransFloApi.updateFleetRegistration(TransFloApp.instance, "{}"));
        // A route that answers 503 with an empty body, reached through a raw GetMethod below.
        server.route("GET", "/busy", request -> new StubServer.Reply(503, "text/plain", new byte[0]));
        int[] readTimeout = {0};
        // The anonymous subclass records the read timeout the base configuration sets, which must
        // be 20000 ms; the 503 answer itself gives code 1500.
        assertCode(1500, 503, null, () -> new GetMethod(null, "busy") {
            @Override
            protected void configureConnection(URL url) throws IOException {
                super.configureConnection(url);
                readTimeout[0] = connection.getReadTimeout();
            }
        }.perform(TransFloApp.instance));
        assertEquals(20000, readTimeout[0]);
        // With the server stopped, the request cannot connect and gives the same code 1500 as the
        // 503 case, but with an HTTP code of 0.
        server.stop();
        assertCode(1500, 0, null, () -> TransFloApi.getRecipient(TransFloApp.instance, "MAVM"));
    }

    /**
     * Lets the lambdas above throw the checked JustThrowable, which standard functional interfaces
     * do not allow.
     */
    private interface Call {
        String run() throws JustThrowable;
    }

    /**
     * Fails if the call returns normally; the message is compared only when a non-null one is
     * given.
     */
    private static void assertCode(int code, int httpCode, String message, Call call) {
        try {
            call.run();
            fail("no error");
        } catch (JustThrowable e) {
            assertEquals(code, e.getErrorCode());
            assertEquals(httpCode, e.getHttpCode());
            if (message != null) {
                assertEquals(message, e.getMessage());
            }
        }
    }

    private void submit(int button, String username, String password) throws InterruptedException {
        // Clearing earlier toasts and dialogs stops a leftover from the previous submit from
        // ending the wait at once.
        ShadowToast.reset();
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.hos_username)).setText(username);
        ((EditText) activity.findViewById(R.id.hos_password)).setText(password);
        // The click starts the request; the loop below waits up to 200 × 25 ms, about 5 seconds,
        // idling the main looper after each sleep.
        activity.findViewById(button).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && !errorShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A ProgressDialog is ignored because it shows while the request is running and is not a
        // result.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    private String shownError() {
        // Assumes a dialog has been shown; with none, this throws a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
