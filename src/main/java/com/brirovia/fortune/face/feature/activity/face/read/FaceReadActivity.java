package com.brirovia.fortune.face.feature.activity.face.read;

import android.support.v7.app.AppCompatActivity;

import com.brirovia.fortune.face.feature.ads.InterstitialAd;

/**
 * Hosts FaceChoiceFragment, where one of the face reading tests is chosen. Only its shell for
 * now; its page comes with the face tab's own issue.
 */
public class FaceReadActivity extends AppCompatActivity {

    /**
     * The interstitial FaceChoiceFragment passes on when it starts FaceQuestionActivity.
     */
    public InterstitialAd launchExtra;
}
