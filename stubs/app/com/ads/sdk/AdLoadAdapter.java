/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: load listener handed to AdView.load. */
package com.ads.sdk;

/**
 * Receives the load result of an AdView. Subclasses override what they need.
 */
public class AdLoadAdapter {

    /**
     * Called once the ad is loaded. ad is the loaded AdView.
     */
    public void onLoaded(AdNetwork network, AdFormat format, Object ad, Object... extras) {
    }
}
