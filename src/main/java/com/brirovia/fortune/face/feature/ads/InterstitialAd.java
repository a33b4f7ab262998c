/*
 * Wraps one interstitial placement: the constructor may preload an ad, and a show call either
 * displays it and navigates when it closes, or navigates at once when nothing is ready. Every
 * navigation starts the target from the host activity, may finish the host, and then destroys the
 * ad. After that, later show calls on the same instance navigate without an ad.
 */
package com.brirovia.fortune.face.feature.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ads.sdk.AdCallback;
import com.ads.sdk.AdFormat;
import com.ads.sdk.AdLogger;
import com.ads.sdk.AdManager;
import com.ads.sdk.AdNetwork;
import com.ads.sdk.AdRequest;
import com.ads.sdk.AdView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class InterstitialAd {
    String placementId = "";
    AdView ad = null;
    /**
     * Held weakly so a pending ad does not keep the host activity alive; a show call that finds it
     * cleared only destroys the ad.
     */
    WeakReference<Activity> activityRef = null;

    // 先requestad 后showThenLaunchIntent or showThenLaunchClass
    // 可能会失败，整个流程可能都不会展示广告
    public InterstitialAd(Activity activity, String placementId) {
        this(activity, placementId, true);
    }

    /**
     * An empty placementId or null activity loads nothing. With preload false, or AdManager not
     * initialized, nothing loads either, and every show call navigates immediately.
     */
    public InterstitialAd(Activity activity, String placementId, boolean preload) {
        // Stored before the early return, so the show methods can still navigate from the activity
        // even when nothing is loaded.
        activityRef = new WeakReference<>(activity);
        if (TextUtils.isEmpty(placementId) || activity == null) {
            return;
        }

        this.placementId = placementId;

        if (!preload || !AdManager.isInitialized()) {
            return;
        }

        // From a time-seeded Random, values 0 to 61 (62 of 100) pick the AdMob/MoPub-only request
        // and 62 to 99 pick the request open to all networks.
        AdRequest request = new Random(System.currentTimeMillis()).nextInt(100) < 62 ? AdUnits.interstitialAdMobMopubRequest : AdUnits.interstitialRequest;
        ad = new AdView.AdViewBuilder().placement(placementId).request(request).build();
        if (ad != null) {
            // No load callback is passed; the show methods check isLoaded when they are called.
            ad.load(activity, null);
        }
    }

    /**
     * The ad is destroyed only after the target has started and the host may have finished, so the
     * instance cannot show again.
     */
    private void launchIntent(Activity context, Intent intent, boolean finish) {
        context.startActivity(intent);
        if (finish) {
            context.finish();
        }

        destroy();
    }

    /**
     * Extras are copied into the intent only when present; launchClass passes none.
     */
    private void launchClassWithExtras(Activity context, Class<? extends Activity> activityClass, Bundle extras, boolean finish) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        launchIntent(context, intent, finish);
    }

    private void launchClass(Activity context, Class<? extends Activity> activityClass, boolean finish) {
        launchClassWithExtras(context, activityClass, null, finish);
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /**
     * finish applies to the activity this instance was built with, not to whatever started the
     * intent.
     */
    public void showThenLaunchIntent(final Intent intent, final boolean finish) {
        final Activity context = activityRef.get();

        // Does nothing when the activity is gone. Navigates at once when nothing is loaded or the
        // activity is destroyed or finishing. Otherwise navigation waits for onClosed.
        if (context == null) {
            destroy();
        } else if (ad == null || !ad.isLoaded() || context.isDestroyed() || context.isFinishing()) {
            launchIntent(context, intent, finish);
        } else {
            ad.show(null, new AdCallback() {
                @Override
                public void onShown(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    AdLogger.logShown(placementId, network, format);
                }

                @Override
                public void onClicked(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    AdLogger.logClicked(placementId, network, format);
                }

                @Override
                public void onClosed(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    // Navigation waits for the SDK to report the ad closed; it is not triggered
                    // when the ad is shown.
                    launchIntent(context, intent, finish);
                }
            });
        }
    }

    /**
     * Follows the same three cases as showThenLaunchIntent, but builds a plain Intent for
     * activityClass with no extras.
     */
    public void showThenLaunchClass(final Class<? extends Activity> activityClass, final boolean finish) {
        final Activity context = activityRef.get();
        if (context == null) {
            destroy();
        } else if (ad == null || !ad.isLoaded() || context.isDestroyed() || context.isFinishing()) {
            launchClass(context, activityClass, finish);
        } else {
            ad.show(null, new AdCallback() {
                @Override
                public void onShown(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    AdLogger.logShown(placementId, network, format);
                }

                @Override
                public void onClicked(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    AdLogger.logClicked(placementId, network, format);
                }

                @Override
                public void onClosed(AdNetwork network, AdFormat format, String unitId, Object... extras) {
                    launchClass(context, activityClass, finish);
                }
            });
        }
    }

}
