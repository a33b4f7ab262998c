/*
 * Overlays a FaceMaskView and, on confirm, cuts the mask's rectangle out of the visible region. It
 * saves that cut as the face image and opens the scan screen. When there is no mask or its
 * rectangle does not start strictly inside the top-left edge, the whole scaled photo is used
 * instead. The photo view gets the same centre-offset layout as the circle strategies.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.widget.face.FaceMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MaskCropStrategy extends AdjustStrategy {

    private FaceMaskView maskView;
    private String sourceCode = "";
    private String defaultCode = String.valueOf(3);

    protected MaskCropStrategy(int photoFrom) {
        super(photoFrom);
        sourceCode = String.valueOf(photoFrom);
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleRectBmp, Bitmap originBitmap) {
        // Without an overlay, for example when cropBitmap runs before addOverlay, the whole photo
        // is returned rather than failing.
        if (maskView == null) {
            return originBitmap;
        }
        Rect maskRect = maskView.getMaskRect();
        // A rectangle starting at left or top 0 or below falls back to the whole photo, even when
        // its other edges are usable.
        if (maskRect.left > 0 && maskRect.top > 0) {
            // For example, rect (100, 200, 700, 1000) yields a 600x800 bitmap from (100, 200). The
            // rectangle must fit inside visibleRectBmp, since createBitmap throws
            // IllegalArgumentException otherwise.
            return Bitmap.createBitmap(visibleRectBmp, maskRect.left, maskRect.top, maskRect.width(), maskRect.height());
        } else {
            return originBitmap;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void addOverlay(FrameLayout overlayContainer) {
        maskView = new FaceMaskView(overlayContainer.getContext());
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer.addView(maskView);
    }

    @Override
    public void attachPhoto(final ImageView phototView, final PhotoViewAttacher attacher) {
        // Posted so the view's measured width and height are known when the padding is computed.
        phototView.post(new Runnable() {
            @Override
            public void run() {
                // Shrinks the content box to the centre of the view, then the matrix moves the
                // photo back by half the view in each direction.
                phototView.setPadding(phototView.getWidth() / 2, phototView.getHeight() / 2, phototView.getWidth() / 2, phototView.getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-phototView.getWidth() / 2, -phototView.getHeight() / 2);
                attacher.setDisplayMatrix(matrix);
            }
        });

    }

    @Override
    public void proceed(ScanInfo scanInfo, Bitmap croppedBitmap, Activity activity, InterstitialAd intAd) {
        // Whichever bitmap cropBitmap picked becomes the saved face image.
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
        // The mask crop is taken only on confirm.
        return true;
    }


}
