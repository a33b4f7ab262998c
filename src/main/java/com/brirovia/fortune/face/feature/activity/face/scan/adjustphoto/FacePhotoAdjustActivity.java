/*
 * Shows a picked or captured photo so the user can pan, zoom and rotate it under an overlay, then
 * hands the visible region to an AdjustStrategy chosen from the scan info and the photo source.
 * onCreate has to run readExtras, initAds, createStrategy, loadPhoto and setupViews in that order:
 * the factory needs the extras, loadPhoto needs intAd, and setupViews needs both the strategy and
 * scaledBitmap. Every route back to the take-photo screen carries the scan info and goes through
 * the interstitial ad's showThenLaunchIntent. The strategy does the cropping and decides what
 * happens on confirm; the activity only forwards clicks and lifecycle calls to it.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy.AdjustStrategy;
import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy.StrategyFactory;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FacePhotoAdjustActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView phototView;
    private FrameLayout faceMaskContainer;
    private TextView titleTv;
    private ScanInfo scanInfo;
    private final String innerAdKey = "faceAdjustInner";
    private BannerAd innerAd = null;
    private final String intAdKey = "faceAdjustInt";
    private InterstitialAd intAd = null;
    PhotoViewAttacher mAttacher;
    /**
     * The photo after fitting to the screen. It is both displayed and passed to the strategy as
     * the origin bitmap when cropping.
     */
    private Bitmap scaledBitmap;
    private int photoFrom;
    private AdjustStrategy strategy;

    private void readExtras() {
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
        // Falls back to 2 when the caller sent no source; the value only reaches StrategyFactory.
        photoFrom = getIntent().getIntExtra("intent_key_photo_from", 2);
    }

    /**
     * The photo URI travels as the intent's data, which loadPhoto reads back. The activity starts
     * for a result with request code 2.
     */
    public static void start(Activity activity, Uri photoUri, ScanInfo scanInfo, int photoFrom) {
        Intent intent = new Intent(activity, FacePhotoAdjustActivity.class);
        intent.addCategory(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setData(photoUri);
        intent.putExtra("intent_key_scan_info", scanInfo);
        intent.putExtra("intent_key_photo_from", photoFrom);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * A null or zero-sized photo sends the user back to the take-photo screen. Otherwise the photo
     * is fitted inside the screen with its aspect ratio kept and is never enlarged. For example, a
     * 4000x3000 photo on a 1080x1920 screen gives ratios 0.27 and 0.64; the smaller one wins, so
     * the result is 1080x810.
     */
    private void scalePhoto(Bitmap photo) {
        Intent intent;
        if (null == photo) {
            intent = new Intent(this, FaceTakePhotoActivity.class);
        } else if (photo.getWidth() == 0 || photo.getHeight() == 0) {
            intent = new Intent(this, FaceTakePhotoActivity.class);
        } else {
            int targetWidth = ScreenUtils.screenWidth;
            int targetHeight = ScreenUtils.screenHeight;
            int width = photo.getWidth();
            int height = photo.getHeight();
            float ratio = 1f;
            // Only shrinks: a photo that already fits on both axes keeps ratio 1 and is copied at
            // its own size.
            if (width > targetWidth || height > targetHeight) {
                ratio = Math.min((float) targetWidth / (float) width, (float) targetHeight / (float) height);
            }
            // The int casts truncate, so a side can come out one pixel short of the exact product.
            scaledBitmap = Bitmap.createScaledBitmap(photo, (int) (width * ratio), (int) (height * ratio), true);
            // Returning here skips the relaunch below, which only the failure branches reach.
            return;
        }
        intent.putExtra("intent_key_scan_info", scanInfo);
        intAd.showThenLaunchIntent(intent, true);
    }

    private void initAds() {
        intAd = new InterstitialAd(this, intAdKey);
        innerAd = new BannerAd(findViewById(R.id.banner_holder), innerAdKey, AdSize.SMALL);
    }

    private void createStrategy() {
        strategy = StrategyFactory.create(scanInfo, photoFrom);
    }

    private void loadPhoto() {
        // With no photo URI there is nothing to adjust, so the take-photo screen opens again.
        if (getIntent().getData() == null) {
            Intent intent = new Intent(this, FaceTakePhotoActivity.class);
            intent.putExtra("intent_key_scan_info", scanInfo);
            intAd.showThenLaunchIntent(intent, true);
            return;
        }
        // A photo that cannot be read or decoded is handled as an unusable one: the take-photo
        // screen opens again.
        try {
            // Decodes the full-size image through the content resolver before scalePhoto shrinks
            // it.
            Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), getIntent().getData());
            scalePhoto(photo);
        } catch (IOException e) {
            e.printStackTrace();
            scalePhoto(null);
        } catch (SecurityException e) {
            e.printStackTrace();
            scalePhoto(null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            scalePhoto(null);
        }
    }

    /**
     * Needs strategy and scaledBitmap to be set. The strategy first gets the photo view and
     * attacher, then adds its overlay, then init runs, and only then may it proceed without
     * waiting for the confirm button.
     */
    private void setupViews() {
        phototView = findViewById(R.id.image);
        phototView.setImageBitmap(scaledBitmap);
        mAttacher = new PhotoViewAttacher(phototView);
        // A minimum scale of 0.5 lets the user zoom out below the fitted size.
        mAttacher.setMinimumScale(0.5f);


        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.gm).setOnClickListener(this);
        findViewById(R.id.i5).setOnClickListener(this);
        titleTv = findViewById(R.id.i6);
        titleTv.setText(getResources().getString(strategy.getTitleRes()));
        ((TitleLayout) findViewById(R.id.fl)).setOnTitleClickListener(new TitleClickListener());

        bindPhotoView();
        bindOverlay();
        strategy.init();
        // A strategy that needs no confirmation crops and moves on at once, before the user can
        // adjust anything.
        if (!strategy.requiresConfirm()) {
            proceedStrategy();
        }
    }


    private void bindPhotoView() {
        strategy.attachPhoto(phototView, mAttacher);
    }

    private void bindOverlay() {
        faceMaskContainer = findViewById(R.id.i3);
        strategy.addOverlay(faceMaskContainer);
    }

    private void resetStrategy() {
        strategy.onHide();
    }

    private void cancelStrategy() {
        strategy.onShow();
    }

    /**
     * Crops first, then lets the strategy save the result and start the next screen, with the ad
     * passed along for the launch.
     */
    private void proceedStrategy() {
        strategy.proceed(scanInfo, cropBitmap(), this, intAd);
    }

    private Bitmap cropBitmap() {
        // getVisibleRectangleBitmap reflects the user's current pan and zoom. The strategy picks
        // between that region and the whole scaled photo.
        return strategy.cropBitmap(mAttacher.getVisibleRectangleBitmap(), scaledBitmap);
    }

    /**
     * Replaces the default back behaviour with a relaunch of the take-photo screen. Here
     * strategy.onBack runs after the launch is requested, while the title's left button calls it
     * before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, FaceTakePhotoActivity.class);
        intent.putExtra("intent_key_scan_info", scanInfo);
        intAd.showThenLaunchIntent(intent, true);
        strategy.onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retake: the strategy is told through onShow, then the take-photo screen opens.
            case R.id.gl:
                cancelStrategy();
                Intent intent = new Intent(this, FaceTakePhotoActivity.class);
                intent.putExtra("intent_key_scan_info", scanInfo);
                intAd.showThenLaunchIntent(intent, true);
                break;
            // Confirm: onHide runs first, then the crop and the hand-off.
            case R.id.gm:
                resetStrategy();
                proceedStrategy();
                break;
            // Each tap rotates the photo by a further 90 degrees, and the strategy is told
            // afterwards.
            case R.id.i5:
                mAttacher.setRotationBy(-90);
                strategy.onRotated();
                break;
        }
    }

    /**
     * Left title button acts as retake; the right button does nothing.
     */
    class TitleClickListener implements TitleLayout.OnTitleClickListener {

        @Override
        public void onLeftClick(View v) {
            strategy.onBack();
            Intent intent = new Intent(FacePhotoAdjustActivity.this, FaceTakePhotoActivity.class);
            intent.putExtra("intent_key_scan_info", scanInfo);
            intAd.showThenLaunchIntent(intent, true);
        }

        @Override
        public void onRightClick(View v) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_adjust);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readExtras();
        initAds();
        createStrategy();
        loadPhoto();
        setupViews();

    }

    @Override
    protected void onDestroy() {
        // Null checks and clearing the fields keep each ad from being destroyed twice.
        if (intAd != null) {
            intAd.destroy();
            intAd = null;
        }
        if (innerAd != null) {
            innerAd.destroy();
            innerAd = null;
        }
        super.onDestroy();
    }

}
