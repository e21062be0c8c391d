/*
 * Holds the server's JSON answer to an upload. UploadApi parses the response body through
 * Gateway.GSON into this class. The report under notification carries the notification's ids,
 * title, timestamp, HTML message and object type as plain strings.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload;

/**
 * The server's answer to an uploaded batch.
 */
public class ApiRspUpload {

    /**
     * There are no setters, so only JSON parsing fills this field; it is null when the answer has
     * no notification object.
     */
    private ApiRspReport notification;

    public ApiRspReport getNotification() {
        return notification;
    }

    public static class ApiRspReport {

        private String notificationId;
        private String recipientId;
        private String title;
        private String objectId;
        private String timeStamp;
        private String messageHtml;
        private String objectType;

        public String getNotificationId() {
            return notificationId;
        }

        public String getRecipientId() {
            return recipientId;
        }

        public String getTitle() {
            return title;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getMessageHtml() {
            return messageHtml;
        }

        public String getObjectType() {
            return objectType;
        }
    }
}
