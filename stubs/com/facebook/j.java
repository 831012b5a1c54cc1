package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK set-up; it reaches no server and logs the application id.
 */
public class j {
    public static void a(String applicationId) {
        Log.i("FacebookSdk", "application id " + applicationId);
    }
}
