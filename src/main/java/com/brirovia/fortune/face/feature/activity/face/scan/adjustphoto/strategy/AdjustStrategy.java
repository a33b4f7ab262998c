/*
 * Defines what each photo-adjust strategy supplies to FacePhotoAdjustActivity: binding the photo
 * view, adding an overlay, cropping the visible region and, on proceed, saving the result and
 * opening the next screen. The activity calls attachPhoto, addOverlay and init once during setup,
 * then cropBitmap and proceed on confirm.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class AdjustStrategy {

    protected AdjustStrategy(int photoFrom) {

    }

    public abstract void init();

    public abstract void addOverlay(FrameLayout overlayContainer);

    public abstract void attachPhoto(ImageView photoView, PhotoViewAttacher attacher);

    public abstract void onShow();

    public abstract void onHide();

    public abstract void proceed(ScanInfo scanInfo, Bitmap croppedBitmap, Activity activity, InterstitialAd intAd);

    public abstract boolean requiresConfirm();

    public void onRotated() {
    }

    /**
     * Default title, replaced by CircleCropStrategy and ScanStateStrategy.
     */
    public int getTitleRes() {
        return R.string.k6;
    }

    public abstract void onBack();

    public abstract Bitmap cropBitmap(Bitmap visibleRectBmp, Bitmap originBitmap);
}
