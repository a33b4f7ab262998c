package com.brirovia.fortune.face.feature.net.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.RegionUtils;

import java.util.Locale;

/**
 * Device and network facts sent with the server requests.
 */
public class NetworkUtils {

    /**
     * The Android id.
     */
    public static String getAid(Context context) {
        return AppInfoUtils.getAndroidId(context);
    }

    /**
     * The device id sent to the face API: the Android id.
     */
    public static String getDeviceId(Context context) {
        return AppInfoUtils.getAndroidId(context);
    }

    public static String getLanguage(Context context) {
        return LanguageHelper.getCurrentLanguage();
    }

    /**
     * The user's country: saved, else SIM, else locale (see RegionUtils).
     */
    public static String getCountry(Context context) {
        return RegionUtils.getCountryCode(context);
    }

    /**
     * The country of the mobile network the device is on, upper case, or "" when unknown.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String iso = tm.getNetworkCountryIso();
                if (iso != null) {
                    return iso.toUpperCase(Locale.US);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static int getVersionNumber(Context context) {
        return AppInfoUtils.getVersionCode();
    }

    public static int getAppVersionNumber(Context context) {
        return AppInfoUtils.getVersionCode();
    }

    /**
     * "wifi", "mobile" or another lower-case network type name for the active network; "" when
     * there is none.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                default:
                    return info.getTypeName() != null ? info.getTypeName().toLowerCase(Locale.US) : "";
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when there is a connected active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppInfoUtils.isNetworkAvailable();
    }
}
