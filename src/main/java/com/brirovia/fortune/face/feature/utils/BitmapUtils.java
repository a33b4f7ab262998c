/*
 * Bitmap helpers for scaling, resizing with rotation, circular and centred crops, and decoding
 * from assets, files or byte arrays. The file and byte-array decoders read the image bounds first,
 * then pick an inSampleSize so large images are decoded at reduced size. decodeScaled ties that
 * sample size to ScreenUtils.screenWidth. resizeBitmap, circleCrop and cropCenter return null for
 * a null bitmap.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.brirovia.fortune.face.feature.App;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    /**
     * Returns the factor that brings the given side down to 300, capped at 1; e.g. min 1200 gives
     * 0.25, while min 200 gives 1.
     */
    public static float calcScaleFactor(float min) {
        float limitSide = 300;
        return Math.min(limitSide / min, 1f);
    }

    public static Bitmap scaleBitmap(Bitmap input, float xScale, float yScale) {
        Matrix matrix = new Matrix();
        matrix.postScale(xScale, yScale);
        // Builds a new bitmap from the whole input with the scale matrix applied and bitmap
        // filtering off.
        return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, false);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        Bitmap resizedBitmap = null;
        // A null bitmap or a non-positive target size returns null, as do the OutOfMemoryError and
        // other exceptions caught below.
        if (null == bitmap || width <= 0 || height <= 0) {
            return resizedBitmap;
        }
        try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // The target is RGB_565, so any transparency in the source is lost.
            resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);


            Paint paint = new Paint();
//            if bitmap Horizontal display, pls display as Vertical
            if (width < height && bitmapWidth > bitmapHeight) {
                // Rotates 90 degrees about the source centre, then shifts so the rotated image
                // starts at the origin; a 400x300 source is shifted by (-50, 50) and then covers
                // 0-300 by 0-400.
                matrix.setRotate(90, bitmapWidth / 2f, bitmapHeight / 2f);
                float dx = bitmapHeight / 2f - bitmapWidth / 2f;
                float dy = bitmapWidth / 2f - bitmapHeight / 2f;
                matrix.postTranslate(dx, dy);
                // After rotation the source height lies along x, so the target width is scaled
                // against bitmapHeight and the target height against bitmapWidth.
                float scaleWidth = width * 1f / bitmapHeight;
                float scaleHeight = height * 1f / bitmapWidth;
                matrix.postScale(scaleWidth, scaleHeight);
            } else {
                // Each axis is stretched on its own to fill the target, so the aspect ratio is not
                // kept.
                float scaleWidth = width * 1f / bitmapWidth;
                float scaleHeight = height * 1f / bitmapHeight;
                matrix.postScale(scaleWidth, scaleHeight);
            }

            Canvas canvas = new Canvas(resizedBitmap);
            canvas.drawBitmap(bitmap, matrix, paint);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resizedBitmap;
    }


    public static Bitmap circleCrop(Bitmap bitmap, int cropX, int cropY, int radius) {
        if (null == bitmap) return null;
        // The result is a transparent ARGB_8888 square with side 2*radius. The white circle is
        // drawn first, so SRC_IN keeps bitmap pixels only inside it.
        Bitmap result = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        //create src and dst rects
        Rect src = new Rect(cropX - radius, cropY - radius, cropX + radius, cropY + radius);
        // The source square centred on (cropX, cropY) maps one-to-one onto dst; e.g. centre (100,
        // 80) with radius 50 copies (50, 30)-(150, 130) into a 100x100 result.
        Rect dst = new Rect(0, 0, radius * 2, radius * 2);
        paint.setAntiAlias(true);
        //make transparent
        canvas.drawARGB(0, 0, 0, 0);
        //draw white circle
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        //set alpha blend mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //draw bitmap over circle
        canvas.drawBitmap(bitmap, src, dst, paint);
        return result;
    }

    public static Bitmap cropCenter(Bitmap bitmap, int centerX, int centerY, int width, int height) {
        if (null == bitmap) return null;
        // The requested size is first clipped to the bitmap's own width and height.
        int widthUsed = width > bitmap.getWidth() ? bitmap.getWidth() : width;
        int heightUsed = height > bitmap.getHeight() ? bitmap.getHeight() : height;
        int startX = centerX - widthUsed / 2;
        // A window that would cross the left or right edge snaps to 0 instead of shifting inward;
        // e.g. width 200 at centerX 450 on a 500-wide bitmap gives startX 350, whose end at 550
        // overflows, so 0 is used.
        if (startX < 0 || startX + widthUsed > bitmap.getWidth()) startX = 0;
        int startY = centerY - heightUsed / 2;
        if (startY < 0 || startY + heightUsed > bitmap.getHeight()) startY = 0;
        return Bitmap.createBitmap(bitmap, startX, startY, widthUsed, heightUsed, null, true);
    }

    public static Bitmap loadAssetBitmap(String assetPath) {
        AssetManager assets = App.getInstance().getAssets();
        Bitmap bitmap = null;
        try {
            // If the asset cannot be opened, the IOException is logged and null is returned.
            InputStream stream = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap loadThumbnail(String filePath, int thumb_w, int thumb_h) {
        // A zero thumbnail dimension decodes the whole file with no sampling or cropping.
        if (thumb_w == 0 || thumb_h == 0) return BitmapFactory.decodeFile(filePath);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // pixels.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

        // Choose the smaller ratio so both sides stay at least the thumbnail size
        bmpFactoryOptions.inSampleSize = Math.min(bmpFactoryOptions.outWidth / thumb_w,
                bmpFactoryOptions.outHeight / thumb_h);

        // Decode the image file into a Bitmap sized to fill the view
        bmpFactoryOptions.inJustDecodeBounds = false;
        // Decodes at the sampled size, then extractThumbnail centre-crops to exactly thumb_w x
        // thumb_h and recycles the intermediate bitmap. For example, a 4000x3000 file with a
        // 400x400 thumbnail samples by min(10, 7) = 7.
        bmp = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);
        bmp = ThumbnailUtils.extractThumbnail(bmp, thumb_w, thumb_h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bmp;
    }


    public static Bitmap decodeScaled(byte[] data, Matrix matrix) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Calculate inSampleSize, Raw height and width of image

        int divide = Math.min(options.outWidth, options.outHeight) / (ScreenUtils.screenWidth / 2);
        options.inSampleSize = Math.max(2, divide);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A non-null matrix, such as a rotation, is applied with filtering to produce a new
        // bitmap.
        if (matrix == null) return bitmap;
        else
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
    }

}
