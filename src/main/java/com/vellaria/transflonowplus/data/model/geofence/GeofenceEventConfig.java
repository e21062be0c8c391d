package com.vellaria.transflonowplus.data.model.geofence;

/**
 * A fleet's geofence event: its id and the notification it shows; the text may hold the tags
 * &lt;name&gt; and &lt;address&gt;.
 */
public class GeofenceEventConfig {

    private int id;
    private String notificationTitle;
    private String notificationText;

    public int getId() {
        return id;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }
}
