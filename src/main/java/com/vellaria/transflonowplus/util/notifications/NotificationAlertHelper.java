/*
 * Creates the high-importance alert channel and posts notifications on it that open an Intent when
 * tapped. createNotificationChannels has to run before showNotification on API 26 and above, or
 * the posted notification has no channel to show on.
 */
package com.vellaria.transflonowplus.util.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vellaria.transflonowplus.R;

/**
 * Creates the app's notification channel.
 */
public class NotificationAlertHelper {

    public static final String CHANNEL_ID = "transflo_alerts";

    public static void createNotificationChannels(Context context) {
        // Channels only exist from API 26; below it the builder's channel id is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_alerts),
                    NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Posts a notification on the alert channel that opens the given screen.
     */
    public static void showNotification(Context context, int id, String title, String text, Intent open) {
        // FLAG_UPDATE_CURRENT makes a later post with the same id replace the extras of the
        // earlier pending intent. FLAG_IMMUTABLE is only defined from API 23, hence the version
        // check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The id is both the notification id and the pending intent's request code. Posting again
        // with the same id replaces the shown notification, and different ids keep separate
        // intents. Auto-cancel dismisses the notification when it is tapped.
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
                .build());
    }
}
