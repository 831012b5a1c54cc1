package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener: a(ad) on load, a(ad, error) on
 * a failed load, and the other events of an ad that is shown, which this stand-in never shows.
 */
public interface l {
    void a(a_2 ad);

    void a(a_2 ad, c adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
