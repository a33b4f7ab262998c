/*
 * Exit confirmation screen that shows a medium banner in its holder and preloads an interstitial.
 * Cancel and the Back key both go through the interstitial back to MainActivity and finish this
 * screen, while Exit only finishes it. Both ad wrappers are released in onDestroy.
 */
package com.brirovia.fortune.face.feature.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;

public class ExitActivity extends AppCompatActivity {
    /**
     * Placement names are passed to the ad wrappers, which use them when logging shown and clicked
     * events.
     */
    private final String bannerPlacement = "exitInner";
    private final String interstitialPlacement = "exitInt";
    private InterstitialAd interstitialAd = null;
    private BannerAd bannerAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        StatusBarUtils.setTransparent(this);

        // Runs before the listeners are set, so interstitialAd is non-null by the time Cancel or
        // Back can use it.
        setupAds();

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interstitial if one has loaded, otherwise launches at once; true also
                // finishes this screen.
                interstitialAd.showThenLaunchClass(MainActivity.class, true);
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity finished itself when its Back key opened this screen, so finishing
                // here leaves no main screen behind.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each wrapper is destroyed and nulled so its ad is released with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super for Back keeps the default back handling from running, so the
        // interstitial flow decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showThenLaunchClass(MainActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupAds() {
        interstitialAd = new InterstitialAd(this, interstitialPlacement);

        // 展示inner ad
        ViewGroup container = findViewById(R.id.banner_holder);
        bannerAd = new BannerAd(container, bannerPlacement, AdSize.MEDIUM);
    }

}
