/*
 * Builds an AdView for a placement, loads it, and once it loads shows it in the given container,
 * logging shown and clicked events under the placement name. The public constructor picks the
 * request at random by size, and destroy releases the view. The context and view are held weakly,
 * so the load callback checks both before showing.
 */
package com.brirovia.fortune.face.feature.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.sdk.AdCallback;
import com.ads.sdk.AdFormat;
import com.ads.sdk.AdLoadAdapter;
import com.ads.sdk.AdLogger;
import com.ads.sdk.AdManager;
import com.ads.sdk.AdNetwork;
import com.ads.sdk.AdRequest;
import com.ads.sdk.AdSize;
import com.ads.sdk.AdView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BannerAd {
    private WeakReference<AdView> adRef = null;
    private WeakReference<Context> contextRef = null;
    private String placementId = "";

    /**
     * When AdManager is not initialized, only the context and placement are stored; adRef stays
     * null and destroy does nothing.
     */
    @Deprecated
    private BannerAd(final ViewGroup container, String placementId, AdRequest request) {
        Context context = container.getContext();
        this.contextRef = new WeakReference<>(context);
        this.placementId = placementId;
        if (!AdManager.isInitialized()) {
            return;
        }
        adRef = new WeakReference<>(new AdView.AdViewBuilder().placement(placementId).request(request).build());
        if (adRef.get() != null) {
            adRef.get().load(context, new AdLoadAdapter() {
                @Override
                public void onLoaded(AdNetwork network, AdFormat format, Object ad, Object... extras) {
                    super.onLoaded(network, format, ad, extras);

                    // The banner is shown only if both the ad view and the context are still
                    // reachable when loading finishes.
                    if (adRef != null && adRef.get() != null && contextRef != null && contextRef.get() != null) {
                        adRef.get().show(container, new AdCallback() {
                            @Override
                            public void onShown(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                                AdLogger.logShown(BannerAd.this.placementId, network, format);
                            }

                            @Override
                            public void onClicked(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                                AdLogger.logClicked(BannerAd.this.placementId, network, format);
                            }
                        });

                        // An AdMob banner is also logged as shown at load time, in addition to any
                        // onShown callback.
                        if (AdNetwork.ADMOB.equals(network) && AdFormat.BANNER.equals(format)) {
                            AdLogger.logShown(BannerAd.this.placementId, network, format);
                        }
                    }
                }
            });
        }
    }

    public BannerAd(ViewGroup container, String placementId, AdSize adSize) {
        // nextInt(100) gives 0 to 99 from a time-seeded Random, so 82 of 100 values (0 to 81) pick
        // the request open to all networks and the other 18 pick the AdMob/MoPub-only one. SMALL
        // selects the small request; any other size, null included, selects the medium one.
        this(container, placementId, new Random(System.currentTimeMillis()).nextInt(100) < 82 ? (AdSize.SMALL.equals(adSize) ? AdUnits.bannerNativeSmallRequest : AdUnits.bannerNativeMediumRequest) : (AdSize.SMALL.equals(adSize) ? AdUnits.bannerNativeSmallAdMobMopubRequest : AdUnits.bannerNativeMediumAdMobMopubRequest));
    }

    /**
     * Clears the reference after destroying, so a second call does nothing.
     */
    public void destroy() {
        if (adRef != null && adRef.get() != null) {
            adRef.get().destroy();
            adRef = null;
        }
    }

}
