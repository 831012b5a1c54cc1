/*
 * showAd only writes a log.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp interstitial; it reaches no ad network, shows nothing and logs the ask.
 */
public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartApp", "showAd: no ad network");
    }
}
