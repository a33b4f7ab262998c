package com.brirovia.fortune.face.feature.activity.face.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.FacePhotoAdjustActivity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for the face-scan tests, written as JPEG files the way a gallery holds them, and the intent
 * that opens one in the adjust screen as a gallery pick does.
 */
public final class ScanPhotos {

    public static final int BACKGROUND = Color.rgb(0x9E, 0xB4, 0xC2);
    public static final int SKIN = Color.rgb(0xE8, 0xB9, 0x96);

    private ScanPhotos() {
    }

    /**
     * A 480x640 photo: the background and skin-coloured ovals, each {centerX, centerY, radiusX,
     * radiusY, colour}.
     */
    public static File photo(String name, int background, int[]... ovals) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        for (int[] oval : ovals) {
            paint.setColor(oval[4]);
            canvas.drawOval(oval[0] - oval[2], oval[1] - oval[3], oval[0] + oval[2], oval[1] + oval[3], paint);
        }
        return write(name, bitmap);
    }

    public static File write(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * What FacePhotoAdjustActivity.start puts in its intent for a photo picked from the gallery.
     */
    public static Intent adjustIntent(File photo, int progress) {
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.setProgress(progress);
        return new Intent(RuntimeEnvironment.getApplication(), FacePhotoAdjustActivity.class)
                .setData(Uri.fromFile(photo))
                .putExtra("intent_key_scan_info", scanInfo)
                .putExtra("intent_key_photo_from", 2);
    }
}
