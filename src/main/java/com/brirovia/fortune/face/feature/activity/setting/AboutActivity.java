/*
 * Builds the about screen. onCreate inflates the layout, creates the interstitial and banner ads,
 * routes clicks to this activity's onClick, and writes the installed version name into a text
 * view. A click on the loading view moves it to state 1 and posts a delayed message. AboutHandler
 * later returns the view to state 0 and shows a toast, reaching the activity only through a weak
 * reference. Leaving through the title's left button or the back key goes via the interstitial to
 * SettingActivity, and onDestroy releases both ads.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.RegionUtils;
import com.brirovia.fortune.face.feature.utils.ShortcutHelper;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.LoadingTextView;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * about fortune face
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Placement key handed to BannerAd in initAds.
     */
    private final String bannerKey         = "aboutInner";
    private       BannerAd       bannerAd         = null;
    private final String           interstitialKey = "aboutInt";
    /**
     * Interstitial used for every navigation away from this screen. It is created in initAds
     * during onCreate and released in onDestroy, so back handling depends on onCreate having run.
     */
    private       InterstitialAd router           = null;
    private       LoadingTextView loadingView;

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleBackListener();
    class TitleBackListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            // Returns to settings through this screen's interstitial rather than finishing the
            // activity directly.
            router.showThenLaunchClass(SettingActivity.class, true);
        }
    }

    private void initAds() {
        router = new InterstitialAd(this, interstitialKey);
        bannerAd = new BannerAd(findViewById
            (R.id.banner_holder), bannerKey, AdSize.MEDIUM);
    }

    /**
     * Launches this screen through the caller's interstitial, so the ad shown on entry belongs to
     * the previous screen.
     */
    public static void start(Context context, InterstitialAd router) {
        router.showThenLaunchClass(AboutActivity.class, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setStatusBar(this);
        // Must run before the title listener and onKeyDown can fire, since both dereference
        // router.
        initAds();
        ((TitleLayout) findViewById(R.id.fl)).setOnTitleClickListener(titleClickListener);
        findViewById(R.id.ft).setOnClickListener(this);
        findViewById(R.id.fq).setOnClickListener(this);
        TextView tv = findViewById(R.id.fo);
        loadingView = findViewById(R.id.fp);
        tv.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        initViews();
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // The resource text and version are joined by a space. For example, a label of
            // "Version" and a versionName of "2.1" produce "Version 2.1".
            tv.setText(String.format(
                getResources().getString(R.string.zw) + " %s", pi.versionName));

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
        findViewById(R.id.fm).setOnClickListener(this);
        // Assigned last, which is safe because startLoading is reachable only through a click
        // after onCreate returns.
        handler = new AboutHandler(this);
    }

    /**
     * Static with a weak reference so a pending delayed message does not keep a destroyed activity
     * alive. If the reference is cleared, the message is ignored.
     */
    static class AboutHandler extends Handler {
        WeakReference<AboutActivity> activityRef;
        public AboutHandler(AboutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutActivity activity = activityRef.get();
            if (activity != null) {
                // back to the idle state
                activity.loadingView.setState(0);
                // The toast follows the reset, so the user sees it when the loading view returns
                // to idle.
                Toast.makeText(activity, R.string.pd, Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void initViews() {
    }

    /**
     * Supplies the random delay used by startLoading.
     */
    Random        random = new Random();
    AboutHandler handler;

    private void rateApp() {
        RegionUtils.isEnabled(this);
    }

    /**
     * Only a view in state 0 starts a run, so taps during a run post no extra messages. The state
     * stays 1 until AboutHandler handles the message.
     */
    private void startLoading() {
        if (loadingView.getState() != 0) {
            return;
        }
        loadingView.setState(1);
        // pretend to work for 2 to 5 seconds
        int delay = random.nextInt(4) + 2;
        // nextInt(4) yields 0 to 3, so the delay is 2000 to 5000 ms. For example, a draw of 1
        // posts the message after 3000 ms.
        handler.sendEmptyMessageDelayed(0, delay * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fq:
            break;
        case R.id.ft:
            ShortcutHelper.openUrl(this, "https://about.example/home");
            break;
        case R.id.fp:
            // Taps that AppInfoUtils.isFastClick reports as too quick are dropped before any state
            // check.
            if (!AppInfoUtils.isFastClick()) {
                startLoading();
            }
            break;
        case R.id.fm:
            rateApp();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The fields are nulled after destroy so the release cannot run twice on the same ad
        // objects.
        if (router != null) {
            router.destroy();
            router = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    /**
     * For the back key, super is skipped and false is returned. The interstitial-driven launch of
     * SettingActivity therefore takes the place of the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            router.showThenLaunchClass(SettingActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
