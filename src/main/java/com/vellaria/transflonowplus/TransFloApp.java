/*
 * Sets up app-wide services when the process starts, and counts activity lifecycle events to tell
 * whether the app is in the foreground or down to its last activity. onCreate stores the
 * singleton, resets the counters and registers the instance as its own lifecycle listener. It then
 * initializes the settings stores, dependency injection, fonts, analytics and the global RxJava
 * error handler. FileLogger is a static helper that, while the remote-logging setting is on,
 * appends timestamped lines to named files in the public Downloads folder. The two counters are
 * static and are shared by the callbacks and the static query methods.
 */
package com.vellaria.transflonowplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.ArrayMap;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.drivewyze.AlertActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vellaria.android.analytics.Analytics;
import com.vellaria.android.analytics.AnalyticsEventCode;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.CloudLogisticsChest;
import com.vellaria.transflonowplus.processor.ProcessorHelper;
import com.vellaria.transflonowplus.ui.activities.alk.data.ALKManager;
import com.vellaria.transflonowplus.util.BehaviorHelper;
import com.vellaria.transflonowplus.util.FontUtil;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.TimeUtils;
import com.vellaria.transflonowplus.util.dictionary.DictionaryUtils;
import com.vellaria.transflonowplus.util.notifications.NotificationAlertHelper;
import com.vellaria.transflonowplus.v2.inject.application.AppComponentProvider;
import com.vellaria.transflonowplus.v2.inject.application.DaggerAppComponent;
import com.vellaria.transflonowplus.v2.inject.application.modules.AppModule;
import com.vellaria.transflonowplus.v2.inject.application.modules.RepoModule;
import com.vellaria.transflonowplus.v2.inject.application.modules.StorageModule;
import com.vellaria.transflonowplus.v2.mvvm.model.component.analytics.transflo.TransfloAnalyticsProvider;
import com.vellaria.transflonowplus.v2.view.TypefaceMgr;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

