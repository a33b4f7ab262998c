/*
 * Blurs a bitmap in place or on a mutable copy. Each output pixel is a triangle-weighted average
 * of pixels within radius of it, with edge pixels repeated, kept in running sums so per-pixel cost
 * does not grow with the radius. The vertical pass reads the channel arrays the horizontal pass
 * fills, so it runs only once the row counter reaches the height.
 */
package com.brirovia.fortune.face.feature.utils;

import android.graphics.Bitmap;

public class BitmapBlur {
    /**
     * Stack blur: a horizontal pass fills the channel arrays, then a vertical pass
     * writes the blurred colours back into the pixels, keeping each pixel's alpha.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius, boolean recycle) {
        // recycle blurs and returns the input itself; otherwise a mutable copy with the same
        // config is used.
        Bitmap result;
        if (recycle)
            result = bitmap;
        else
            result = bitmap.copy(bitmap.getConfig(), true);
        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) return null;
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pix = new int[w * h];
        result.getPixels(pix, 0, w, 0, 0, w, h);
        int cw = w - 1;
        int ch = h - 1;
        int diameter = radius + radius + 1;
        int[] reds = new int[w * h];
        int[] greens = new int[w * h];
        int[] blues = new int[w * h];
        // Cached clamped offset of the pixel entering the window: column indexes filled on row 0
        // for the horizontal pass, then row offsets filled on column 0 for the vertical pass.
        int[] vmin = new int[Math.max(w, h)];
        // Equals radius + 1, and divSum = (radius + 1)^2 is the total of the triangle weights; for
        // radius 2 the weights are 1, 2, 3, 2, 1, summing to 9.
        int radiusPlus1 = diameter + 1 >> 1;
        int divSum = radiusPlus1 * radiusPlus1;
        // Division table: dv[s] = s / divSum. The largest weighted sum is 255 * divSum, so every
        // sum is a valid index.
        int[] dv = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++)
            dv[i] = (i / divSum);
        int[][] matrix = new int[diameter][3];
        int rn = radius + 1;

        int yStart = 0;
        int yi = 0;
        int yw = 0;
        while (true) {
            if (yStart >= h) {
                for (int x = 0; x < w; x++) {
                    int rbs;
                    // Starts radius rows above the top; Math.max(0, yp) maps those rows to row 0,
                    // repeating the edge.
                    int yp = -radius * w;
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    for (int i = -radius; i <= radius; i++) {
                        yi = Math.max(0, yp) + x;
                        int[] sir = matrix[(i + radius)];
                        sir[0] = reds[yi];
                        sir[1] = greens[yi];
                        sir[2] = blues[yi];
                        rbs = rn - Math.abs(i);
                        rsum += reds[yi] * rbs;
                        gsum += greens[yi] * rbs;
                        bsum += blues[yi] * rbs;
                        // Pixels after the centre feed the incoming sums, the centre and earlier
                        // ones the outgoing sums; the slide step relies on this split.
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                        // Stops advancing once row ch is reached, so a column shorter than the
                        // window repeats its last row.
                        if (i < ch)
                            yp += w;
                    }
                    yi = x;
                    int stackpointer = radius;
                    for (int y = 0; y < h; y++) {
                        pix[yi] = (pix[yi] & 0xFF000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum]);
                        // Slide one step: subtracting the outgoing sums lowers each trailing
                        // weight by one, the leaving slot is refilled with the entering pixel,
                        // adding the incoming sums raises each leading weight by one, then the new
                        // centre moves to the outgoing sums.
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        // (stackpointer - radius + diameter) % diameter equals (stackpointer +
                        // radius + 1) % diameter, the slot of the pixel leaving the window.
                        int stackstart = stackpointer - radius + diameter;
                        int[] sir = matrix[(stackstart % diameter)];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (x == 0)
                            vmin[y] = (Math.min(y + rn, ch) * w);
                        int p = x + vmin[y];
                        sir[0] = reds[p];
                        sir[1] = greens[p];
                        sir[2] = blues[p];
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackpointer = (stackpointer + 1) % diameter;
                        sir = matrix[stackpointer];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi += w;
                    }
                }
                result.setPixels(pix, 0, w, 0, 0, w, h);
                return result;
            }
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Samples left of column 0 repeat column 0 and samples past cw repeat the last
                // column.
                int p = yw + Math.min(cw, Math.max(i, 0));
                int[] sir = matrix[(i + radius)];
                sir[0] = ((pix[p] & 0xFF0000) >> 16);
                sir[1] = ((pix[p] & 0xFF00) >> 8);
                sir[2] = (pix[p] & 0xFF);
                int rbs = rn - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                // Stores blurred channels unpacked; the vertical pass reads them from these arrays
                // rather than from pix.
                reds[yi] = dv[rsum];
                greens[yi] = dv[gsum];
                blues[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int stackstart = stackpointer - radius + diameter;
                int[] sir = matrix[(stackstart % diameter)];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (yStart == 0)
                    vmin[x] = (Math.min(x + radius + 1, cw));
                int p = vmin[x] + yw;
                sir[0] = ((pix[p] & 0xFF0000) >> 16);
                sir[1] = ((pix[p] & 0xFF00) >> 8);
                sir[2] = (pix[p] & 0xFF);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % diameter;
                sir = matrix[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
            yStart++;
        }
    }
}
