/* Stand-in for the camera device library's machine checks (com.google.android.cameraview), which
   can't be had: tells whether this device needs the timed camera-restart workaround. */
package com.google.android.cameraview;

public final class MachineUtils {

    private MachineUtils() {
    }

    /**
     * True on devices whose camera must be restarted on a timer. The stand-in camera never needs it.
     */
    public static boolean needsTimedRestart() {
        return false;
    }
}
