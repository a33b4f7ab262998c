package com.brirovia.fortune.face.feature.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovia.fortune.face.feature.App;

/**
 * A named SharedPreferences file of the app. Writers ending in "Sync" commit() before returning;
 * the other writers apply() in the background.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens the private preferences file with this name. Needs App.onCreate to have run.
     */
    public static PreferenceStore open(String fileName) {
        return new PreferenceStore(App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 0 when the key is absent.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putBooleanSync(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putLongSync(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
