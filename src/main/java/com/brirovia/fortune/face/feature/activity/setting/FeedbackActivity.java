/*
 * Runs a feedback form with a title input, a content input and six toggleable options. The submit
 * button is enabled while the content is non-empty or any option is selected, and this is
 * recomputed on each content edit and each option toggle. Submitting shows a thank-you toast and,
 * one second later, goes through the interstitial to SettingActivity. Back from the title bar or
 * the device reaches the same navigation through onBackPressed, and onDestroy releases both ads.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private final String              bannerKey         = "feedbackInner";
    private       BannerAd            bannerAd          = null;
    /**
     * Placement key for the interstitial that handles all exits from this screen.
     */
    private final String              interstitialKey   = "feedbackInt";
    private       InterstitialAd      router            = null;
    private TitleLayout.OnTitleClickListener titleClickListener= new TitleBackListener();

    /**
     * Posted from showThanksAndExit. The isFinishing check skips the launch if the activity began
     * finishing during the one-second wait.
     */
    class ExitRunnable implements Runnable {
        @Override
        public void run() {
            if (!isFinishing()) {
                router.showThenLaunchClass(SettingActivity.class, true);
            }
        }
    }
    /**
     * Uses the SMALL banner size, while the other setting screens here use MEDIUM.
     */
    private void initAds() {
        router = new InterstitialAd(this, interstitialKey);
        bannerAd = new BannerAd(findViewById
            (R.id.banner_holder), bannerKey, AdSize.SMALL);
    }

    /**
     * Entry is driven by the caller's interstitial, so the ad shown belongs to the launching
     * screen.
     */
    public static void start(Context context, InterstitialAd router) {
        router.showThenLaunchClass(FeedbackActivity.class, true);
    }

    /**
     * Must run after setContentView, because every view field is looked up here and
     * updateSubmitState reads them.
     */
    private void initViews() {
        TitleLayout title = findViewById(R.id.f3);
        title.setTitle(R.string.lo);
        title.setOnTitleClickListener(titleClickListener);
        submitButton = findViewById(R.id.f5);
        titleInput = findViewById(R.id.f9);
        contentInput = findViewById(R.id.fj);
        option1 = findViewById(R.id.fb);
        option2 = findViewById(R.id.fc);
        option3 = findViewById(R.id.fe);
        option4 = findViewById(R.id.ff);
        option5 = findViewById(R.id.fh);
        option6 = findViewById(R.id.fi);

        // LengthFilter truncates any input beyond 100 characters, including pasted text.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(100);
        titleInput.setFilters(filters);
        // A fresh array is built so the content view gets its own 2000-character filter instead of
        // sharing the title's.
        filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(2000);
        contentInput.setFilters(filters);
        // Only content edits are watched, so typing in the title never changes whether submit is
        // enabled.
        contentInput.addTextChangedListener(inputWatcher);
        // The submit state is not computed here, so the button keeps its layout-defined enabled
        // state until the first edit or toggle.
        submitButton.setOnClickListener(this);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);
        option6.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtils.setStatusBar(this);
        initAds();
        // initAds comes first so router exists before any back press can reach onBackPressed.
        initViews();
    }

    private TextView submitButton;
    private EditText titleInput;
    private EditText contentInput;
    private TextView option1;
    private TextView option2;
    private TextView option3;
    private TextView option4;
    private TextView option5;
    private TextView option6;
    /**
     * Delegates to onBackPressed so the title button and the device back key share one exit path.
     */
    class TitleBackListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    }

    private TextWatcher inputWatcher = new InputWatcher();
    /**
     * The button is enabled if either part is non-empty. For example, empty content with option 3
     * selected gives "3", so submit is enabled.
     */
    private void updateSubmitState() {
        submitButton.setEnabled(!TextUtils.isEmpty(contentInput.getText()) ||
            !TextUtils.isEmpty(getSelectedOptions()));
    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every content change, including deletions back to empty, so the button
            // disables again when nothing qualifies.
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Goes straight to the thank-you step. It is reachable only while the button is enabled.
     */
    private void submit() {
        showThanksAndExit();
    }

    private void showThanksAndExit() {
        Toast.makeText(this, R.string.xy, Toast.LENGTH_SHORT).show();

        // Posting on the button keeps the exit on the UI thread and gives the toast one second
        // before navigation starts.
        submitButton.postDelayed(new ExitRunnable(), 1000);
    }

    // comma-separated numbers of the selected options
    private String getSelectedOptions() {
        // A comma is appended after each selected option, and the last one is trimmed on return.
        StringBuilder sb = new StringBuilder();
        if (option1.isSelected()) {
            sb.append("1");
            sb.append(",");
        }
        if (option2.isSelected()) {
            sb.append("2");
            sb.append(",");
        }
        if (option3.isSelected()) {
            sb.append("3");
            sb.append(",");
        }
        if (option4.isSelected()) {
            sb.append("4");
            sb.append(",");
        }
        if (option5.isSelected()) {
            sb.append("5");
            sb.append(",");
        }
        if (option6.isSelected()) {
            sb.append("6");
            sb.append(",");
        }
        // Options 2 and 5 build "2,5," and return "2,5". With no selection, the empty builder
        // returns "".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    @Override
    protected void onDestroy() {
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
     * super is not called, so pressing back never finishes the activity by itself. Leaving relies
     * on the interstitial launch.
     */
    @Override
    public void onBackPressed() {
        router.showThenLaunchClass(SettingActivity.class, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.f5:
            submit();
            break;
        case R.id.fb:
        case R.id.fc:
        case R.id.fe:
        case R.id.ff:
        case R.id.fh:
        case R.id.fi:
            // Each tap flips that option's selected flag, and the submit state is then recomputed
            // from all six.
            v.setSelected(!v.isSelected());
            updateSubmitState();
            break;
        default:
        }
    }
}
