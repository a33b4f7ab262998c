/*
 * Stores notification preferences as booleans in the sp_app_setting store: whether the user set
 * the switch by hand, whether reminders are on, and whether the tomorrow reminder is on. Only the
 * manual flag is read here, defaulting to false.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import com.brirovia.fortune.face.feature.utils.PreferenceStore;

/**
 * 管理是否主动设置了开启或关闭提醒
 */

public final class NotificationSettings {
    /**
     * 设置是否自己打开提醒或者关闭提醒
     */
    public static void setManualSwitch(boolean enable) {
        writeBoolean("key_is_manual_set_notification_switch", enable);
    }

    /**
     * 是否自己打开提醒或者关闭提醒了
     */
    public static boolean isManualSwitchOn() {
        return readBoolean("key_is_manual_set_notification_switch", false);
    }

    /**
     * Each call opens the store by the same name, so all reads and writes here share one set of
     * keys.
     */
    private static boolean readBoolean(String key, boolean defValue) {
        return PreferenceStore.open("sp_app_setting").getBoolean(key, defValue);
    }

    private static void writeBoolean(String key, boolean value) {
        PreferenceStore.open("sp_app_setting").putBoolean(key, value);
    }

    /**
     * 设置是否开启提醒
     */
    public static void setNotificationEnabled(boolean enable) {
        writeBoolean("key_switch_notification", enable);
    }

    /**
     * 设置是否开启明日星座运势提醒开关
     */
    public static void setTomorrowNotificationEnabled(boolean enable) {
        writeBoolean("key_switch_tomorrow_notification", enable);
    }
}
