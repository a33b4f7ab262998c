/*
 * Works out the app's display language from the current resource locale and maps it onto a fixed
 * list of nine supported codes, whose position indexes the per-language raw text resources.
 * Unsupported languages fall back to index 0, English. applyLocale pushes a language saved in
 * preferences into the application's resources, the same resources getLocale reads when given the
 * App instance, so the other helpers then report that language.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DailyHoroscope;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.RegionUtils;
import com.brirovia.fortune.face.feature.utils.StringUtils;

import java.util.Arrays;
import java.util.Locale;

public class LanguageHelper {

    private static int[] onboardingRawIds = {R.raw.o, R.raw.p};

    private static int[] aboutRawIds = {R.raw.q, R.raw.r};

    /**
     * One entry per code in availableLanguage, in the same order, since getHoroscopeText indexes
     * it with getLanguageIndex.
     */
    private static int[] horoscopeRawIds = {R.raw.c, R.raw.g, R.raw.e, R.raw.i, R.raw.k, R.raw.h, R.raw.j, R.raw.f, R.raw.d};

    private static int[] privacyRawIds = {R.raw.l, R.raw.m};

    private static int[] termsRawIds = {R.raw.a, R.raw.b};

    private static String[] availableLanguage = {"en", "fr", "de", "ko", "zh", "ja", "es", "pt", "ar"};

    /**
     * Returns true only when the JSON parses into a DailyHoroscope with a lang that differs,
     * ignoring case, from getCurrentLanguage; null, empty or malformed JSON gives false. For
     * example, a device set to Italian yields "en", so a stored horoscope with lang "fr" counts as
     * changed.
     */
    public static boolean isLanguageChanged(String property) {
        DailyHoroscope horoscope = null;
        try {
            horoscope = new Gson().fromJson(property, DailyHoroscope.class);
        } catch (Exception ignored) {

        }
        return horoscope != null && horoscope.getLang() != null && !getCurrentLanguage().equalsIgnoreCase(horoscope.getLang());
    }

    /**
     * Unlike getLanguageCode, falls back to "en" for codes outside availableLanguage.
     */
    public static String getCurrentLanguage() {
        String lan = getLocale(App.getInstance()).getLanguage().toLowerCase();
        return !Arrays.asList(availableLanguage).contains(lan) ? "en" : lan;
    }

    public static String getLanguageCode() {
        return getLocale(App.getInstance()).getLanguage().toLowerCase();
    }

    public static String getHoroscopeText() {
        return StringUtils.readRawResource(horoscopeRawIds[getLanguageIndex()]);
    }

    /**
     * Because getLanguageIndex maps unsupported languages to 0, isEnglish is also true for them:
     * "it" gives indexOf -1, and max(-1, 0) = 0, which equals the index of "en".
     */
    public static boolean isEnglish() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("en");
    }

    public static boolean isKorean() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("ko");
    }

    public static boolean isChinese() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("zh");
    }

    public static boolean isJapanese() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("ja");
    }

    public static boolean isSpanish() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("es");
    }

    public static boolean isPortuguese() {
        return getLanguageIndex() == Arrays.asList(availableLanguage).indexOf("pt");
    }

    public static Locale getLocale(Context context) {
        // API 24 and up keep a locale list whose first entry is the preferred one; older versions
        // have a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Whether the compatibility report gets the detail card (scores and texts per pair).
     */
    public static boolean isDetailCardEnabled() {
        // Off: nothing fills a HoroscopeDetailCard's scores and texts, only its two sign ids.
        return false;
    }

    public static int getLanguageIndex() {
        return Math.max(Arrays.asList(availableLanguage).indexOf(getLanguageCode()), 0);
    }

    public static void applyLocale(Configuration newConfig) {
        String appLanguage = getSavedLanguage();
        // With no saved language the configuration is left untouched and the system locale stays
        // in effect.
        if (!TextUtils.isEmpty(appLanguage)) {
            Resources mResources = App.getInstance().getResources();
            Configuration config = new Configuration(newConfig);
            Locale locale = new Locale(appLanguage, RegionUtils.getCountryCode(App.getInstance()));
            // Setting the JVM default as well keeps Locale-dependent formatting in line with the
            // resources.
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            mResources.updateConfiguration(config, mResources.getDisplayMetrics());
        }
    }

    private static String getSavedLanguage() {
        return PreferenceStore.open("sp_face_user").getString("setting_language");
    }
}
