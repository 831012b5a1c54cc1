/*
 * Prepares the process before any screen runs. It installs MultiDex when the base context is
 * attached. Then it starts the StartApp and Facebook ad SDKs with the ids from AdIds, and starts
 * OneSignal push with a handler for opened notifications.
 */
package com.zalmenix.osxfreeringtone.Siddhaye;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;

public class Vinayakaya extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StartAppSDK.init(this.getApplicationContext(), AdIds.startAppId, AdIds.startAppSecondId);
        FacebookSdk.setApplicationId(AdIds.facebookAppId);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is set and ahead of onCreate, so classes in secondary
        // dex files can load before the SDK setup there uses them.
        MultiDex.install(this);
    }

    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult notificationResult) {
            // Reads the action type and, only when the payload carries extra data, its customkey
            // value with null as the default.
            OSNotificationAction.ActionType actionType = notificationResult.action.type;
            JSONObject data = notificationResult.notification.payload.additionalData;
            String customKey;

            if (data != null) {
                customKey = data.optString("customkey", null);
            }

            OSNotificationAction.ActionType actionTaken = OSNotificationAction.ActionType.ActionTaken;
        }
    }
}
