/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: the ad sizes it serves. */
package com.ads.sdk;

public enum AdSize {
    SMALL,
    MEDIUM,
    FULLSCREEN
}
