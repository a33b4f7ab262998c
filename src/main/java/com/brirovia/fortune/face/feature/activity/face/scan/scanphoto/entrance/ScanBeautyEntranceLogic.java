/*
 * Handles the beauty/outline mode, which scans a single cached face photo. loadBitmap decodes the
 * cached image into the bitmap field, and createFaceView and bindToViewModel both read that field,
 * so loadBitmap must run first or they receive null. The view model is asked to scan with mode
 * value 1. A result is accepted only when exactly one face is found, and otherwise a
 * count-mismatch dialog is shown. Uploading and retakes are both enabled for this mode.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.FaceReportActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceScanViewModel;
import com.brirovia.fortune.face.feature.entity.events.IntValue;
import com.brirovia.fortune.face.feature.entity.model.CodeMessage;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.brirovia.fortune.face.feature.widget.NormalDialog;
import com.brirovia.fortune.face.feature.widget.face.FaceScanImageView;
import com.brirovia.fortune.face.feature.widget.face.FaceScanView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanBeautyEntranceLogic extends AbsScanPhotoEntrance<FaceShape> {



    @Override
    public int getScanMode() {
        return 0;
    }


    @Override
    public FacePointInfo getFacePoint(FaceShape data) {
        // Returns the shape points of the first detected face. It returns null when the shape info
        // is missing or the list is empty; for a list of two faces, only the first one's points
        // come back.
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
        // The image view shows whatever loadBitmap produced, which is null if decoding failed or
        // loadBitmap was not called.
        FaceScanImageView view = new FaceScanImageView(context);
        view.setBitmap(bitmap);
        return view;
    }

    @Override
    public int getIconRes() {
        return R.drawable.face;
    }

    @Override
    public int getOptionsRes() {
        return R.array.c;
    }


    @Override
    public boolean shouldUpload() {
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public void bindToViewModel(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // Starts the scan with 1 as the mode argument; the compare entrance passes 2 for the same
        // call.
        viewModel.scanFace(bitmap, 1, scanInfo);
    }

    @Override
    public void openReport(FaceShape data, ScanInfo curInfo, Context context, InterstitialAd interstitialAd) {
        FaceReportActivity.start(data, curInfo, context, interstitialAd);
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
    public boolean isValidFace(FaceShape data, AppCompatActivity activity, InterstitialAd target) {
        // Requires exactly one face. A null info or list fails, and so do zero faces and a
        // two-face group photo, because size() must equal 1; each failure shows the dialog before
        // returning false.
        if (data.getFaceShapeInfo() != null
                && data.getFaceShapeInfo().getFaceList() != null
                && data.getFaceShapeInfo().getFaceList().size() == 1) {
            return true;
        } else {
            showInvalidDialog(activity, target);
            return false;
        }
    }

    @Override
    public void showInvalidDialog(final AppCompatActivity activity, final InterstitialAd interstitialAd) {
        // Replaces the base dialog with a title-less one that uses its own strings and the tag
        // "count_not_match". Because of the inner classes below, the listeners built here are this
        // file's versions, not the base class's.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new NormalDialog.Builder()
                                .target(interstitialAd)
                                .content(activity.getString(R.string.k_))
                                .positiveText(activity.getString(R.string.k9))
                                .negativeText(activity.getString(R.string.k8))
                                .onCancel(new MainOnCancel(activity))
                                .onConfirm(new FinishOnConfirm(activity))
                                .build(),
                        "count_not_match").commitAllowingStateLoss();
    }

    /**
     * Shadows the base listener of the same name; after launching MainActivity with 3, it also
     * finishes the scan activity so the user does not return to it.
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
            activity.finish();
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
    public boolean isRetakeAllowed() {
        return true;
    }

    /**
     * Set only by loadBitmap and read by createFaceView and bindToViewModel.
     */
    private Bitmap bitmap;
    private String scanType = String.valueOf(2);
    private long startTime;
    private long lastUploadTime;

    /**
     * EventBus delivers this on the main thread, and only while this instance is registered with a
     * bus. Only the value 1 is handled, and it moves lastUploadTime to now, so the next matching
     * event measures its interval from this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAmazonSucceeded(IntValue code) {
        if (code.getValue() == 1) {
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
        // Both timestamps start at the same instant, so the first upload interval is measured from
        // the start of the scan.
        startTime = System.currentTimeMillis();
        lastUploadTime = System.currentTimeMillis();
    }

    @Override
    public boolean loadBitmap() {
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, and
        // that null becomes a false result here.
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
