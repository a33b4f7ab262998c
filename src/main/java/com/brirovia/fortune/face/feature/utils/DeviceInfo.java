package com.brirovia.fortune.face.feature.utils;

import android.os.Build;

public class DeviceInfo {

    /**
     * Dangerous permissions are granted at run time from Android 6.0 (M) on.
     */
    public static final boolean requiresRuntimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
