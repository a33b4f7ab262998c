/*
 * Holds the remote config and derives a daily window and repeat settings from it, with fixed
 * defaults when no config has been set. Start and end come from the daily and tomorrow horoscope
 * times, each as milliseconds since midnight, or -1 when missing.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import android.text.TextUtils;
import android.util.SparseArray;

import com.brirovia.fortune.face.feature.entity.model.config.RemoteConfig;

public class ScheduleManager {

    private RemoteConfig config;
    private SparseArray<Object> sessionCache = new SparseArray<>();
    private SparseArray<Object> alarmCache = new SparseArray<>();
    private SparseArray<Object> reminderCache = new SparseArray<>();

    // Parses "HH:mm" into milliseconds since midnight
    private long parseTimeToMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        final String[] timeArray = time.split(":");
        final int hour = Integer.parseInt(timeArray[0]);
        final int minute = Integer.parseInt(timeArray[1]);
        // For example, "08:30" gives 30 * 60,000 + 8 * 3,600,000 = 30,600,000. A value without a
        // colon, or with non-digits, throws instead of returning -1.
        return minute * 60 * 1000L + hour * 60 * 60 * 1000L;
    }

    private void refreshState() {
    }

    public static ScheduleManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        private static final ScheduleManager instance = new ScheduleManager();
    }

    private ScheduleManager() {
    }

    public void setConfig(RemoteConfig config) {
        getStartMillis();
        getEndMillis();
        this.config = config;
        refreshState();
        getStartMillis();
        getEndMillis();
    }

    public long getStartMillis() {
        if (config == null) {
            return -1;
        }
        return parseTimeToMillis(config.getDailyHoroscopeTime());
    }

    public long getEndMillis() {
        if (config == null) {
            return -1;
        }
        return parseTimeToMillis(config.getTomorrowHoroscopeTime());
    }

    public boolean isQuietNow() {
        return false;
    }

    /**
     * Without config this is 30; otherwise it is whatever getFaceLowestScore returns, taken as is.
     */
    public int getRepeatMinutes() {
        return config == null ? 30 : config.getFaceLowestScore();
    }

    /**
     * Without config this is 0; otherwise it is getCompletedStyleControl as is.
     */
    public int getRepeatCount() {
        return config == null ? 0 : config.getCompletedStyleControl();
    }
}
