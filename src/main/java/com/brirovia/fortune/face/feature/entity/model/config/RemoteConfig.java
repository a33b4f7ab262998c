/*
 * Holds server config values that Gson fills into the string fields, with getters that fall back
 * to defaults when a value is null or empty. joinExposedFields builds a comma-separated list from
 * the annotated key constants, and each key matches one field's SerializedName.
 */
package com.brirovia.fortune.face.feature.entity.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class RemoteConfig {

    // The names joinExposedFields sends in config_names: public static String constants marked
    // @ExposedField, read with field.get (static, so Gson skips them).
    @ExposedField
    public static final String KEY_DAILY_HOROSCOPE_TIME = "daily_horoscope_time";

    @ExposedField
    public static final String KEY_TOMORROW_HOROSCOPE_TIME = "tomorrow_horoscope_time";

    @ExposedField
    public static final String KEY_COMPLETED_STYLE_CONTROL = "completed_style_control";

    @ExposedField
    public static final String KEY_FACE_LOWEST_SCORE = "face_lowest_score";

    @SerializedName("daily_horoscope_time")
    public String dailyHoroscopeTime;

    @SerializedName("tomorrow_horoscope_time")
    public String tomorrowHoroscopeTime;

    @SerializedName("completed_style_control")
    public String completedStyleControl;

    @SerializedName("face_lowest_score")
    public String faceLowestScore;

    /**
     * Null or empty input yields def; otherwise Integer.valueOf parses it, so "85" gives 85 and a
     * non-numeric string throws NumberFormatException.
     */
    private int parseIntOrDefault(String num, int def) {
        return !TextUtils.isEmpty(num) ? Integer.valueOf(num) : def;
    }

    private String valueOrDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String joinExposedFields() {
        StringBuilder exposeFields = new StringBuilder();
        // getFields returns every public field, including the instance strings, so the annotation
        // check is what limits the output to the key constants; the order of names follows
        // getFields, which Java does not specify.
        Field[] fields = RemoteConfig.class.getFields();
        for (Field field: fields) {
            if (field.isAnnotationPresent(ExposedField.class)) {
                try {
                    exposeFields.append(field.get(RemoteConfig.class).toString());
                    exposeFields.append(",");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the trailing comma, so keys a and b give "a,b"; with no annotated field the result
        // is an empty string.
        return exposeFields.length() == 0 ? "" : exposeFields.substring(0, exposeFields.length() - 1);
    }

    public String getDailyHoroscopeTime() {
        return valueOrDefault(dailyHoroscopeTime, "8:00");
    }

    public String getTomorrowHoroscopeTime() {
        return valueOrDefault(tomorrowHoroscopeTime, "20:00");
    }

    public int getCompletedStyleControl() {
        return parseIntOrDefault(completedStyleControl, 0);
    }

    public int getFaceLowestScore() {
        return parseIntOrDefault(faceLowestScore, 70);
    }
}
