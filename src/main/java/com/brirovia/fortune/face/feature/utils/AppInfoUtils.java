/*
 * Static helpers for device and app details: the Android ID, fixed version and package values, and
 * a double-tap guard that keeps the last accepted click time in static state. A connectivity check
 * goes through the App singleton.
 */
package com.brirovia.fortune.face.feature.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.brirovia.fortune.face.feature.App;

public class AppInfoUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // A null context returns null instead of querying the content resolver.
        if (context!=null)
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return null;
    }

    public static int getVersionCode(){
        return 62;
    }

    public static String getVersionName(){
        return "1.2.15";
    }

    public static String getPackageName(){
        return "faceapp.facereading.horoscope.brirovia.signs.astrology";
    }

    private static long lastClickTime;



    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // A click within 500 ms of the last accepted one returns true and leaves lastClickTime
        // unchanged; e.g. clicks at 0, 300 and 600 ms give false, true, false.
        if (0 < delta && delta < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void reset(){
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        return false;
    }
}
