/*
 * Reads display metrics once, in a static initializer that runs on first access and needs the App
 * singleton ready, then converts dp and sp to pixels. realHeight comes from Display.getRealSize
 * through reflection and falls back to screenHeight on any exception.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brirovia.fortune.face.feature.App;

import java.lang.reflect.Method;

public class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static int realHeight;

    public static float density = 1f;
    private static float scaledDensity = 1f;

    static {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;

        initRealHeight();
    }

    private static Class displayClass;

    private static void initRealHeight() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // If the window manager is null, realHeight keeps its default of 0.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            try {
                if (displayClass==null)
                    displayClass = Class.forName("android.view.Display");
                Method method = displayClass.getMethod("getRealSize", Point.class);
                Point point = new Point();
                method.invoke(display, point);
                realHeight = point.y;
            } catch (Exception e) {
                realHeight=screenHeight;
            }
        }
    }

    // Mapping DP-> Px
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    // Mapping SP -> Px
    public static int spToPx(float sp) {
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        return (int) (sp * scaledDensity + 0.5f);
    }

}
