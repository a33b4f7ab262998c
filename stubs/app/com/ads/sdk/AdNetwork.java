/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: the ad networks it mediates. */
package com.ads.sdk;

public enum AdNetwork {
    ADMOB,
    FACEBOOK,
    MOPUB
}
