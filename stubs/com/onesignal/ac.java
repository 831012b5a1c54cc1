package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal result of an opened notification: the notification a, whose payload d
 * carries the data f, and the action b.
 */
public class ac {
    public Notification a = new Notification();
    public ab b = new ab();

    public static class Notification {
        public Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject f;
    }
}
