package com.brirovia.fortune.face.feature.activity.face.read;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.setting.FeedbackActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceReadViewModel;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.NoScrollViewPager;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of one face reading test: the face-part type (tests 0 to 2 only), the question and the
 * reading. Back and the reading's "try another test" return to the test choice.
 */
public class FaceQuestionActivity extends AppCompatActivity {

    private static final String KEY_TEST_INDEX = "test_index";
    /**
     * Titles of tests 0 to 3: eye, nose, mouth, whole face.
     */
    private static final int[] TEST_TITLES = {
            R.string.face_test_eye, R.string.face_test_nose, R.string.face_test_mouth, R.string.face_test_overall
    };

    private final String intAdKey = "faceQuestionInt";
    private InterstitialAd interstitialAd = null;
    private int testIndex;
    private FaceReadViewModel viewModel;
    private NoScrollViewPager pager;
    private TitleLayout titleLayout;

    /**
     * Starts the test with index testIndex (0 to 3) through the interstitial.
     */
    public static void start(Activity from, int testIndex, InterstitialAd interstitialAd) {
        Intent intent = new Intent(from, FaceQuestionActivity.class);
        intent.putExtra(KEY_TEST_INDEX, testIndex);
        interstitialAd.showThenLaunchIntent(intent, true);
    }

    private boolean hasTypePage() {
        return testIndex != 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_question);
        StatusBarUtils.setStatusBar(this);
        interstitialAd = new InterstitialAd(this, intAdKey);
        testIndex = getIntent().getIntExtra(KEY_TEST_INDEX, 0);
        titleLayout = findViewById(R.id.fl);
        titleLayout.setTitle(TEST_TITLES[testIndex]);
        titleLayout.setOnTitleClickListener(new BackClickListener());
        viewModel = ViewModelProviders.of(this).get(FaceReadViewModel.class);
        // Test 3 has a single type and no type page; its question is type 0.
        if (!hasTypePage()) {
            viewModel.setIndices(Arrays.asList(3, 0));
        }
        pager = findViewById(R.id.face_question_pager);
        pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
    }

    /**
     * Moves on to the next page of the test.
     */
    public void nextPage() {
        pager.moveToNextPage();
    }

    /**
     * Called when the face-part type page becomes visible; the title names the test.
     */
    public void onTypePageShown() {
        titleLayout.setTitle(TEST_TITLES[testIndex]);
    }

    /**
     * The help button on the reading page: the feedback screen.
     */
    public void onHelpClick() {
        FeedbackActivity.start(this, interstitialAd);
    }

    /**
     * The reading page's "Done" (the last test): back to the main screen.
     */
    public void onToggleChecked() {
        MainActivity.launchFrom(this, 3, interstitialAd);
    }

    /**
     * The reading page's "Try another test" (tests 0 to 2): back to the test choice.
     */
    public void onToggleUnchecked() {
        interstitialAd.showThenLaunchClass(FaceReadActivity.class, true);
    }

    @Override
    public void onBackPressed() {
        interstitialAd.showThenLaunchClass(FaceReadActivity.class, true);
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    class BackClickListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Pages are built when the pager first needs them, so the reading page (built when the
     * question page is shown) takes the type chosen on the type page.
     */
    class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int page = hasTypePage() ? position : position + 1;
            switch (page) {
                case 0:
                    return FaceQuestion1Fragment.newInstance(testIndex);
                case 1:
                    return FaceQuestion2Fragment.newInstance();
                default:
                    List<Integer> indices = viewModel.getIndices().getValue();
                    return FaceQuestion3Fragment.newInstance(testIndex, indices.get(1));
            }
        }

        @Override
        public int getCount() {
            return hasTypePage() ? 3 : 2;
        }
    }
}
