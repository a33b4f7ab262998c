/*
 * Runs the camera screen of a face scan: the user takes a photo, switches cameras or picks a
 * gallery image, and the result goes on to FacePhotoAdjustActivity. onCreate reads the ScanInfo
 * from the intent and builds a ScanStrategy from it. The strategy sets the tip text, the gallery
 * buttons and the mask, and gets a hook after each button action. A view model takes the captured
 * bytes and reports back through a result code and a bitmap, which drive navigation and the
 * preview. onResume checks permissions before starting the camera, and onPause stops it.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.takephoto;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.ads.sdk.AdSize;
import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.MachineUtils;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.FacePhotoAdjustActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy.ScanStrategy;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy.ScanStrategyFactory;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceTakePhotoViewModel;
import com.brirovia.fortune.face.feature.entity.events.Constant;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.utils.CameraUtils;
import com.brirovia.fortune.face.feature.utils.FeatureFlags;
import com.brirovia.fortune.face.feature.utils.PermissionUtils;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;
import com.brirovia.fortune.face.feature.utils.StringUtils;
import com.brirovia.fortune.face.feature.widget.NormalDialog;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceTakePhotoActivity extends AppCompatActivity implements View.OnClickListener {
    private CameraView cameraView;
    private TextView tipText;
    private ImageView resultImage;


    private ScanInfo scanInfo;
    private FaceTakePhotoViewModel viewModel;
    private ScanStrategy photoHelper;

    /**
     * Each flag stops its permission from being requested again until onStop clears it, so a
     * request that itself pauses and resumes the screen does not loop.
     */
    private boolean storagePermissionRequested;
    private boolean cameraPermissionRequested;
    /**
     * Guards startCamera: it is set once a start is tried and cleared only in onPause.
     */
    private boolean cameraStarted;
    /**
     * Disposable of the pending timed restart, stored by CameraRestartSubscriber.onSubscribe so
     * onPause can cancel it.
     */
    private Disposable cameraRestart;
    private View resultLayout;

    private PhotoCallback photoCallback = new PhotoCallback();
    private View maskView;

    private final String innerTag = "takePhotoInner";
    private BannerAd bannerAd = null;
    private final String tag = "takePhotoInt";
    public InterstitialAd navigator = null;

    /**
     * Stores the scan info under the same key readScanInfo reads; a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an activity needs a new
     * task.
     */
    public static Intent createIntent(Context context, ScanInfo scanInfo) {
        Intent intent = new Intent(context, FaceTakePhotoActivity.class);
        intent.putExtra("intent_key_scan_info", scanInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void initAds() {
        navigator = new InterstitialAd(this, tag);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), innerTag, AdSize.SMALL);
    }

    /**
     * Builds the same intent as createIntent but hands it to the interstitial, which shows its ad
     * and then starts the screen.
     */
    public static void launch(Context context, ScanInfo scanInfo, InterstitialAd navigator) {
        Intent intent = new Intent(context, FaceTakePhotoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_scan_info", scanInfo);
        navigator.showThenLaunchIntent(intent, true);
    }

    /**
     * cameraStarted is set before the attempt, so a start that throws still counts as started
     * until the next onPause. The error dialog appears only when showDialogOnFails is true, which
     * is the permission-grant path; the resume path passes false.
     */
    private void startCamera(boolean showDialogOnFails) {
        if (cameraStarted) {
            return;
        }
        try {
            cameraStarted = true;
            if (MachineUtils.needsTimedRestart() && FeatureFlags.enabled) {
                // On these devices the camera is restarted from the main thread on a timer
                Observable.timer(20L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CameraRestartSubscriber());
            } else {
                // Stopping first makes start act as a restart if the preview is already open.
                cameraView.stop();
                cameraView.start();
            }
        } catch (Exception e) {
            if (showDialogOnFails) {
                showNoPermissionDialog();
            }
        }
    }

    /**
     * Must run before initHelper and initViews, which both read scanInfo.
     */
    private void readScanInfo() {
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
    }

    private void initHelper() {
        photoHelper = ScanStrategyFactory.create(scanInfo);
    }

    private void initViews() {
        cameraView = findViewById(R.id.ia);
        cameraView.addCallback(photoCallback);

        CameraUtils.setBestAspectRatio(cameraView);

        resultImage = findViewById(R.id.iff);
        resultLayout = findViewById(R.id.ij);
        tipText = findViewById(R.id.ie);
        // A tip resource of 0 means the strategy has no tip, so the text view is hidden instead of
        // showing an empty line.
        if (photoHelper.getTipRes() != 0) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(photoHelper.getTipRes());
        } else {
            tipText.setVisibility(View.GONE);
        }

        resultImage.setOnClickListener(this);
        findViewById(R.id.ii).setOnClickListener(this);
        findViewById(R.id.ih).setOnClickListener(this);
        maskView = findViewById(R.id.ig);
        // Only progress values 5, 6 and 10 get the right-hand title icon.
        final boolean showRight = scanInfo.getProgress() == 5
                || scanInfo.getProgress() == 6
                || scanInfo.getProgress() == 10;
        TitleLayout layout = findViewById(R.id.fl);
        if (showRight) {
            layout.setRightRes(R.drawable.uz);
        }
        TitleLayout.OnTitleClickListener titleClickListener =
                new TitleLayout.OnTitleClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        photoHelper.cancel();
                        onBackPressed();
                    }

                    @Override
                    public void onRightClick(View view) {
                    }
                };
        layout.setOnTitleClickListener(titleClickListener);

        // Both gallery controls are hidden when the strategy disallows gallery picks.
        if (!photoHelper.showGallery()) {
            findViewById(R.id.i3).setVisibility(View.GONE);
            findViewById(R.id.ic).setVisibility(View.GONE);
        }

        // The processing mask is set here; ResultImageObserver replaces it with c3 once a result
        // bitmap arrives.
        if (photoHelper.isProcessing()) {
            maskView.setBackgroundResource(R.drawable.c4);
        }
        // Runs after all views are configured, so the strategy sees the final layout.
        photoHelper.setup();
    }

    private void requestCameraPermission() {
        if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            PermissionUtils.requestCameraPermission(this);
        }
    }

    private void requestStoragePermission() {
        if (!storagePermissionRequested) {
            storagePermissionRequested = true;
            PermissionUtils.requestStoragePermission(this);
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(FaceTakePhotoViewModel.class);
        // Result code 1 moves on to the adjust screen; each bitmap emitted is shown as the result
        // preview.
        viewModel.getResultCode().observe(this, new HelperStatusObserver());
        viewModel.getBitmap().observe(this, new ResultImageObserver());
    }

    private void runHelperShutter() {
        photoHelper.onShutter();
    }

    private void runHelperGallery() {
        photoHelper.onGallery();
    }

    private void runHelperSwitchCamera() {
        photoHelper.onSwitchCamera();
    }

    private void requestScan() {
        viewModel.loadPreview(this);
    }

    /**
     * Gallery picks are refused with a toast while the strategy is processing. Request code 1 is
     * the one onActivityResult handles.
     */
    private void pickImageFromGallery() {
        if (photoHelper.isProcessing()) {
            Toast.makeText(this, StringUtils.getStringById(R.string.e0), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.pr), Toast.LENGTH_SHORT).show();
        }
    }

    private void takePicture() {
        CameraUtils.takePictureSafely(cameraView);
    }

    /**
     * Toggles between back and front facing. Any exception is swallowed, so onClick still runs the
     * strategy's switch hook afterwards.
     */
    private void switchCamera() {
        try {
            if (cameraView.getFacing() == CameraView.FACING_BACK) {
                cameraView.setFacing(CameraView.FACING_FRONT);
            } else {
                cameraView.setFacing(CameraView.FACING_BACK);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Storage comes first: when both permissions are missing, only storage is requested, and the
     * camera is handled on a later pass. Camera start is reached only when both are granted.
     */
    private void checkPermissionsAndStart() {
        if (!PermissionUtils.hasStoragePermission(this)) {
            requestStoragePermission();
        } else if (PermissionUtils.hasCameraPermission(this)) {
            startCamera(false);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Used after a grant for request code 2; it starts the camera only if camera permission is
     * already held.
     */
    private void startCameraIfPermitted() {
        if (PermissionUtils.hasCameraPermission(this)) {
            startCamera(false);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state is saved, as can happen
     * inside permission callbacks. The dialog is not cancelable, so confirming is the only way
     * out.
     */
    private void showNoPermissionDialog() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(new NormalDialog.Builder().target(navigator).content(getString(R.string.lf))
                                .cancelable(false)
                                .onConfirm(new NoPermissionConfirmListener())
                                .build(),
                        "no_permission").commitAllowingStateLoss();
    }

    /**
     * Confirming leaves this screen for MainActivity through the interstitial.
     */
    class NoPermissionConfirmListener extends NormalDialog.OnConfirmListener {

        @Override
        public void onConfirm() {
            navigator.showThenLaunchClass(MainActivity.class, true);
        }
    }

    /**
     * For code 1, the picked image URI goes to the adjust screen with code 2 and this screen
     * finishes. A cancelled pick returns null data, so the camera screen stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    FacePhotoAdjustActivity.start(this, data.getData(), scanInfo, 2);
                    finish();
                }
                break;
            case 2:
                break;
        }
    }

    /**
     * Does not call super; every back press goes through the navigator. Progress 6 or 4 opens
     * MainActivity directly; any other value uses launchFrom with 3.
     */
    @Override
    public void onBackPressed() {
        photoHelper.cancel();
        if (scanInfo.getProgress() == 6
                || scanInfo.getProgress() == 4) {
            navigator.showThenLaunchClass(MainActivity.class, true);
        } else {
            MainActivity.launchFrom(this, 3, navigator);
        }
    }

    /**
     * Each button runs the activity's own action first and then the strategy hook. For example,
     * the shutter calls takePicture, then runHelperShutter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iff:
                pickImageFromGallery();
                runHelperGallery();
                break;
            case R.id.ii:
                switchCamera();
                runHelperSwitchCamera();
                break;
            case R.id.ih:
                takePicture();
                runHelperShutter();
                break;
        }
    }

    /**
     * The order matters: setContentView comes before initAds, which looks up the banner holder.
     * readScanInfo precedes initHelper, which builds the strategy from scanInfo. initHelper
     * precedes initViews, which queries the strategy. initViewModel must run before requestScan
     * uses the view model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_take_photo);
        initAds();
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readScanInfo();
        initHelper();
        initViews();
        initViewModel();
        requestScan();
    }

    /**
     * Both ads are destroyed and nulled, the camera is stopped if still open, and the photo
     * callback and EventBus registration from onCreate are undone.
     */
    @Override
    protected void onDestroy() {
        if (navigator != null) {
            navigator.destroy();
            navigator = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
        }

        cameraView.removeCallback(photoCallback);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(Constant constant) {
    }

    @Override
    protected void onPause() {
        // A restart still waiting on its timer is cancelled; the next onResume schedules another.
        if (cameraRestart != null) {
            cameraRestart.dispose();
        }
        cameraView.stop();
        // Cleared so that startCamera, called from onResume, starts the camera again.
        cameraStarted = false;
        super.onPause();
    }

    /**
     * For request code 1, a grant starts the camera and shows the failure dialog if the start
     * throws. On denial, if a rationale may still be shown, the user goes back to MainActivity;
     * otherwise the denial is permanent ("don't ask again") and the permission dialog opens. For
     * code 2, a grant leads to a camera check; a denial always opens the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean shouldShowRequestPermissionRationale;

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera(true);
                } else {
                    shouldShowRequestPermissionRationale = permissions.length > 0
                            && ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[0]);
                    if (shouldShowRequestPermissionRationale) {
                        navigator.showThenLaunchClass(MainActivity.class, true);
                    } else {
                        PermissionUtils.showPermissionDialog(this, navigator);
                    }
                }
                break;

            case 2:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    startCameraIfPermitted();
                } else {
                    if (permissions.length > 0) {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    }
                    PermissionUtils.showPermissionDialog(this, navigator);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissionsAndStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting here lets each permission be requested once more when the screen is next
        // shown.
        cameraPermissionRequested = false;
        storagePermissionRequested = false;
    }

    /**
     * Keeps the Disposable it receives, so onPause can cancel a restart that has not run yet.
     */
    class CameraRestartSubscriber extends RxSchedulers.SimpleSubscriber<Long> {

        @Override
        public void onSubscribe(Disposable d) {
            cameraRestart = d;
        }

        /**
         * observeOn in startCamera puts this on the main thread, 20 ms after startCamera ran.
         */
        @Override
        public void onNext(Long aLong) {
            cameraView.stop();
            cameraView.start();
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Code 1 means the face photo is ready: the cached face URI goes to the adjust screen with
     * code 1 and this screen finishes. Other codes are ignored.
     */
    class HelperStatusObserver implements Observer<Integer> {

        @Override
        public void onChanged(@Nullable Integer integer) {
            switch (integer) {
                case 1:
                    FacePhotoAdjustActivity.start(FaceTakePhotoActivity.this,
                            ScanCachePaths.getFaceUri(),
                            scanInfo,
                            1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null picture data is ignored. Otherwise the bytes and the view go to the view model to be
     * saved, and the result layout is made visible.
     */
    class PhotoCallback extends CameraView.Callback {

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            if (data != null) {
                viewModel.savePhoto(cameraView, data);
                resultLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Each emitted bitmap replaces the result image and switches the mask to c3.
     */
    class ResultImageObserver implements Observer<Bitmap> {

        @Override
        public void onChanged(@Nullable Bitmap bitmap) {
            showResult(bitmap);
        }

        public void showResult(@Nullable Bitmap bitmap) {
            resultImage.setImageBitmap(bitmap);
            maskView.setBackgroundResource(R.drawable.c3);
        }
    }

}
