/*
 * Application subclass that keeps a static handle to itself, installs MultiDex first, re-applies
 * the locale on configuration changes and, on creation, configures the ad SDK before starting the
 * transfer and data services. The ad setup reads testMode and the AdUnits id tables once, in a
 * single builder chain, and a failure there is caught so both services still start.
 */
package com.brirovia.fortune.face.feature;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import com.ads.sdk.AdFormat;
import com.ads.sdk.AdManager;
import com.ads.sdk.AdNetwork;
import com.ads.sdk.AdSize;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.brirovia.fortune.face.feature.ads.AdUnits;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.engine.service.DataService;

import java.util.Locale;

public class App extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that runs before the
     * Application is created.
     */
    private static Application instance;
    /**
     * Read only once, when onCreate passes it to AdManager init, so it must be set before then to
     * affect the ad setup.
     */
    public static boolean testMode;

    public static Application getInstance() {
        return instance;
    }

    /**
     * Reads the default Locale on every call instead of caching it, so a locale change shows up on
     * the next call; for example, a Hebrew default locale yields true.
     */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the setup in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes each new configuration to LanguageHelper, so locale handling follows
        // configuration changes while the process runs.
        LanguageHelper.applyLocale(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // init ads
        try {
            // Each addUnits call registers one id array for a network, format and size, with a
            // number per group. The init unit id is the first MoPub interstitial id, or the first
            // MoPub native id when the interstitial array is empty.
            new AdManager.AdManagerBuilder().init(this, testMode)
                    .addUnits(AdNetwork.ADMOB, AdFormat.BANNER, AdSize.SMALL, 80, AdUnits.admobBannerIds)
                    .addUnits(AdNetwork.ADMOB, AdFormat.BANNER, AdSize.MEDIUM, 80, AdUnits.admobBannerIds)
                    .addUnits(AdNetwork.ADMOB, AdFormat.INTERSTITIAL, AdSize.FULLSCREEN, 80, AdUnits.admobInterstitialIds)
                    .addUnits(AdNetwork.ADMOB, AdFormat.NATIVE, AdSize.SMALL, 85, AdUnits.admobNativeIds)
                    .addUnits(AdNetwork.ADMOB, AdFormat.NATIVE, AdSize.MEDIUM, 85, AdUnits.admobNativeIds)

                    .addUnits(AdNetwork.FACEBOOK, AdFormat.BANNER, AdSize.SMALL, 90, AdUnits.facebookBannerSmallIds)
                    .addUnits(AdNetwork.FACEBOOK, AdFormat.BANNER, AdSize.MEDIUM, 90, AdUnits.facebookBannerMediumIds)
                    .addUnits(AdNetwork.FACEBOOK, AdFormat.INTERSTITIAL, AdSize.FULLSCREEN, 90, AdUnits.facebookInterstitialIds)
                    .addUnits(AdNetwork.FACEBOOK, AdFormat.NATIVE, AdSize.SMALL, 95, AdUnits.facebookNativeSmallIds)
                    .addUnits(AdNetwork.FACEBOOK, AdFormat.NATIVE, AdSize.MEDIUM, 95, AdUnits.facebookNativeMediumIds)

                    .setInitUnitId(AdUnits.mopubInterstitialIds.length > 0 ? AdUnits.mopubInterstitialIds[0] : AdUnits.mopubNativeIds[0])
                    .addUnits(AdNetwork.MOPUB, AdFormat.BANNER, AdSize.SMALL, 70, AdUnits.mopubBannerSmallIds)
                    .addUnits(AdNetwork.MOPUB, AdFormat.BANNER, AdSize.MEDIUM, 70, AdUnits.mopubBannerMediumIds)
                    .addUnits(AdNetwork.MOPUB, AdFormat.INTERSTITIAL, AdSize.FULLSCREEN, 70, AdUnits.mopubInterstitialIds)
                    .addUnits(AdNetwork.MOPUB, AdFormat.NATIVE, AdSize.SMALL, 75, AdUnits.mopubNativeIds)
                    .addUnits(AdNetwork.MOPUB, AdFormat.NATIVE, AdSize.MEDIUM, 75, AdUnits.mopubNativeIds)
                    .addUnits(AdNetwork.MOPUB, AdFormat.REWARDEDVIDEO, AdSize.FULLSCREEN, 75, AdUnits.mopubRewardedIds)
                    .setAppKey("YOUR_APP_KEY")
                    .build();
        } catch (Throwable e) {
            // The catch takes Errors as well as exceptions, so a failure anywhere in the ad chain,
            // such as indexing an empty id array above, is only printed.
            e.printStackTrace();
        }

        // S3 transfer service
        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));
        // remote config refresh
        getApplicationContext().startService(new Intent(getApplicationContext(), DataService.class));
    }

}
