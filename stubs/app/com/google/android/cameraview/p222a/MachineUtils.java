/* Stand-in for the camera device library's machine checks (com.google.android.cameraview.p222a), which
   can't be had: tells whether this device needs the timed camera-restart workaround. */
package com.google.android.cameraview.p222a;

public final class MachineUtils {

    private MachineUtils() {
    }

    /**
     * True on devices whose camera must be restarted on a timer. The stand-in camera never needs it.
     */
    public static boolean m12467b() {
        return false;
    }
}
