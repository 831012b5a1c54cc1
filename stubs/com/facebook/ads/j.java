package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network interstitial. It reaches no ad network and shows
 * nothing: a() fails each load, as on a machine with no ad network, and tells the listener.
 */
public class j implements a_2 {
    private final String placementId;
    private l listener;

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(l listener) {
        this.listener = listener;
    }

    public void a() {
        Log.i("FacebookAds", "interstitial load " + placementId + " failed: no ad network");
        if (listener != null) {
            listener.a(this, new c());
        }
    }

    public void b() {
        Log.i("FacebookAds", "interstitial show " + placementId + ": nothing loaded");
    }
}
