/*
 * init only writes an info log.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK set-up; it reaches no ad network and logs its ids.
 */
public class StartAppSDK {
    public static void init(Context context, String appId, String secondId) {
        Log.i("StartApp", "init " + appId + " " + secondId);
    }
}
