/*
 * Throttles interstitial ads with a shared static counter. Every call counts, and only the call
 * that reaches showEvery loads a Facebook interstitial. That ad is shown once loaded, or replaced
 * by a StartApp ad if loading fails.
 */
package com.zalmenix.osxfreeringtone.Siddhaye;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialAds {
    public static int showCount;
    public static int showEvery = 3;
    public static void countAndShowAd(final Context context) {
        // With showEvery at 3 and showCount starting at 0, calls one and two return at once and
        // call three loads an ad. The counter is reset before loading, so a failed load still
        // waits three more calls.
        showCount++;
        if(showCount == showEvery) {
            final InterstitialAd interstitialAd = new InterstitialAd(context, AdIds.fbInterstitialPlacementId);
            showCount = 0;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    StartAppAd.showAd(context);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            interstitialAd.loadAd();
        }
    }
}
