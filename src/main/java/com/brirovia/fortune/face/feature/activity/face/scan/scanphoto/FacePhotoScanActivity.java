/*
 * Plays a scan animation over the user's photo while a face is analysed, then opens the report.
 * onCreate registers with EventBus, builds the ads, reads the ScanInfo and builds an entrance
 * through ScanEntranceFactory. The entrance supplies the images, texts, face view, validation and
 * report opening for each scan type. Face results and status codes arrive through
 * FaceScanViewModel LiveData and through EventBus. Finishing needs both the scan animation to end
 * and a face to arrive, in either order, through tryFinishScan; after that, ProgressListener opens
 * the report once the analysis finishes while the activity is resumed.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance.AbsScanPhotoEntrance;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance.ScanEntranceFactory;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoHelper;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceScanViewModel;
import com.brirovia.fortune.face.feature.entity.events.Flag;
import com.brirovia.fortune.face.feature.entity.model.CodeMessage;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.widget.AdAnalyzingProgress;
import com.brirovia.fortune.face.feature.widget.NormalDialog;
import com.brirovia.fortune.face.feature.widget.ScrollNumView;
import com.brirovia.fortune.face.feature.widget.TitleLayout;
import com.brirovia.fortune.face.feature.widget.face.FaceScanView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacePhotoScanActivity extends AppCompatActivity {
    /**
     * Extra key written by start and read back in parseIntent.
     */
    private static final String intent_key = "intent_key_scan_info";
    private ValueAnimator dotsAnimator;
    private FrameLayout scanContainer;
    private AbsScanPhotoEntrance entrance;
    private IFace face;
    private AdAnalyzingProgress.AnalyzingListener progressListener;
    private ViewGroup adLayout;
    /**
     * Set by ScanListener when the animation ends; one of the conditions tryFinishScan needs.
     */
    private boolean animationDone;
    /**
     * Once true, back presses call entrance.onResume instead of stopping the animations.
     */
    private boolean scanFinished;
    private BannerAd innerAd;
    private final String adKey = "faceSacnInt";
    private final String innerAdKey = "faceSacnInner";

    private InterstitialAd interstitialAd = null;
    private ScanInfo scanInfo;
    private ScrollNumView scrollNumView;
    private ImageView scanImage;
    private FaceScanView scanView;
    private TextView scanText;
    private FaceScanViewModel viewModel;
    /**
     * Tracked in onResume/onPause; onAnalysisFinished opens the report only while this is true.
     */
    private boolean resumed;
    private MutableLiveData<IFace> faceLiveData;
    /**
     * DotsUpdateListener chooses a frame by animated value modulo 4; e.g. 2 gives ". .  " and the
     * end value 4 wraps to the blank frame.
     */
    private String[] dotFrames = new String[]{"     ", ".    ", ". .  ", ". . ."};
    private MutableLiveData<CodeMessage> stateLiveData;
    private int scanType;
    /**
     * Kept as fields so each LiveData is observed with a single listener instance.
     */
    private Observer<IFace> faceObserver = new FaceObserver();
    private Observer<CodeMessage> stateObserver = new StateObserver();

    private void initAds() {
        // Built before parseIntent so the dialogs and navigation below always have an ad to pass
        // along.
        interstitialAd = new InterstitialAd(this, adKey);
        innerAd = new BannerAd(findViewById(R.id.banner_holder), innerAdKey, AdSize.SMALL);
    }

    public static void start(Activity fromContext, ScanInfo scanInfo, InterstitialAd ad) {
        Intent intent = new Intent(fromContext, FacePhotoScanActivity.class);
        intent.putExtra(intent_key, scanInfo);
        // The scan screen is started through the ad, so ad must not be null.
        ad.showThenLaunchIntent(intent, true);
    }

    private void handleState(CodeMessage code) {
        // -2 and -1 both show the network error dialog, 2 shows the no-quota dialog and 3 lets the
        // entrance show its invalid-photo dialog; other codes are ignored here.
        switch (code.getCode()) {
            case -2:
                showNetworkErrorDialog(code);
                break;
            case -1:
                showNetworkErrorDialog(code);
                break;
            case 2:
                showNoQuotaDialog();
                break;
            case 3:
                navigateToTakePhoto();
                break;
        }
    }

    private void handleFace(IFace result) {
        // A null result is ignored, and face keeps its earlier value.
        if (null == result)
            return;
        face = result;
        // The entrance maps the face to the points the scan view draws.
        scanView.setData(entrance.getFacePoint(face));
    }

    private void updateProgressText(AdAnalyzingProgress progress) {
        progress.setProgressTextResource(entrance.getOptionsRes());
    }

    private void showNetworkErrorDialog(CodeMessage code) {
        NormalDialog.Builder builder = new NormalDialog.Builder();
        // Cancel goes to the main screen; confirm restarts the scan through
        // NetworkErrorConfirmListener.
        NormalDialog dialog = builder.target(interstitialAd)
                .title(getString(R.string.kh))
                .content(getString(R.string.ko))
                .positiveText(getString(R.string.k9))
                .negativeText(getString(R.string.ex))
                .onCancel(new NetworkErrorCancelListener())
                .onConfirm(new NetworkErrorConfirmListener())
                .build();
        // commitAllowingStateLoss lets the dialog be added without an IllegalStateException if
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().add(dialog, "network_error").commitAllowingStateLoss();
        entrance.onUpdate(code);
    }

    private boolean parseIntent() {
        scanInfo = getIntent().getParcelableExtra(intent_key);
        // A missing extra makes onCreate finish right away.
        if (null == scanInfo)
            return false;
        initEntrance();
        // The entrance's bitmap load decides whether the scan can go on.
        return entrance.loadBitmap();
    }

    private void initEntrance() {
        entrance = ScanEntranceFactory.create(scanInfo);
        // Registration is conditional, and onDestroy unregisters under the same condition.
        if (entrance.isRetakeAllowed()) {
            EventBus.getDefault().register(entrance);
        }
    }

    private void initViewModel() {
        // Scoped to this activity, so the ViewModel and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(FaceScanViewModel.class);
        stateLiveData = viewModel.getScanStatus();
        faceLiveData = viewModel.getFaceData();
        // Lifecycle-bound observers only receive values while this activity is at least started.
        faceLiveData.observe(this, faceObserver);
        stateLiveData.observe(this, stateObserver);
    }

    private void initViews() {
        adLayout = findViewById(R.id.ad_layout);
        scanImage = findViewById(R.id.gv);
        scanText = findViewById(R.id.gy);
        final AdAnalyzingProgress analysisProgress = adLayout.findViewById(R.id.ad_progress);
        analysisProgress.setAnalyzingListener(progressListener = new ProgressListener());
        // These setup steps read entrance, so initEntrance must already have run.
        updateProgressText(analysisProgress);
        setScanImage();
        initScanView();
        initScrollNum();
        TitleLayout titleLayout = findViewById(R.id.fl);
        titleLayout.setOnTitleClickListener(new TitleClickListener());
    }

    private void initScrollNum() {
        scrollNumView = findViewById(R.id.gt);
        // The number scroller only runs for entrances with a second photo.
        if (entrance.hasSecondPhoto()) {
            scrollNumView.start();
        }
    }

    private void setScanImage() {
        scanImage.setImageResource(entrance.getIconRes());
    }

    private void initScanView() {
        scanContainer = findViewById(R.id.gu);
        // The entrance decides which face view is used; its view is placed in the scan container.
        scanView = entrance.createFaceView(this);
        scanContainer.addView(scanView.getView());
        scanView.setOnScanListener(new ScanListener());
    }

    private void initScanType() {
        scanType = entrance.getScanMode();
    }

    /**
     * Also called by the network-error retry, which re-binds the entrance to the ViewModel and
     * restarts the text animation.
     */
    private void startScan() {
        showScanContainer();
        startTextAnimation();
        entrance.markStartTime();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a finished scan resumes the entrance and an unfinished
        // one stops its animations; both then launch the take-photo flow.
        super.onBackPressed();
        if (scanFinished) {
            entrance.onResume();
        } else {
            stopAnimation();
        }
        FaceTakePhotoHelper.getInstance().launch(this, interstitialAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_scan);
        // Runs full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before parseIntent, so the unconditional unregister in onDestroy matches even
        // when onCreate finishes early.
        EventBus.getDefault().register(this);
        initAds();
        // Steps run in dependency order: ViewModel, views, scan type, then the scan itself.
        if (parseIntent()) {
            initViewModel();
            initViews();
            initScanType();
            startScan();
        } else
            finish();
    }

    private void showScanContainer() {
        // Binds the entrance to the ViewModel with the scan info before the container is shown.
        entrance.bindToViewModel(viewModel, scanInfo);
        scanContainer.setVisibility(View.VISIBLE);
    }

    private void showNoQuotaDialog() {
        NormalDialog.Builder builder = new NormalDialog.Builder();
        NormalDialog dialog = builder.target(interstitialAd)
                .title(getString(R.string.kh))
                .content(getString(R.string.kp))
                .positiveText(getString(R.string.pm))
                .negativeText(getString(R.string.ex))
                .onCancel(new NoQuotaCancelListener())
                .onConfirm(new NoQuotaConfirmListener())
                .build();
        getSupportFragmentManager().beginTransaction().add(dialog, "no_quota").commitAllowingStateLoss();
        // The entrance is torn down once there is no quota to continue.
        entrance.onDestroy();
    }

    private void navigateToTakePhoto() {
        entrance.showInvalidDialog(this, interstitialAd);
    }

    private void startTextAnimation() {
        // Text and dots only show for entrances that upload; StateObserver hides the text under
        // the same check.
        if (entrance.shouldUpload()) {
            scanText.setVisibility(View.VISIBLE);
            startDotsAnimator();
        }
    }

    private void startDotsAnimator() {
        if (dotsAnimator == null) {
            // Counts 0 to 4 each second and repeats forever; it is built once and reused until
            // stopAnimation clears it.
            dotsAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new DotsUpdateListener());
        }
        dotsAnimator.start();
    }

    private void tryFinishScan() {
        // The scan animation is done and a face is available.
        if (animationDone && face != null && entrance.isAutoSave()) {
            entrance.reset();
            // Switches from the scan container to the analysis progress and ad layout.
            adLayout.setVisibility(View.VISIBLE);
            scanContainer.setVisibility(View.GONE);
            scanFinished = true;
        }
    }

    private void stopAnimation() {
        // Stopped unconditionally, even when it was never started.
        scrollNumView.stop();
        if (dotsAnimator != null && dotsAnimator.isRunning()) {
            dotsAnimator.cancel();
            // Cleared so the next startDotsAnimator builds a new animator.
            dotsAnimator = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are destroyed and cleared before the activity's own teardown.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (innerAd != null) {
            innerAd.destroy();
            innerAd = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mirrors the conditional registration in initEntrance.
        if (entrance != null && entrance.isRetakeAllowed() && EventBus.getDefault().isRegistered(entrance))
            EventBus.getDefault().unregister(entrance);
    }

    private void onScanReady() {
    }

    private void proceedToResult() {
        // The entrance opens the report with the current face and scan info, passing the
        // interstitial ad along.
        entrance.openReport(face, scanInfo, this, interstitialAd);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportFinished(Flag flag) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Posted CodeMessage events are delivered on the main thread, which setValue requires, and
     * then follow the same path as the ViewModel's status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetBabyInfoReaultState(CodeMessage code) {
        stateLiveData.setValue(code);
    }

    class TitleClickListener implements TitleLayout.OnTitleClickListener {

        @Override
        public void onLeftClick(View v) {
            // Same path as the hardware back button.
            onBackPressed();
        }

        @Override
        public void onRightClick(View v) {

        }
    }

    class NoQuotaCancelListener extends NormalDialog.OnCancelListener {

        @Override
        public void onAction(int which, InterstitialAd ad) {
            // Passes the ad handed to the dialog callback, whereas the confirm listener passes
            // this activity's interstitialAd.
            MainActivity.launchFrom(FacePhotoScanActivity.this, 3, ad);
        }
    }

    class NoQuotaConfirmListener extends NormalDialog.OnConfirmListener {

        @Override
        public void onConfirm() {
            MainActivity.launchFrom(FacePhotoScanActivity.this, 3, interstitialAd);
        }
    }

    class NetworkErrorCancelListener extends NormalDialog.OnCancelListener {

        @Override
        public void onAction(int which, InterstitialAd ad) {
            MainActivity.launchFrom(FacePhotoScanActivity.this, 3, ad);
        }
    }

    class NetworkErrorConfirmListener extends NormalDialog.OnConfirmListener {

        @Override
        public void onConfirm() {
            // Retry restarts the scan view, then startScan binds the entrance again.
            scanView.start();
            startScan();
        }
    }

    class StateObserver implements Observer<CodeMessage> {
        @Override
        public void onChanged(@Nullable CodeMessage code) {
            // 200 is treated as success; any other code is handled and the scan view stops.
            if (null != code && code.getCode() != 200) {
                handleState(code);
                scanView.stop();
            }
            // The steps below run for every code, 200 included: the text is hidden, the entrance
            // is told the code and the animations stop.
            if (entrance.shouldUpload())
                scanText.setVisibility(View.GONE);
            entrance.onScanError(code.getCode());
            stopAnimation();
        }
    }

    class ProgressListener implements AdAnalyzingProgress.AnalyzingListener {
        /**
         * Records that analysis finished, so a later skip can still open the report.
         */
        private boolean analysisFinished;

        @Override
        public void onAnalysisFinished() {
            analysisFinished = true;
            // If analysis ends while paused, the report waits; a later onAnalysisSkipped opens it
            // because the flag is already set.
            if (entrance.isEnabled() && resumed) {
                proceedToResult();
                entrance.release();
            }
        }

        @Override
        public void onAnalysisSkipped() {
            if (analysisFinished) {
                proceedToResult();
                entrance.release();
            }
        }
    }

    class FaceObserver implements Observer<IFace> {
        @Override
        public void onChanged(@Nullable IFace result) {
            // The entrance validates the face and shows its own UI using this activity and the ad;
            // for an invalid face the scan view simply stops.
            if (!entrance.isValidFace(result, FacePhotoScanActivity.this, interstitialAd)) {
                scanView.stop();
                return;
            }
            handleFace(result);
            // Auto-save or warning entrances wait for the animation through tryFinishScan; all
            // other entrances open the report at once.
            if (entrance.isAutoSave() || entrance.showsWarning()) {
                tryFinishScan();
                onScanReady();
            } else {
                proceedToResult();
            }
        }
    }

    class DotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int offset = (int) animation.getAnimatedValue();
            // The entrance's title string is formatted with the current dot frame.
            scanText.setText(String.format(getResources().getString(entrance.getTitleRes()), dotFrames[offset % dotFrames.length]));
        }
    }

    class ScanListener implements FaceScanView.ScanFinishListener {
        @Override
        public void onScanFinished() {
            // Marks the animation as done so tryFinishScan can complete if a face is already held.
            animationDone = true;
            tryFinishScan();
            onScanReady();
            // Warning entrances open the report as soon as the animation ends.
            if (entrance.showsWarning()) {
                proceedToResult();
            }
        }
    }
}
