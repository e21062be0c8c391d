package com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel;

/**
 * A notification a geofence transition asks for; {@link Empty} asks for none. A load's
 * notification carries its load id, an event's its event id.
 */
public class PGNotification {

    private final String title;
    private final String text;
    private final String eventId;
    private final String loadId;

    public PGNotification(String title, String text, String eventId, String loadId) {
        this.title = title;
        this.text = text;
        this.eventId = eventId;
        this.loadId = loadId;
    }

    public static PGNotification empty() {
        return new Empty();
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLoadId() {
        return loadId;
    }

    public static class Empty extends PGNotification {
        public Empty() {
            super(null, null, null, null);
        }
    }
}
