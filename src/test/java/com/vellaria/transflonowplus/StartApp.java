/*
 * Runs the app inside Robolectric as a single test. It starts a StubServer, on the port given by
 * the "port" system property or on 0, and points Chest's API host at it. It then builds the
 * launcher activity and each activity that one starts in turn, printing the text of every visible
 * text view. The loop follows one chain and stops at the first screen that starts nothing.
 */
package com.vellaria.transflonowplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellaria.stubserver.StubServer;
import com.vellaria.transflonowplus.data.Chest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (Robolectric plays the host): the server stand-in, then the
 * launcher activity and each activity it starts, and prints the texts each screen shows. Run: see
 * README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the port system property, e.g. -Dport=8080, and falls back to
        // 0.
        StubServer server = new StubServer(Integer.getInteger("port", 0));
        Context context = RuntimeEnvironment.getApplication();
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Server stand-in on 127.0.0.1:" + server.getPort());
        // Like the host, start each activity that the shown one starts in its turn.
        for (Intent intent = launcher; intent != null; ) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
            // Only the next started intent is taken; any further intents that screen started are
            // not visited.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // An invisible view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so each screen prints as a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
