/*
 * Builds fixed file paths for the face images the scan flow uses, all under the app's external
 * cache directory, plus a file Uri for the face image. Each path is the directory's string form
 * joined to a constant name, so a name always maps to the same file and a later write replaces the
 * earlier one.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import android.net.Uri;

import com.brirovia.fortune.face.feature.App;

import java.io.File;

public class ScanCachePaths {

    public static String getFaceImagePath() {
        return App.getInstance().getExternalCacheDir() + "/fh5dsf4ag5uhg4ais5d4fds5.jpg";
    }

    public static String getFaceUploadImagePath() {
        return App.getInstance().getExternalCacheDir() + "/fh5dsf4ag5uhg4ais5d4fds5_upload.jpg";
    }

    public static String getLocalDuel1Path() {
        return App.getInstance().getExternalCacheDir() + "/local_duel1.jpg";
    }

    public static String getLocalDuel2Path() {
        return App.getInstance().getExternalCacheDir() + "/local_duel2.jpg";
    }

    public static String getFacePath() {
        return App.getInstance().getExternalCacheDir() + "/face.jpg";
    }

    /**
     * Built from getFacePath, so it points at the same file as that path.
     */
    public static Uri getFaceUri() {
        return Uri.fromFile(new File(getFacePath()));
    }

    public static String getShutterCropPath() {
        return App.getInstance().getExternalCacheDir() + "/shutter_crop.jpg";
    }

    public static String getOriginalPhotoPath() {
        return App.getInstance().getExternalCacheDir() + "//original_photo.jpg";
    }
}
