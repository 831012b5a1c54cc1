package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push service. It reaches no push server; a() of its builder keeps the
 * handler that an opened notification would be handed to.
 */
public class aj {
    public static j notificationOpenedHandler;

    public interface j {
        void a(ac result);
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        private j handler;

        public Builder a(j handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean option) {
            Log.i("OneSignal", "option " + option);
            return this;
        }

        public void a() {
            notificationOpenedHandler = handler;
            Log.i("OneSignal", "started, opened-notification handler " + handler);
        }
    }
}
