package com.brirovia.fortune.face.feature.utils;

public class FeatureFlags {

    /**
     * Switches on the timed camera restart for devices that need it (see FaceTakePhotoActivity).
     * Off by default.
     */
    public static boolean enabled = false;
}
