/*
 * Carries the server's report on an uploaded batch as seven strings fixed by the constructor. The
 * class declares no getters, so its fields can be read only through reflection, as Gson
 * serialization does.
 */
package com.vellaria.transflodocscan.api.entity;

/**
 * The server's report on an uploaded batch.
 */
public class PTCUploadReport {

    private final String notificationId;
    private final String recipientId;
    private final String title;
    private final String objectId;
    private final String timeStamp;
    private final String messageHtml;
    private final String objectType;

    /**
     * Stores each argument as given, null included; nothing is checked or parsed, so timeStamp
     * keeps its text form.
     */
    public PTCUploadReport(String notificationId, String recipientId, String title, String objectId,
                           String timeStamp, String messageHtml, String objectType) {
        this.notificationId = notificationId;
        this.recipientId = recipientId;
        this.title = title;
        this.objectId = objectId;
        this.timeStamp = timeStamp;
        this.messageHtml = messageHtml;
        this.objectType = objectType;
    }
}
