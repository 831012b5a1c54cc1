package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener: onAdLoaded, onError on a failed
 * load, and the events of an ad that is shown, which this stand-in never shows.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
