/*
 * Shows a circle mask over the photo, shifts the photo within its view after layout, and on
 * confirm saves the circle crop of the visible region as the face image before opening the scan
 * screen. As shown, it behaves the same as DefaultStrategy, and its lifecycle callbacks do
 * nothing.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullImageStrategy extends AdjustStrategy {

    private CircleMaskView overlayView;
    private String sourceCode = "";
    private String defaultCode = String.valueOf(2);

    protected FullImageStrategy(int photoFrom) {
        super(photoFrom);
        sourceCode = String.valueOf(photoFrom);
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleRectBmp, Bitmap originBitmap) {
        // Takes centre and radius from the mask that addOverlay creates, so this fails if it runs
        // before addOverlay.
        return BitmapUtils.circleCrop(visibleRectBmp, overlayView.getCircleCenterPoint().x, overlayView.getCircleCenterPoint().y, overlayView.getRadius());
    }

    @Override
    public void init() {
    }

    @Override
    public void addOverlay(FrameLayout overlayContainer) {
        // The mask fills the container, so its circle is placed relative to the whole overlay
        // area.
        overlayView = new CircleMaskView(overlayContainer.getContext());
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer.addView(overlayView);
    }

    @Override
    public void attachPhoto(final ImageView phototView, final PhotoViewAttacher attacher) {
        // Runs after layout, when the view has real dimensions to halve.
        phototView.post(new Runnable() {
            @Override
            public void run() {
                // The padding collapses the drawable area to the centre point, and the translate
                // of minus half the width and height offsets the image from there. Integer
                // division drops the odd pixel, so a 1081-wide view gives 540.
                phototView.setPadding(phototView.getWidth() / 2, phototView.getHeight() / 2, phototView.getWidth() / 2, phototView.getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-phototView.getWidth() / 2, -phototView.getHeight() / 2);
                attacher.setDisplayMatrix(matrix);
            }
        });

    }

    @Override
    public void proceed(ScanInfo scanInfo, Bitmap croppedBitmap, Activity activity, InterstitialAd intAd) {
        // The face image file must be written before the scan screen opens.
        ImageFileUtils.saveBitmap(croppedBitmap, ScanCachePaths.getFaceImagePath());
        FacePhotoScanActivity.start(activity, scanInfo, intAd);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public boolean requiresConfirm() {
        // Nothing happens until the user presses confirm.
        return true;
    }


}
