package com.brirovia.fortune.face.feature.activity.face.read;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.brirovia.fortune.face.feature.ads.InterstitialAd;

/**
 * Pages of one face reading test: the face-part type, the question and the reading. Only the
 * members its callers use for now; its pages come with the face tab's own issue.
 */
public class FaceQuestionActivity extends AppCompatActivity {

    private static final String KEY_TEST_INDEX = "test_index";

    /**
     * Starts the test with index testIndex (0 to 3) through the interstitial.
     */
    public static void start(Activity from, int testIndex, InterstitialAd launchExtra) {
        Intent intent = new Intent(from, FaceQuestionActivity.class);
        intent.putExtra(KEY_TEST_INDEX, testIndex);
        launchExtra.showThenLaunchIntent(intent, true);
    }

    /**
     * Moves on to the next page of the test.
     */
    public void nextPage() {
    }

    /**
     * Called when the face-part type page becomes visible.
     */
    public void onTypePageShown() {
    }

    /**
     * The help button on the reading page.
     */
    public void onHelpClick() {
    }

    /**
     * The reading page's second button when checked (the last test).
     */
    public void onToggleChecked() {
    }

    /**
     * The reading page's second button when unchecked (tests 0 to 2).
     */
    public void onToggleUnchecked() {
    }
}
