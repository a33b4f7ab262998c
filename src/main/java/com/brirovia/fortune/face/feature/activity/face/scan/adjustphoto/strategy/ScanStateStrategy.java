/*
 * Drives a two-photo flow keyed on the scan info's progress. At progress 5 the circle crop is
 * saved as the first photo, progress moves to 6 and the take-photo screen opens again. Any other
 * progress saves the crop as the second photo and opens the scan screen. The title follows the
 * same split. The circle overlay and hint text below it match CircleCropStrategy's layout.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ScanStateStrategy extends AdjustStrategy {

    private CircleMaskView circleView;
    /**
     * Read for the title, so it must not be null; the constructor already calls getProgress on it.
     */
    private final ScanInfo scanInfo;
    private String stateCode = "";

    protected ScanStateStrategy(int photoFrom, ScanInfo scanInfo) {
        super(photoFrom);
        this.scanInfo = scanInfo;
        // Progress 5 maps to "1" and 6 to "2". Any other value leaves stateCode empty.
        switch (scanInfo.getProgress()) {
            case 5:
                stateCode = "1";
                break;
            case 6:
                stateCode = "2";
                break;
        }
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleRectBmp, Bitmap originBitmap) {
        // Crops the visible region to the overlay's circle; addOverlay must have created
        // circleView before this runs.
        return BitmapUtils.circleCrop(visibleRectBmp, circleView.getCircleCenterPoint().x, circleView.getCircleCenterPoint().y, circleView.getRadius());
    }

    @Override
    public void init() {

    }

    @Override
    public void addOverlay(FrameLayout overlayContainer) {
        circleView = new CircleMaskView(overlayContainer.getContext());
        circleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer.addView(circleView);

        TextView tip = new TextView(overlayContainer.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tip.setText(R.string.dp);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(18);
        tip.setIncludeFontPadding(false);
        // The tip's top margin is the circle's top margin plus its diameter plus 24dp, so the text
        // sits just below the circle.
        lp.topMargin = circleView.getTopMargin() + circleView.getRadius() * 2 + ScreenUtils.dpToPx(24);
        lp.leftMargin = ScreenUtils.dpToPx(24);
        lp.rightMargin = ScreenUtils.dpToPx(24);
        tip.setLayoutParams(lp);
        // Added after the circle so the text draws above the mask.
        overlayContainer.addView(tip);
    }

    @Override
    public void attachPhoto(ImageView phototView, PhotoViewAttacher attacher) {
    }

    @Override
    public void proceed(ScanInfo scanInfo, Bitmap croppedBitmap, Activity activity, InterstitialAd intAd) {
        // first of two photos: save it and go take the second one
        if (scanInfo.getProgress() == 5) {
            ImageFileUtils.saveBitmap(croppedBitmap, ScanCachePaths.getLocalDuel1Path());
            // Advancing to 6 before launching means the next pass through this screen takes the
            // else branch and stores the second photo.
            scanInfo.setProgress(6);
            FaceTakePhotoActivity.launch(activity, scanInfo, intAd);
        } else {
            ImageFileUtils.saveBitmap(croppedBitmap, ScanCachePaths.getLocalDuel2Path());
            // Both photos are on disk by now, so the scan screen can read them.
            FacePhotoScanActivity.start(activity, scanInfo, intAd);
        }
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
        // Each photo waits for the confirm button.
        return true;
    }

    @Override
    public int getTitleRes() {
        // Reads the field captured at construction. At progress 5 the title asks for the first
        // photo; any other progress shows the second title.
        if (scanInfo.getProgress() == 5) {
            return R.string.jv;
        } else {
            return R.string.js;
        }
    }

}
