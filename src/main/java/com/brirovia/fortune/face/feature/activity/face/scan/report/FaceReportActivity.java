/*
 * Shows a face-analysis report. It reads the face result and scan info from its intent, builds a
 * report section for that scan and adds a report fragment into the h0 container. The section
 * decides whether the window goes fullscreen and supplies the two values held as scores. It is
 * told when the screen finishes and how many whole seconds the screen spent in the foreground.
 * Leaving, either by back press or by a child calling navigateBack, goes through the interstitial
 * launcher: to a pending intent if one was set, otherwise to the main screen.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.section.ReportSection;
import com.brirovia.fortune.face.feature.activity.face.scan.report.section.ReportSectionFactory;
import com.brirovia.fortune.face.feature.activity.face.scan.report.fragment.ReportFragmentFactory;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;

public class FaceReportActivity extends AppCompatActivity implements ReportHost {

    /**
     * Foreground time in milliseconds, summed over each resume-to-pause span.
     */
    private long totalDuration;
    /**
     * Elapsed-realtime mark set in onResume and subtracted in onPause.
     */
    private long resumeTime;
    private int primaryScore;
    private int secondaryScore;
    private ScanInfo scanInfo;
    private IFace faceResult;
    /**
     * Set by a child through setPendingIntent, and when present it replaces the main-screen
     * destination.
     */
    private Intent pendingIntent;
    private ReportSection reportPresenter;

    //广告相关
    private final String bannerPlacement = "faceReportInner";
    private BannerAd bannerAd = null;
    private final String interstitialPlacement = "faceReportInt";
    private InterstitialAd adLauncher = null;
    private boolean adShown = false;

    private boolean returnToMain = false;

    /**
     * The activity is started only through the ad launcher, so adLauncher must be non-null.
     */
    public static void start(IFace iFace, ScanInfo info, Context context,  InterstitialAd adLauncher) {
        Intent intent = new Intent(context, FaceReportActivity.class);
        intent.putExtra("intent_key_face_result", iFace);
        intent.putExtra("intent_key_scan_info", info);
        adLauncher.showThenLaunchIntent(intent, true);
    }

    /**
     * 获取广告管理类
     */
    private void setupAds() {
        adLauncher = new InterstitialAd(this, interstitialPlacement);
        // Relies on setContentView having run, since the banner is bound to banner_holder.
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerPlacement, AdSize.SMALL);
    }

    private void readIntent() {
        faceResult = getIntent().getParcelableExtra("intent_key_face_result");
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
    }

    private void createPresenter() {
        reportPresenter = ReportSectionFactory.create(scanInfo, this);
    }

    private void prepareView() {
    }

    private void showReportFragment() {
        // Skips the add when a fragment tagged report already exists, such as one restored after
        // recreation, so the report is not added twice.
        if (getSupportFragmentManager().findFragmentByTag("report") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.h0, ReportFragmentFactory.create(scanInfo, faceResult), "report").commitAllowingStateLoss();
        }
    }

    private void bindScores() {
        primaryScore = reportPresenter.getSpanSize();
        secondaryScore = reportPresenter.getCardId();
    }

    /**
     * A pending intent takes priority over opening MainActivity with 3, and both go through
     * adLauncher.
     */
    private void returnToMainScreen() {
        if (pendingIntent != null) {
            adLauncher.showThenLaunchIntent(pendingIntent, true);
        } else {
            MainActivity.launchFrom(this, 3, adLauncher);
        }
    }

    private void onExit() {

    }

    /**
     * 子页调用的返回
     */
    @Override public void navigateBack() {
        returnToMainScreen();
    }

    @Override public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override public AppCompatActivity asActivity() {
        return this;
    }

    public ReportSection getReportPresenter() {
        return reportPresenter;
    }

    @Override public void onBackPressed() {
        returnToMainScreen();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_report);
        // Order matters here. The ads need the inflated layout, the section factory needs scanInfo
        // from readIntent, and the section must exist before hasCustomFooter and bindScores.
        setupAds();
        readIntent();
        createPresenter();
        if (reportPresenter.hasCustomFooter()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.go).setBackgroundColor(Color.WHITE);
        } else {
            StatusBarUtils.setStatusBar(this);
        }
        prepareView();
        bindScores();
        showReportFragment();
    }

    @Override protected void onDestroy() {
        if (adLauncher != null) {
            adLauncher.destroy();
            adLauncher = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
        // scanInfo is read after super.onDestroy, so it must have been set in onCreate.
        if (!FeatureSubscription.isSubscribed(
                FeatureSubscription.mapFeatureCode(scanInfo.getProgress()))) {
            onExit();
        }
        // Reports whole seconds, truncated: 90,500 ms reports 90.
        reportPresenter.onSpanChanged((int) (totalDuration / 1000));
    }

    @Override protected void onPause() {
        super.onPause();
        // Adds the span since the last onResume, which always runs before onPause and sets
        // resumeTime.
        totalDuration += SystemClock.elapsedRealtime() - resumeTime;
        // The section is told only when the activity is finishing, not on a plain pause.
        if (isFinishing()) {
            reportPresenter.onShow();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        // When returnToMain is true, coming back to this screen leaves it again at once.
        if (returnToMain) {
            returnToMainScreen();
        }
    }
}
