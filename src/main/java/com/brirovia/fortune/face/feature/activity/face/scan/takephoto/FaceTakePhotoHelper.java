/*
 * Process-wide singleton holding one ScanInfo; launchWithType sets its progress and opens
 * FaceTakePhotoActivity through the interstitial navigator.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.takephoto;

import android.content.Context;

import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

public class FaceTakePhotoHelper {

    private FaceTakePhotoHelper() {

    }

    public static FaceTakePhotoHelper getInstance() {
        return InstanceHolder.instance;
    }

    private ScanInfo scanInfo = new ScanInfo();

    public synchronized void launchWithType(Context context, int type, InterstitialAd navigator) {
        scanInfo.setProgress(type);
        launch(context, navigator);
    }

    public void launch(Context context, InterstitialAd navigator) {
        FaceTakePhotoActivity.launch(context, scanInfo, navigator);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final FaceTakePhotoHelper instance = new FaceTakePhotoHelper();
    }
}