/*
* A class representing the TransFlo application, tracking the activity lifecycle
*/
public class TransFloApp
        extends Application
        implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = Log.getNormalizedTag(TransFloApp.class);
    /**
     * Set in onCreate, so it is null until the Application object has been created.
     */
    public static TransFloApp instance;
    /**
     * Rises in onActivityCreated and falls in onActivityDestroyed, so it equals the number of live
     * activities.
     */
    private static int createdActivities = 0;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; any value above zero means some
     * activity is currently started.
     */
    private static int startedActivities = 0;

    public static class FileLogger {

        public static final String DW_FILE = "dw.txt";
        public static final String GEOFENCE_FILE = "geofence.txt";
        public static final String HOS_FILE = "hos.txt";
        public static final String REFRESH_FILE = "configRefresh.txt";
        /**
         * Holds the absolute path of whichever file makeLog or deleteLogFile touched last.
         */
        public static String FILE_PATH;

        /**
         * Overwritten from the settings store on every makeLog call, so assigning it directly has
         * no lasting effect.
         */
        public static boolean shouldLog = false;

        public static void appendLog(String text) {
        }

        public static void appendLog(String text, String fileName){
        }

        public static void appendBCLog(String text) {
            makeLog(text, "BCLog.txt");
        }

        public static void appendDOTMotionLog(String text){
            makeLog(text, "DOTMotion.txt");
        }

        public static void appendLoadLog(String text){
            makeLog(text, "LoadInfo.txt");
        }

        public static void appendWebLog(String text){
            makeLog(text, "TFMPWebLog.txt");
        }

        public static void appendDOTDialLog(String text){
            makeLog(text, "DOTDial.txt");
        }

        private static void makeLog(String text, String fileName) {
            // The setting is reread on each call, so turning remote logging on or off takes effect
            // on the next entry without a restart.
            shouldLog = Chest.getRemoteLogging();
            if (shouldLog) {
                Log.d("REMOTELOG", text);
                // Files go to the shared Downloads directory rather than app-private storage, one
                // file per log name.
                File root = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                File logFile = new File(root, fileName);
                FILE_PATH = logFile.getAbsolutePath();

                try {
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    BufferedWriter writer = null;
                    try {
                        writer = new BufferedWriter(new FileWriter(logFile, true));
                        String currentDateTime = TimeUtils.getCurrentTimeStringWithMilli();
                        // The timestamp is prefixed with no separator, and newLine ends each
                        // entry, giving one line per call.
                        writer.append(currentDateTime + text);
                        writer.newLine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null)
                            writer.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public static void deleteLogFile() {
            File root = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
            // Only the geofence file is removed; the other log files stay in place.
            File logFile = new File(root, GEOFENCE_FILE);
            FILE_PATH = logFile.getAbsolutePath();
            try {
                if (logFile.exists()) {
                    logFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * onCreate()
    *
    * Override onCreate from Application.  Initialize the app-wide helpers and components here.
    */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that code run during the rest of initialization can reach the
        // instance.
        instance = this;

        // Reset before the listener is registered, so the counts start from this process's own
        // activities.
        createdActivities = 0;
        startedActivities = 0;
        // Registered before any activity exists, so every create and start event is counted.
        registerActivityLifecycleCallbacks(this);

        // Tags crash reports with manufacturer, model and build ID.
        FirebaseCrashlytics.getInstance()
                .setCustomKey("device", Build.MANUFACTURER + " - " + Build.MODEL + " - " + Build.ID);

        //create notification channels
        NotificationAlertHelper.createNotificationChannels(this);

        //access the application settings
        Chest.init(this, "tfn_" + BuildConfig.BUILD_TYPE);

        //access the application settings
        CloudLogisticsChest.init(this, "cloud_logistics" + BuildConfig.BUILD_TYPE);

        //init the behavior helper
        BehaviorHelper.init(this);

        // The component is built and published after Chest, CloudLogisticsChest and BehaviorHelper
        // are initialized. Its storage module uses the same "tfn_release" preference name and
        // private mode as Chest.
        AppComponentProvider.setAppComponent(DaggerAppComponent.builder()
                .appModule(new AppModule(this, getPackageName()))
                .storageModule(new StorageModule(this,
                        "tfn_" + BuildConfig.BUILD_TYPE,
                        android.content.Context.MODE_PRIVATE,
                        getString(R.string.config_authority)))
                .repoModule(new RepoModule())
                .build());

        //initialize the font utilities
        FontUtil.init(this.getAssets());
        TypefaceMgr.getInstance().setContext(this);

        //init process helper
        ProcessorHelper.init(this);

        //init the dictionary
        DictionaryUtils.init(this);

        //Force software button use in the action bar
        try {
            // Reflection sets the framework's private permanent-menu-key flag to false, so the
            // action bar shows an overflow button even on devices with a hardware menu key. If the
            // field is missing or inaccessible, the exception is logged and startup continues.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            Log.e(TAG, "can't add software menu", ex);
        }

        //init the alk
        ALKManager.instance.init(this);

        //init Firebase
        FirebaseApp.initializeApp(this);

        // Registering the provider with the Analytics singleton lets later sendEvent calls, such
        // as the alert event below, reach it.
        TransfloAnalyticsProvider provider = new TransfloAnalyticsProvider(this);
        Analytics.getInstance(this).addProvider(provider);

        // Replacing RxJava's default handler stops undeliverable errors from being rethrown and
        // crashing the app; they are only logged at debug level by their message.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Log.d("RxJava Global Error", throwable.getMessage());
        });

        //init injectors

        new Injector();
    }

    /*
    * onTerminate()
    *
    * Override terminate to stop tracking the activity lifecycle.  This is not normal to call, it's generally used by the emulator
    * only.
    */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the lifecycle callbacks registered in onCreate; the counters keep their last
        // values.
        unregisterActivityLifecycleCallbacks(this);
    }


    /*
    * getInternalDBPath()
    *
    * Returns the path of an internal database file
    */
    public File getInternalDBPath(String dbName) {
        // Delegates to Context.getDatabasePath, which returns the file location for the named
        // database whether or not the database exists yet.
        return super.getDatabasePath(dbName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities++;
        Log.d("ActivityCreate", activity.getLocalClassName() + " : " + createdActivities);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    /**
     * The platform invokes this callback only on Android 10 (API 29) and later, so older devices
     * never send the alert analytics event.
     */
    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {
        if (activity instanceof AlertActivity)
            sendAnalyticsEvent();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities--;
    }

    /**
     * True only when exactly one activity is alive, for example while the final activity is still
     * open. Zero, as before any activity is created, returns false.
     */
    public static boolean isLastActivityInStack() {
        return createdActivities == 1;
    }

    /**
     * Returns false once every started activity has stopped, such as after the app moves to the
     * background.
     */
    public static boolean isAppInForeground() {
        return startedActivities > 0;
    }

    private void sendAnalyticsEvent() {
        // Sends a fixed event code with an empty parameter map each time an AlertActivity finishes
        // starting.
        AnalyticsEventCode eventCode = new AnalyticsEventCode(205003);
        ArrayMap<String, Object> params = new ArrayMap<>();
        Analytics.getInstance(this).sendEvent(eventCode, params);
    }
}
