package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad handed to an ad listener; no ad network is reached.
 */
public interface Ad {
}
