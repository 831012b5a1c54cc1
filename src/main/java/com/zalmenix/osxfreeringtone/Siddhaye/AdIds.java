/*
 * Holds the ad network identifiers as mutable static strings, read by the application class at
 * startup and by the interstitial helper.
 */
package com.zalmenix.osxfreeringtone.Siddhaye;

public class AdIds {
    public static String startAppId = "YOUR_STARTAPP_ID";
    public static String startAppSecondId = "YOUR_STARTAPP_SECOND_ID";

    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    public static String fbBannerPlacementId = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
}
