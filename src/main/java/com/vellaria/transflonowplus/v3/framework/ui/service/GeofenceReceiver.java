/*
 * Handles a proximity alert broadcast. It drops any alert whose enter or exit direction differs
 * from the one the fence was set up for. Otherwise it hands the fence id, the scheme-specific part
 * of the intent's data URI, to GeofenceViewModel and posts each notification that comes back. The
 * work runs past onReceive under goAsync, and the pending result is finished however the stream
 * ends. A posted notification opens the load's details when it has a load id, and the app's launch
 * screen otherwise.
 */
package com.vellaria.transflonowplus.v3.framework.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.notifications.NotificationAlertHelper;
import com.vellaria.transflonowplus.v3.domain.Scheduler3;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.LoadDetailsActivity;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.GeofenceViewModel;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.PGNotification;

/**
 * Receives the geofences' proximity alerts (data "geofence:&lt;fence id&gt;"); a fence reacts to
 * the transition it was set up for and posts its notifications.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    public static final String EXTRA_ON_ENTER = "on_enter";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras default to true, so an alert without KEY_PROXIMITY_ENTERING counts as an
        // entry and a fence without on_enter reacts to entries; exits pass only when on_enter is
        // false.
        if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, true) != intent.getBooleanExtra(EXTRA_ON_ENTER, true)) {
            return;
        }
        // goAsync keeps the broadcast alive after onReceive returns; doFinally calls finish on
        // completion or on error.
        PendingResult result = goAsync();
        new GeofenceViewModel().handleGeofences(intent.getData().getSchemeSpecificPart())
                .compose(Scheduler3.observable())
                .doFinally(result::finish)
                .subscribe(notification -> post(context, notification),
                        throwable -> Log.e("GeofenceReceiver", "geofence transition failed", throwable));
    }

    private static void post(Context context, PGNotification notification) {
        // Empty asks for no notification and is skipped.
        if (notification instanceof PGNotification.Empty) {
            return;
        }
        Intent open = notification.getLoadId() != null
                ? new Intent(context, LoadDetailsActivity.class).putExtra(LoadDetailsActivity.EXTRA_ID, notification.getLoadId())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationAlertHelper.showNotification(context,
                String.valueOf(notification.getLoadId() != null ? notification.getLoadId() : notification.getEventId()).hashCode(),
                notification.getTitle() != null ? notification.getTitle() : context.getString(R.string.app_name),
                notification.getText(), open);
    }
}
