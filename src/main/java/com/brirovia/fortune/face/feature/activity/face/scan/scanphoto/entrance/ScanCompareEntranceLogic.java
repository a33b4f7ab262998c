/*
 * Handles the compare mode, which scans the same cached face photo but shows it in a full-size
 * FaceScanLayout. As in the beauty mode, loadBitmap must fill the bitmap field before
 * createFaceView or bindToViewModel read it. The scan is requested with mode value 2, and the
 * result goes to FaceReportActivity as a FaceCompeteResult. This mode differs from beauty by not
 * uploading, not showing warnings and not checking the face count in isValidFace. Retakes are
 * allowed.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.FaceReportActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceScanViewModel;
import com.brirovia.fortune.face.feature.entity.events.IntValue;
import com.brirovia.fortune.face.feature.entity.model.CodeMessage;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;
import com.brirovia.fortune.face.feature.widget.NormalDialog;
import com.brirovia.fortune.face.feature.widget.face.FaceScanLayout;
import com.brirovia.fortune.face.feature.widget.face.FaceScanView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanCompareEntranceLogic extends AbsScanPhotoEntrance<FaceCompeteResult> {

    private FaceScanLayout faceView;
    private Bitmap bitmap;
    private long startTime;
    private long lastUploadTime;
    private String scanType = String.valueOf(3);

    @Override
    public int getScanMode() {
        return 0;
    }

    @Override
    public FacePointInfo getFacePoint(FaceCompeteResult data) {
        // Gives the first face's shape points, or null when the shape info or face list is missing
        // or empty; with several faces, only the first one counts.
        if (data.getFaceShapeInfo() != null) {
            List<FaceInfo> list = data.getFaceShapeInfo().getFaceList();
            if (list != null && !list.isEmpty()) {
                return list.get(0).getFaceShape();
            }
        }
        return null;
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        // The layout is kept in a field and sized to MATCH_PARENT in both directions, so it fills
        // whatever container it is added to.
        faceView = new FaceScanLayout(context);
        faceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        faceView.setBitmap(bitmap);
        return faceView;
    }

    @Override
    public int getIconRes() {
        return R.drawable.face;
    }

    @Override
    public int getOptionsRes() {
        return R.array.g;
    }

    @Override
    public boolean shouldUpload() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void bindToViewModel(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // Requests the scan with 2 as the mode argument, unlike the 1 used by the beauty entrance.
        viewModel.scanFace(bitmap, 2, scanInfo);
    }


    @Override
    public void openReport(FaceCompeteResult faceCompeteResult, ScanInfo curInfo, Context context, InterstitialAd interstitialAd) {
        FaceReportActivity.start(faceCompeteResult, curInfo, context, interstitialAd);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAutoSave() {
        return false;
    }

    @Override
    public boolean isValidFace(FaceCompeteResult faceCompeteResult, AppCompatActivity activity, InterstitialAd target) {
        return true;
    }

    @Override
    public void showInvalidDialog(final AppCompatActivity activity, final InterstitialAd interstitialAd) {
        // Title-less dialog with the tag "not_face" and compare-specific content text. Its buttons
        // are bound to this file's inner listener classes, which shadow the base ones.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new NormalDialog.Builder()
                                .target(interstitialAd)
                                .content(activity.getString(R.string.el))
                                .positiveText(activity.getString(R.string.di))
                                .negativeText(activity.getString(R.string.ex))
                                .onCancel(new MainOnCancel(activity))
                                .onConfirm(new FinishOnConfirm(activity))
                                .build(),
                        "not_face").commitAllowingStateLoss();
    }

    /**
     * Cancel opens MainActivity with 3 and the ad target, but unlike the beauty version it does
     * not finish the current activity.
     */
    class MainOnCancel extends NormalDialog.OnCancelListener {
        final AppCompatActivity activity;

        MainOnCancel(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction(int negativeAction, InterstitialAd target) {
            MainActivity.launchFrom(activity,
                    3, target);
        }
    }

    class FinishOnConfirm extends NormalDialog.OnConfirmListener {
        final AppCompatActivity activity;

        FinishOnConfirm(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            activity.finish();
        }
    }
    @Override
    public boolean showsWarning() {
        return false;
    }

    @Override
    public boolean isRetakeAllowed() {
        return true;
    }

    /**
     * Runs on the main thread, and only when registered with EventBus. It reacts only to the value
     * 2, which differs from the 1 used by the beauty entrance. It restarts the interval by storing
     * the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAmazonSucceeded(IntValue code) {
        if (code.getValue() == 2) {
            final long timeSeconds = (System.currentTimeMillis() - lastUploadTime) / 1000;
            lastUploadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onUpdate(CodeMessage code) {

    }

    @Override
    public void markStartTime() {
        // Both timestamps get the same instant, so the first interval measured by the upload
        // handler begins at the start of the scan.
        startTime = System.currentTimeMillis();
        lastUploadTime = System.currentTimeMillis();
    }

    @Override
    public boolean loadBitmap() {
        // A missing or undecodable cache file makes decodeFile return null, and loadBitmap then
        // reports false.
        bitmap = BitmapFactory.decodeFile(ScanCachePaths.getFaceImagePath());
        return bitmap != null;
    }

    @Override
    public void onScanError(final int errorCodeRes) {
    }

    @Override
    public void reset() {

    }

}
