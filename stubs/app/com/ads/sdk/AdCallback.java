/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: display listener handed to AdView.show. */
package com.ads.sdk;

/**
 * Receives the display events of a shown ad. All methods are empty by default.
 */
public class AdCallback {

    public void onShown(AdNetwork network, AdFormat format, String unitId, Object... extras) {
    }

    public void onClicked(AdNetwork network, AdFormat format, String unitId, Object... extras) {
    }

    public void onClosed(AdNetwork network, AdFormat format, String unitId, Object... extras) {
    }
}
