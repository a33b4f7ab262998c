/*
 * Crops the photo to the circle drawn by a CircleMaskView and places a hint text under it. On
 * confirm the circle crop is saved as the face image, then the scan screen opens. Besides
 * returning the crop, cropBitmap writes two more files: a wider rectangle around the circle and
 * the whole scaled photo. The photo view is left unpositioned and every lifecycle callback is
 * empty, so all of the behaviour sits in addOverlay, cropBitmap and proceed.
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
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CircleCropStrategy extends AdjustStrategy {
    /**
     * Set by addOverlay. cropBitmap reads it, so addOverlay must run first.
     */
    private CircleMaskView circleView;

    protected CircleCropStrategy(int photoFrom) {
        super(photoFrom);
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleRectBmp, Bitmap originBitmap) {
        // The mask's centre and radius are used directly as coordinates in the visible-region
        // bitmap.
        Bitmap croppedBitmap = BitmapUtils.circleCrop(visibleRectBmp, circleView.getCircleCenterPoint().x, circleView.getCircleCenterPoint().y, circleView.getRadius());
        // also keep a wider crop around the circle and the uncropped photo
        ImageFileUtils.saveBitmap(BitmapUtils.cropCenter(visibleRectBmp, circleView.getCircleCenterPoint().x, circleView.getCircleCenterPoint().y, circleView.getRadius() * 2, ((int) (circleView.getRadius() * 2.7f))), ScanCachePaths.getShutterCropPath());
        ImageFileUtils.saveBitmap(originBitmap, ScanCachePaths.getOriginalPhotoPath());
        return croppedBitmap;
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
        // Puts the tip 24dp below the circle's bottom edge: the circle's top margin plus its
        // diameter plus 24dp. For example, margin 200 and radius 300, with 24dp at 72px, gives
        // 872px.
        lp.topMargin = circleView.getTopMargin() + circleView.getRadius() * 2 + ScreenUtils.dpToPx(24);
        lp.leftMargin = ScreenUtils.dpToPx(24);
        lp.rightMargin = ScreenUtils.dpToPx(24);
        tip.setLayoutParams(lp);
        overlayContainer.addView(tip);

    }

    @Override
    public void attachPhoto(ImageView phototView, PhotoViewAttacher attacher) {
    }

    @Override
    public void proceed(ScanInfo scanInfo, Bitmap croppedBitmap, Activity activity, InterstitialAd intAd) {
        // Writes the circle crop to the face image path before the scan screen opens.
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
        // The activity waits for the confirm button before cropping.
        return true;
    }

    @Override
    public void onRotated() {
    }

    @Override
    public int getTitleRes() {
        // Replaces the base title.
        return R.string.xg;
    }

}
