/*
 * Finds the path of the newest large image in shared storage and writes bitmaps out as JPEG files.
 * getLatestImagePath runs two queries: one for the id of the newest image, one for that image's
 * DATA path. saveBitmapToTempFile scales the bitmap and saves it to the face upload path through
 * saveBitmap.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageFileUtils {
    private static final String TAG = "com.brirovia.fortune.face.feature.utils.k";

    public static String getLatestImagePath(Context context) {
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        String[] projection = new String[]{"_id"};
        // Only images of at least 102400 bytes count, newest date_added first; only _id is read.
        Cursor query = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_size>=?", new String[]{String.valueOf(102400)}, "date_added desc");
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
        Uri uri = null;
        // The first row, the newest match, ends the loop; with no rows uri stays null and the
        // method returns null.
        for (int i = 0; query.moveToNext() && i < query.getCount(); i++) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + query.getLong(columnIndexOrThrow));
            if (uri != null) {
                break;
            }
            query.moveToPosition(i);
        }
        query.close();
        if (uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getApplicationContext().getContentResolver().query(uri,
                proj, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor
                .getColumnIndex(proj[0]);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public static File saveBitmapToTempFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // One factor from the width scales both axes, keeping the aspect ratio.
        float calcScaleFactor = BitmapUtils.calcScaleFactor(bitmap.getWidth());
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, calcScaleFactor, calcScaleFactor);
        String faceUploadImagePath = ScanCachePaths.getFaceUploadImagePath();

        if (!saveBitmap(scaleBitmap, faceUploadImagePath)) {
            return null;
        }
        return new File(faceUploadImagePath);
    }

    public static boolean saveBitmap(Bitmap bm, String path) {
        if (bm == null) {
            return false;
        }
        try {
            File f = new File(path);
            // Any existing file is deleted, then written as a JPEG at quality 90.
            if (f.exists()) {
                f.delete();
            }
            OutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
