/*
 * Linear blend of two ARGB colour ints, done channel by channel.
 */
package com.brirovia.fortune.face.feature.utils;

public class ColorUtils {

    //Valid percent should be 0f to 1f
    public static Integer blendColors(float percent, int colorStart, int colorEnd) {
        // Each channel is unpacked to 0-255, interpolated as start + (end - start) * percent, and
        // rounded; e.g. red going from 0 to 255 at percent 0.5 gives 128.
        float alphaStart = colorStart >> 24 & 0xff;
        float redStart = colorStart >> 16 & 0xff;
        float greenStart = colorStart >> 8 & 0xff;
        float blueStart = colorStart & 0xff;
        int alphaEnd = colorEnd >> 24 & 0xff;
        int redEnd = colorEnd >> 16 & 0xff;
        int greenEnd = colorEnd >> 8 & 0xff;
        int blueEnd = colorEnd & 0xff;

        float alphaDifference = alphaEnd - alphaStart;
        float redDifference = redEnd - redStart;
        float greenDifference = greenEnd - greenStart;
        float blueDifference = blueEnd - blueStart;

        // Calculate intermediate color
        int a = Math.round(alphaStart + alphaDifference * percent);
        // Percent is not clamped here, so callers must keep it between 0 and 1 for the channels to
        // stay in 0-255.
        int r = Math.round(redStart + redDifference * percent);
        int g = Math.round(greenStart + greenDifference * percent);
        int b = Math.round(blueStart + blueDifference * percent);

        // Convert to color-int
        return a << 24 | r << 16 | g << 8 | b;
    }
}
