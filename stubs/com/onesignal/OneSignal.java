package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push service. It reaches no push server; init() of its builder keeps
 * the handler that an opened notification would be handed to.
 */
public class OneSignal {
    public static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * The context is ignored here, whereas OneSignal's startInit keeps it so that init can
     * register the device.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            Log.i("OneSignal", "unsubscribe when notifications are disabled " + unsubscribe);
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
            Log.i("OneSignal", "started, opened-notification handler " + handler);
        }
    }
}
