/*
 * Static tables of ad unit ids, grouped by network, format and size, plus prebuilt AdRequest
 * objects. App passes the id arrays to the AdManager builder at startup. BannerAd and
 * InterstitialAd choose among the requests at random per instance. An empty array gives its slot
 * no ids.
 */
package com.brirovia.fortune.face.feature.ads;

import com.ads.sdk.AdFormat;
import com.ads.sdk.AdNetwork;
import com.ads.sdk.AdRequest;
import com.ads.sdk.AdSize;

public class AdUnits {
    /**
     * App registers this one array for both the small and the medium AdMob banner.
     */
    public static String[] admobBannerIds = {
            "YOUR_ADMOB_BANNER_ID_1",
            "YOUR_ADMOB_BANNER_ID_2"
    };
    public static String[] admobInterstitialIds = {
            "YOUR_ADMOB_INTERSTITIAL_ID_1",
            "YOUR_ADMOB_INTERSTITIAL_ID_2",
            "YOUR_ADMOB_INTERSTITIAL_ID_3"
    };
    /**
     * App registers this for both the small and the medium AdMob native slots.
     */
    public static String[] admobNativeIds = {
    };
    
    public static String[] facebookBannerSmallIds = {
    };
    public static String[] facebookBannerMediumIds = {
    };
    public static String[] facebookInterstitialIds = {
            "YOUR_FACEBOOK_INTERSTITIAL_ID_1",
            "YOUR_FACEBOOK_INTERSTITIAL_ID_2",
            "YOUR_FACEBOOK_INTERSTITIAL_ID_3",
            "YOUR_FACEBOOK_INTERSTITIAL_ID_4"
    };
    public static String[] facebookNativeSmallIds = {
            "YOUR_FACEBOOK_NATIVE_SMALL_ID_1",
            "YOUR_FACEBOOK_NATIVE_SMALL_ID_2",
            "YOUR_FACEBOOK_NATIVE_SMALL_ID_3"
    };
    public static String[] facebookNativeMediumIds = {
            "YOUR_FACEBOOK_NATIVE_MEDIUM_ID_1",
            "YOUR_FACEBOOK_NATIVE_MEDIUM_ID_2",
            "YOUR_FACEBOOK_NATIVE_MEDIUM_ID_3"
    };

    public static String[] mopubBannerSmallIds = {
    };
    public static String[] mopubBannerMediumIds = {
    };
    /**
     * Its first entry becomes the SDK init unit id in App; mopubNativeIds[0] is used only when
     * this array is empty.
     */
    public static String[] mopubInterstitialIds = {
            "YOUR_MOPUB_INTERSTITIAL_ID"
    };
    /**
     * App registers this for both MoPub native sizes.
     */
    public static String[] mopubNativeIds = {
            "YOUR_MOPUB_NATIVE_ID"
    };
    public static String[] mopubRewardedIds = {
    };

    /**
     * All requests are built once, when the class loads, and shared by every caller.
     */
    public static AdRequest bannerSmallRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER).size(AdSize.SMALL).build();
    public static AdRequest bannerMediumRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER).size(AdSize.MEDIUM).build();
    public static AdRequest nativeSmallRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.NATIVE).size(AdSize.SMALL).build();
    public static AdRequest nativeMediumRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.NATIVE).size(AdSize.MEDIUM).build();
    /**
     * The banner-or-native requests allow either format at one size. The AdMob/MoPub variants also
     * limit the networks, and BannerAd picks between the two kinds.
     */
    public static AdRequest bannerNativeSmallRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER, AdFormat.NATIVE).size(AdSize.SMALL).build();
    public static AdRequest bannerNativeSmallAdMobMopubRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER, AdFormat.NATIVE).size(AdSize.SMALL).networks(AdNetwork.ADMOB, AdNetwork.MOPUB).build();
    public static AdRequest bannerNativeMediumRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER, AdFormat.NATIVE).size(AdSize.MEDIUM).build();
    public static AdRequest bannerNativeMediumAdMobMopubRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.BANNER, AdFormat.NATIVE).size(AdSize.MEDIUM).networks(AdNetwork.ADMOB, AdNetwork.MOPUB).build();
    /**
     * InterstitialAd picks between this request and its AdMob/MoPub-only variant.
     */
    public static AdRequest interstitialRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.INTERSTITIAL).size(AdSize.FULLSCREEN).build();
    public static AdRequest interstitialAdMobMopubRequest = new AdRequest.AdRequestBuilder().formats(AdFormat.INTERSTITIAL).size(AdSize.FULLSCREEN).networks(AdNetwork.ADMOB, AdNetwork.MOPUB).build();

}
