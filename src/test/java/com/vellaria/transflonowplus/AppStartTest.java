/*
 * Robolectric tests of the application class at startup. They check that it is the app context and
 * registers its instance, its component and a notification channel. They also check that its
 * activity counters follow the lifecycle, that the file logger writes only while remote logging is
 * on, and that two custom font text views load a typeface.
 */
package com.vellaria.transflonowplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;



import com.drivewyze.AlertActivity;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.ui.widgets.RobotoBlackTextView;
import com.vellaria.transflonowplus.ui.widgets.RobotoLightTextView;
import com.vellaria.transflonowplus.util.notifications.NotificationAlertHelper;
import com.vellaria.transflonowplus.v2.inject.application.AppComponentProvider;
import com.vellaria.transflonowplus.v2.mvvm.model.component.analytics.transflo.TransfloAnalyticsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric's application object, which the runner has already created before each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateInitialisesTheApp() {
        assertTrue(context instanceof TransFloApp);
        assertEquals(context, TransFloApp.instance);
        assertNotNull(AppComponentProvider.getAppComponent());
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotificationAlertHelper.CHANNEL_ID));
    }

    @Test
    public void countersFollowActivitiesAndAlertActivitySendsItsEvent() {
        // No activity has started yet, so the app is not in the foreground.
        assertFalse(TransFloApp.isAppInForeground());
        ActivityController<AlertActivity> controller = Robolectric.buildActivity(AlertActivity.class).create();
        // create alone counts the activity as the last one in the stack while the app is still not
        // in the foreground; start changes that.
        assertTrue(TransFloApp.isLastActivityInStack());
        controller.start();
        assertTrue(TransFloApp.isAppInForeground());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TransfloAnalyticsProvider.TAG)) {
            // Only an INFO log that contains the event text counts as sent.
            sent |= item.type == Log.INFO && item.msg.contains("event 205003");
        }
        assertTrue(sent);
        // After stop and destroy, both checks return to false.
        controller.stop().destroy();
        assertFalse(TransFloApp.isAppInForeground());
        assertFalse(TransFloApp.isLastActivityInStack());
    }

    @Test
    public void fileLoggerWritesOnlyWhenRemoteLoggingIsOn() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File log = new File(downloads, "TFMPWebLog.txt");

        // With remote logging off nothing is written, and the file is not even created.
        TransFloApp.FileLogger.appendWebLog("off");
        assertFalse(log.exists());

        // commit writes synchronously, so the logger sees the flag at once.
        preferences().edit().putBoolean(Chest.REMOTE_LOGGING, true).commit();
        // The downloads directory is created before the logger writes to it.
        downloads.mkdirs();
        TransFloApp.FileLogger.appendWebLog("first");
        TransFloApp.FileLogger.appendWebLog("second");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        // Each line is a timestamp in the form yyyy-MM-dd HH:mm:ss.SSS, a space, then the message.
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} first"));

        File geofence = new File(downloads, TransFloApp.FileLogger.GEOFENCE_FILE);
        Files.write(geofence.toPath(), "x".getBytes());
        // deleteLogFile removes the geofence file but leaves the web log in place.
        TransFloApp.FileLogger.deleteLogFile();
        assertFalse(geofence.exists());
        assertTrue(log.exists());
    }

    @Test
    public void robotoViewsLoadTheirFonts() {
        assertNotNull(new RobotoBlackTextView(context).getTypeface());
        assertNotNull(new RobotoLightTextView(context).getTypeface());
    }

    private android.content.SharedPreferences preferences() {
        // The preferences file is named from the build type, e.g. "tfn_debug" for a debug build.
        return context.getSharedPreferences("tfn_" + BuildConfig.BUILD_TYPE, Context.MODE_PRIVATE);
    }
}
