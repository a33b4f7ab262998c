/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: its event logger, writing to logcat. */
package com.ads.sdk;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "AdLogger";

    public static void logShown(String placementId, AdNetwork network, AdFormat format) {
        Log.i(TAG, "shown: placement=" + placementId + " network=" + network + " format=" + format);
    }

    public static void logClicked(String placementId, AdNetwork network, AdFormat format) {
        Log.i(TAG, "clicked: placement=" + placementId + " network=" + network + " format=" + format);
    }
}
