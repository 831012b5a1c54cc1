/*
 * The context is ignored here, whereas the Facebook class uses it to load and show its ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network interstitial. It reaches no ad network and shows
 * nothing: loadAd() fails each load, as on a machine with no ad network, and tells the listener.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "interstitial load " + placementId + " failed: no ad network");
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean show() {
        Log.i("FacebookAds", "interstitial show " + placementId + ": nothing loaded");
        return false;
    }
}
