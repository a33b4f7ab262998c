/*
 * Supplies region settings: a fixed ad code, an always-true enable flag, and a country code.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class RegionUtils {

    public static String getAdCode(Context context) {
        return "800";
    }

    public static boolean isEnabled(Context c) {
        return true;
    }

    public static String getCountryCode(Context ctx) {

        // A non-empty "country" entry in the "sp_face_user" store wins over anything read from the
        // device.
        CharSequence countryCode = PreferenceStore.open("sp_face_user").getString("country");

        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toString();
        }

        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Otherwise the SIM's country ISO code is used, and the default locale's country,
                // lower-cased, when the SIM gives none.
                countryCode = tm.getSimCountryIso();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = Locale.getDefault().getCountry().toLowerCase();
                }

                return countryCode.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (TextUtils.isEmpty(countryCode)) {

        }

        return countryCode.toString();
    }
}
