/*
 * setApplicationId only logs the id here, unlike the Facebook SDK, which keeps it for its later
 * calls.
 */
package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK set-up; it reaches no server and logs the application id.
 */
public class FacebookSdk {
    public static void setApplicationId(String applicationId) {
        Log.i("FacebookSdk", "application id " + applicationId);
    }
}
