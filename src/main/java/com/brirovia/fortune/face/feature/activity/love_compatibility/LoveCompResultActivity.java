/*
 * Shows a love-compatibility result by hosting LoveCompResultFragment, which is fed the result and
 * info card from the launching intent's extras. The activity owns an interstitial and a banner ad,
 * creating them in onCreate and releasing them in onDestroy. The fragment reaches the interstitial
 * through the public field and records how the screen is left in exitType. Leaving goes either to
 * a new LoveCompatibilityActivity through the interstitial, or to MainActivity, depending on
 * FeatureSubscription.isSubscribed(8).
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public class LoveCompResultActivity
    extends AppCompatActivity
{
    private final String innerAdKey = "loveCompResultInner";
    private BannerAd innerBanner = null;
    private final String intAdKey = "loveCompResultInt";
    /**
     * Public so LoveCompResultFragment can pass it on when it navigates. It is null after
     * onDestroy.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * How the screen is being left: 1 home, 2 new comparison, 3 back.
     */
    public int exitType;
    
    private int marker;
    private LoveCompatibilityResult result;
    private LoveCompResultFragment resultFragment;
    
    private void initAds()
    {
        interstitialAd = new InterstitialAd(this, intAdKey);
        innerBanner = new BannerAd(findViewById(R.id.banner_holder), innerAdKey, AdSize.SMALL);
    }
    
    private void initMarker()
    {
        marker = 4139;
    }
    
    private void loadResult()
    {
        Intent intent = getIntent();
        result = intent.getParcelableExtra("intent_key_compat_result");
        if (result == null) {
            finish();
        }
    }
    
    private void setupFragment()
    {
        TitleLayout tl = findViewById(R.id.fl);
        tl.setOnTitleClickListener(new TitleClickListener());
        // A fragment is only added when the manager holds none. After recreation the restored
        // fragment is kept and resultFragment stays null, so onBackPressed then skips its
        // destroyBanner call.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            resultFragment = LoveCompResultFragment.newInstance(result,
                    getIntent().getParcelableExtra("intent_compat_info"));
            // commitAllowingStateLoss lets the commit go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.h0, resultFragment).show(resultFragment).commitAllowingStateLoss();
        }
    }
    
    public boolean isExitBlocked()
    {
        // Returns false, so every exit path guarded by this check proceeds.
        return false;
    }
    
    @Override
    public void onBackPressed()
    {
        if (resultFragment != null) {
            resultFragment.destroyBanner();
        }
        exitType = 3;
        if (!isExitBlocked()) {
            // The picker activity's onActivityResult only checks request code 123 and resets its
            // selections. It does not read this result code.
            setResult(Activity.RESULT_OK);
            // With isSubscribed(8) true, the interstitial is shown and then
            // LoveCompatibilityActivity is launched. Otherwise MainActivity.launchFrom is given 3
            // and the same interstitial.
            if (FeatureSubscription.isSubscribed(8)) {
                interstitialAd.showThenLaunchClass(LoveCompatibilityActivity.class, true);
            }
            else {
                MainActivity.launchFrom(this, 3, interstitialAd);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must come first because initAds looks up banner_holder. loadResult must
        // precede setupFragment, which passes the loaded result into the fragment.
        setContentView(R.layout.activity_love_comp_result);
        StatusBarUtils.setStatusBar(this);
        initAds();
        loadResult();
        setupFragment();
        initMarker();
    }
    
    @Override
    protected void onDestroy()
    {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field after destroy keeps a second onDestroy pass from destroying the ad
            // again.
            interstitialAd = null;
        }
        if (innerBanner != null) {
            innerBanner.destroy();
            innerBanner = null;
        }
        super.onDestroy();
    }
    
    class TitleClickListener
        implements TitleLayout.OnTitleClickListener
    {
        @Override
        public void onLeftClick(View v)
        {
            // onBackPressed sets exitType to 3 again, so the value is the same either way.
            exitType = 3;
            if (!isExitBlocked()) {
                onBackPressed();
            }
        }
        
        @Override
        public void onRightClick(View v)
        {
        
        }
    }
}
