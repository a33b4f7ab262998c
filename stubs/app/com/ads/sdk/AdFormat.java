/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: the ad formats it serves. */
package com.ads.sdk;

public enum AdFormat {
    BANNER,
    NATIVE,
    INTERSTITIAL,
    REWARDEDVIDEO
}
