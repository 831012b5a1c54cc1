package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network error handed to an ad listener when a load fails.
 */
public class AdError {
}
