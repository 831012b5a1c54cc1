package com.zalmenix.osxfreeringtone.Siddhaye;

import android.content.Context;

import com.facebook.ads.a_2;
import com.facebook.ads.c;
import com.facebook.ads.j;
import com.facebook.ads.l;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Counts calls and requests an interstitial on every showEvery-th one (3 by default); counters are
 * static, so they span all callers.
 */
public class InterstitialAds {
    public static int showCount;
    public static int showEvery = 3;
    public static void countAndShowAd(final Context context) {
        showCount++;
        if(showCount == showEvery) {
            final j interstitialAd = new j(context, AdIds.fbInterstitialPlacementId);
            // Reset before the load starts, so the next ad needs another full round of calls
            // whatever the load outcome.
            showCount = 0;
            interstitialAd.a(new l() {
                @Override
                public void a(a_2 ad) {
                    interstitialAd.b();

                }

                @Override
                public void a(a_2 ad, c adError) {
                    // On a load error, a StartApp ad is shown instead.
                    StartAppAd.showAd(context);
                }

                @Override
                public void b(a_2 ad) {

                }

                @Override
                public void c(a_2 ad) {

                }

                @Override
                public void d(a_2 ad) {

                }

                @Override
                public void e(a_2 ad) {

                }
            });

            interstitialAd.a();
        }
    }
}
