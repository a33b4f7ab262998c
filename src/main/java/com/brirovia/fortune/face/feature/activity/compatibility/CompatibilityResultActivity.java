/*
 * Hosts a CompatibilityReportFragment alone in its container, with its own ad placements and title
 * bar. onCreate adds the fragment only when the container is empty, so a recreated activity keeps
 * the copy the fragment manager restored. A back press, from the title bar or the system, launches
 * CompatibilityActivity through the interstitial instead of finishing. onDestroy releases both
 * ads.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.LoadingOverlay;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public class CompatibilityResultActivity extends AppCompatActivity {

    private LoadingOverlay loadingView;

    private final String innerAdPlacement = "compatibilityResultInner";
    private BannerAd bannerAd = null;
    private final String interstitialAdPlacement = "compatibilityResultInt";
    public InterstitialAd interstitialAd = null;

    public TitleLayout.OnTitleClickListener titleClickListener = new ResultBackListener();

    class ResultBackListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    }

    private FrameLayout container;

    private CompatibilityReportFragment resultFragment;

    private void initAds(){
        interstitialAd = new InterstitialAd(this, interstitialAdPlacement);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder),
                innerAdPlacement, AdSize.SMALL);
    }

    /**
     * The fragment is created on first use. needHide takes priority over needAdd, and with neither
     * set the fragment is shown. onCreate uses only the add case.
     */
    private void showFragment(boolean needHide, boolean needAdd) {
        if (resultFragment == null) {
            resultFragment = CompatibilityReportFragment.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (needHide) {
            transaction.hide(resultFragment);
        } else if (needAdd) {
            transaction.add(R.id.hv, resultFragment);
        } else {
            transaction.show(resultFragment);
        }
        // Allowing state loss lets the transaction commit even after the state is saved. The
        // change is then lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity does not pop or finish itself here. interstitialAd
        // is non-null from initAds in onCreate until onDestroy.
        interstitialAd.showThenLaunchClass(CompatibilityActivity.class, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatibility_result);
        StatusBarUtils.setStatusBar(this);

        initAds();

        TitleLayout titleLayout = findViewById(R.id.fl);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setTitle(R.string.a0p);

        container = findViewById(R.id.hu);

        loadingView = new LoadingOverlay(this);
        // A recreated activity keeps its restored report fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.hv) == null) {
            showFragment(false, true);
        }
    }


    @Override
    protected void onDestroy() {
        // Both ads are released and the fields set to null so the null checks skip them if this
        // runs again.
        if (interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (bannerAd != null){
            bannerAd.destroy();
            bannerAd = null;
        }

        super.onDestroy();
    }
}
