/*
 * Hosts the sign-picker fragment and owns an interstitial and a banner ad for the
 * love-compatibility entry screen. Signs are loaded into a LoveCompatibilityViewModel scoped to
 * this activity, which the fragment also obtains, so the list reaches the fragment's observer.
 * When the result screen started with request code 123 returns, the picker's selections are
 * cleared. Back, from the system button or the title's left icon, always goes to MainActivity with
 * 6 and the interstitial.
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.LoveCompatibilityViewModel;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public class LoveCompatibilityActivity
    extends AppCompatActivity
{
    private final String innerAdKey = "loveCompatibiInner";
    private BannerAd innerBanner = null;
    private final String intAdKey = "loveCompatibiInt";
    private InterstitialAd interstitialAd = null;
    private LoveCompatibilityFragment compatibilityFragment;
    private TitleLayout.OnTitleClickListener titleClickListener = new BackClickListener();
    
    private void initAds()
    {
        interstitialAd = new InterstitialAd(this, intAdKey);
        innerBanner = new BannerAd(findViewById(R.id.banner_holder), innerAdKey, AdSize.SMALL);
    }
    
    
    public static void open(Context context,InterstitialAd ad ){
    
        // Opening goes through the interstitial's showThenLaunchClass rather than a direct
        // startActivity.
        ad.showThenLaunchClass(LoveCompatibilityActivity.class, true);
    }
    
    private void initViewModel()
    {
        // The ViewModel is scoped to the activity, so the fragment's
        // ViewModelProviders.of(getActivity()) returns this same instance and sees the loaded
        // signs.
        LoveCompatibilityViewModel viewModel = ViewModelProviders.of(this).get(LoveCompatibilityViewModel.class);
        viewModel.loadSigns();
    }
    
    private void initFragment()
    {
        if (compatibilityFragment == null) {
            compatibilityFragment = LoveCompatibilityFragment.newInstance();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into container hv, the same id onCreate searches to find a restored
        // fragment.
        ft.add(R.id.hv, compatibilityFragment);
        ft.show(compatibilityFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 matches the request code the picker fragment's ResultObserver uses when it starts
        // LoveCompResultActivity.
        if (requestCode == 123 && compatibilityFragment != null) {
            compatibilityFragment.resetInfo();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back never just finishes this screen; it always routes to MainActivity.
        MainActivity.launchFrom(this, 6, interstitialAd);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_compatibility);
        StatusBarUtils.setStatusBar(this);
        initAds();
        TitleLayout tl = findViewById(R.id.fl);
        tl.setOnTitleClickListener(titleClickListener);
        tl.setTitle(R.string.oa);
        // A recreated activity keeps the picker the fragment manager restored.
        compatibilityFragment = (LoveCompatibilityFragment) getSupportFragmentManager().findFragmentById(R.id.hv);
        if (compatibilityFragment == null) {
            initFragment();
        }
        initViewModel();
    }
    
    @Override
    protected void onDestroy()
    {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (innerBanner != null) {
            innerBanner.destroy();
            innerBanner = null;
        }
        super.onDestroy();
    }
    
    class BackClickListener
        extends TitleLayout.OnTitleClickAdapter
    {
        @Override
        public void onLeftClick(View v)
        {
            onBackPressed();
        }
    }
}
