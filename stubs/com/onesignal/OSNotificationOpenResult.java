package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal result of an opened notification: the notification, whose payload
 * carries the additional data, and the action.
 */
public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
    public OSNotificationAction action = new OSNotificationAction();

    public static class OSNotification {
        public OSNotificationPayload payload = new OSNotificationPayload();
    }

    /**
     * This payload holds only additionalData; OneSignal's payload also carries the title, the body
     * and other fields.
     */
    public static class OSNotificationPayload {
        public JSONObject additionalData;
    }
}
