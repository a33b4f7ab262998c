package com.brirovia.fortune.face.feature.activity.face.read;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

/**
 * Hosts FaceChoiceFragment, where one of the face reading tests is chosen. Back returns to the
 * main screen.
 */
public class FaceReadActivity extends AppCompatActivity {
    private final String innerAdKey = "faceReadInner";
    private BannerAd innerBanner = null;
    private final String intAdKey = "faceReadInt";

    /**
     * The interstitial FaceChoiceFragment passes on when it starts FaceQuestionActivity.
     */
    public InterstitialAd interstitialAd;

    /**
     * The launch goes through the given interstitial, which finishes its own activity.
     */
    public static void start(Context context, InterstitialAd ad) {
        ad.showThenLaunchClass(FaceReadActivity.class, true);
    }

    private void initAds() {
        interstitialAd = new InterstitialAd(this, intAdKey);
        innerBanner = new BannerAd(findViewById(R.id.banner_holder), innerAdKey, AdSize.SMALL);
    }

    private void initFragment() {
        // A recreated activity keeps its restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.face_read_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.face_read_container, FaceChoiceFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_read);
        StatusBarUtils.setStatusBar(this);
        initAds();
        ((TitleLayout) findViewById(R.id.fl)).setOnTitleClickListener(new BackClickListener());
        initFragment();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen (code 3 keeps its tab) rather than just finishing.
        MainActivity.launchFrom(this, 3, interstitialAd);
    }

    @Override
    protected void onDestroy() {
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

    class BackClickListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    }
}
