/*
 * Main screen that hosts the face and horoscope fragments in one container and switches between
 * them by hiding and showing fragments under their tag names. onCreate builds the interstitial,
 * then bindViews looks up the views and calls initViewModel, which registers with EventBus,
 * observes the tab index and calls restoreTab to pick the first tab. The initialized flag guards
 * the callbacks that need that setup. Later tab changes come from indicator clicks, the launch
 * intent's "key_start_from", and an EventBus event. The horoscope tab needs a chosen sign,
 * otherwise ZodiacSelectedActivity is opened.
 */
package com.brirovia.fortune.face.feature.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.activity.face.FaceFragment;
import com.brirovia.fortune.face.feature.activity.forecast.ForecastPagerFragment;
import com.brirovia.fortune.face.feature.activity.setting.SettingActivity;
import com.brirovia.fortune.face.feature.activity.zodiacselected.ZodiacSelectedActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.engine.viewmodel.MainViewModel;
import com.brirovia.fortune.face.feature.engine.viewmodel.StartViewModel;
import com.brirovia.fortune.face.feature.entity.events.Empty;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.widget.MainIndicatorLayout;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements TitleLayout.OnTitleClickListener {
    private final String homePlacement = "mainHomeInt";

    // Views
    private TextView titleView;
    private ImageButton settingsButton;
    private MainIndicatorLayout indicatorLayout;

    /**
     * Public so other screens can reuse it; the settings button and onRightClick hand it to
     * SettingActivity.start.
     */
    public InterstitialAd interstitial = null;

    // Variables.
    private String currentTab;
    private int currentTabIndex;
    /**
     * Set by handleIntent, so onStart applies the launch intent at most once.
     */
    private boolean startHandled;
    /**
     * Kept from onCreate so restoreTab and onStart can tell a fresh start (null) from a restored
     * one.
     */
    private Bundle savedState;
    private TimedFragment currentPage;

    /**
     * Set only at the end of bindViews; onNewIntent, onStart, onResume and onActivityResult check
     * it before touching views or the view model.
     */
    private boolean initialized;
    private boolean leftClicked;
    private static boolean hasPendingRefresh;

    private ForecastPagerFragment horoscopeTab;
    private FaceFragment faceTab;

    private MainViewModel viewModel;
    /**
     * Static, so once set by initViewModel it stays true for later instances in the same process.
     */
    private static boolean isReady;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
     * activity into an existing task.
     */
    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_start_from", from);
        return intent;
    }

    /**
     * The interstitial decides when to navigate, and its true flag finishes the activity that the
     * InterstitialAd was built with, not necessarily from.
     */
    public static void launchFrom(Context from, int key, InterstitialAd interstitialAd) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_start_from", key);
        interstitialAd.showThenLaunchIntent(intent, true);
    }

    /**
     * Maps "key_start_from" to a tab and, for the horoscope tab, to a pager page; for example, 34
     * selects "tab_horoscope" and then page 2. Case 10 checks for a chosen sign first, so it never
     * opens the sign picker. A missing extra (-1) or an unlisted value changes nothing but still
     * marks the start as handled.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        switch (intent.getIntExtra("key_start_from", -1)) {
            case 6:
            case 7:
                selectTab("tab_horoscope");
                break;
            case 8:
                selectTab("tab_rank");
                break;
            case 9:
                selectTab("tab_horoscope");
                horoscopeTab.selectTab(1);
                break;
            case 17:
                selectTab("tab_horoscope");
                horoscopeTab.selectTab(1);
                break;
            case 34:
                selectTab("tab_horoscope");
                horoscopeTab.selectTab(2);
                break;
            case 10:
                if (canShowHoroscope()) {
                    selectTab("tab_horoscope");
                    horoscopeTab.selectTab(1);
                }
                break;
        }

        startHandled = true;
    }

    /**
     * Hides the fragment tagged with currentTab and then shows or adds the target in one
     * transaction. commitAllowingStateLoss keeps a commit after onSaveInstanceState from throwing,
     * at the cost that such a change may not be restored.
     */
    private synchronized void showFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }

        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction trans = manager.beginTransaction();
        if (!TextUtils.isEmpty(currentTab)) {
            Fragment last = manager.findFragmentByTag(currentTab);
            if (last != null) {
                trans.hide(last);
            }
        }

        // Reused fragments are shown again rather than added, since adding an already-added
        // fragment throws.
        if (fragment.isAdded()) {
            trans.show(fragment);
        } else {
            trans.add(R.id.vw, fragment, tag);
        }

        trans.commitAllowingStateLoss();
    }

    private void setupInterstitial() {
        interstitial = new InterstitialAd(this, homePlacement);
    }

    /**
     * Forwards only the tag; the title is ignored.
     */
    class IndicatorListener implements MainIndicatorLayout.OnIndicatorClickListener {
        @Override
        public void onIndicatorClick(String tag, String title) {
            selectTab(tag);
        }
    }

    private MainIndicatorLayout.OnIndicatorClickListener indicatorListener = new IndicatorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        savedState = savedInstanceState;
        // Built before bindViews so the settings button always has an interstitial to pass on.
        setupInterstitial();
        initViews();
        bindViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent);

        // Before initialization the tab fragments do not exist yet, so the intent is not applied
        // here.
        if (initialized) {
            handleIntent(intent);
        }
    }

    private void bindViews() {
        indicatorLayout = findViewById(R.id.uz);
        indicatorLayout.setOnIndicatorClickListener(indicatorListener);

        settingsButton = findViewById(R.id.iz);
        titleView = findViewById(R.id.title);

        // The views above must be assigned before initViewModel, because restoreTab calls
        // selectTab, which writes to titleView and indicatorLayout.
        applyTabStyle("tab_face");
        setupToolbar();
        initViewModel();
        initialized = true;

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(MainActivity.this, interstitial);
            }
        });
    }

    private void initViews() {

    }

    private void initViewModel() {
        // Balanced by unregister in onDestroy; registration must come first because
        // onHoroscopeSelected is delivered through it.
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // Observing with this activity as owner ties the observer to its lifecycle.
        viewModel.getTabIndex().observe(this, new TabIndexObserver());
        // Seeds the signs and syncs the country on first use.
        ViewModelProviders.of(this).get(StartViewModel.class).initData();
        restoreTab();

        isReady = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 666, OK binds the views if that has not happened yet, and a cancel closes
        // this screen; other results go to super.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            if (!initialized) {
                bindViews();
            }
        } else if (requestCode == 666 && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applies the launch intent's "key_start_from" once, on the first start of a fresh
        // activity. A restored one keeps its saved tab, and later intents come through onNewIntent.
        if (initialized && !startHandled && savedState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!initialized) {
            return;
        }
    }

    private void setupToolbar() {
    }

    private void resetStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    private void prepareDarkBar() {
    }

    private void refreshFaceTab() {
    }

    /**
     * Looks up fragments the FragmentManager restored under their tags so a recreated activity
     * reuses them instead of adding duplicates. A restored start sets currentTab to the saved page
     * before selectTab, so selectTab finds no change and runs no transaction, leaving the restored
     * visibility as it is; for example, a saved "tab_face" keeps the face fragment showing.
     */
    private void restoreTab() {
        horoscopeTab = (ForecastPagerFragment) getSupportFragmentManager().findFragmentByTag("tab_horoscope");
        if (horoscopeTab == null) {
            horoscopeTab = new ForecastPagerFragment();
        }
        faceTab = (FaceFragment) getSupportFragmentManager().findFragmentByTag("tab_face");
        if (faceTab == null) {
            faceTab = FaceFragment.newInstance();
        }

        String page;
        if (savedState == null) {
            page = "tab_face";
        } else {
            currentTab = savedState.getString("last_page", "tab_horoscope");
            page = currentTab;
        }
        selectTab(page);
    }

    private void hideFaceContent() {
    }

    private void clearTabState() {
    }

    /**
     * Face and horoscope use a transparent status bar. "tab_premium" sets the light-status-bar
     * flag, which exists only from API 23 (M); older versions get a dark gray bar instead of
     * white. Other tags change nothing.
     */
    private void applyTabStyle(String page) {
        switch (page) {
            case "tab_face":
            case "tab_horoscope":
                resetStatusBar();
                StatusBarUtils.setColor(this, getResources().getColor(R.color.trans));
                break;
            case "tab_premium":
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                prepareDarkBar();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setColor(this, Color.WHITE);
                } else {
                    StatusBarUtils.setColor(this, Color.DKGRAY);
                }

                break;
        }
    }

    private boolean canShowHoroscope() {
        return HoroscopeRepository.getInstance().hasChosenHoroscope();
    }

    /**
     * The style is applied before the checks, even if the horoscope switch is then refused. When
     * no sign is chosen, page falls back to currentTab, so no transaction runs and the indicator
     * stays put while the picker opens with 2. An unknown tag returns before the indicator is
     * updated.
     */
    public void selectTab(String page) {
        applyTabStyle(page);

        switch (page) {
            case "tab_face":
                clearTabState();
                currentPage = faceTab;
                titleView.setText(R.string.na);
                hideFaceContent();
                currentTabIndex = 9;
                break;
            case "tab_horoscope":
                if (!canShowHoroscope()) {
                    // stay on the current tab and ask for a zodiac sign first
                    page = currentTab;
                    ZodiacSelectedActivity.start(this, 2);
                    break;
                }

                clearTabState();
                currentPage = horoscopeTab;
                titleView.setText(R.string.no);
                currentTabIndex = 0;
                break;
            default:
                return;
        }

        // A fragment transaction runs only when the tab really changes.
        if (!TextUtils.equals(page, currentTab)) {
            showFragment(currentPage, page);
            currentTab = page;
        }

        // Uses currentTab rather than page, so the indicator always matches the fragment shown.
        indicatorLayout.setCurrentIndicator(currentTab);
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
        super.onBackPressed();

        // Runs after super, which normally finishes the activity.
        AppInfoUtils.reset();
    }

    private void onExitRequested() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreTab, which falls back to "tab_horoscope" when the key is missing.
        outState.putString("last_page", currentTab);
    }

    /**
     * Runs on the main thread. selectTab still checks for a chosen sign, so the event alone cannot
     * show the horoscope tab without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoroscopeSelected(Empty ev) {
        if (!"tab_horoscope".equals(currentTab)) {
            selectTab("tab_horoscope");
        }
    }

    @Override
    public void onLeftClick(View v) {
        leftClicked = true;
    }

    @Override
    public void onRightClick(View v) {
        SettingActivity.start(this, interstitial);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Skipping super for Back keeps the default handling from finishing the screen; the
            // interstitial leads to ExitActivity and finishes this one.
            interstitial.showThenLaunchClass(ExitActivity.class, true);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (initialized) {
            // Checked so a resume before the view model exists does not touch it.
            viewModel.refreshProfile();
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial is released before super; EventBus unregistration follows it.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only index 2 is acted on. It sets the static pending flag once isReady is true, otherwise it
     * calls refreshFaceTab; every other value is ignored.
     */
    class TabIndexObserver implements Observer<Integer> {
        @Override
        public void onChanged(@Nullable Integer tabIndex) {
            handleTabIndex(tabIndex);
        }

        public void handleTabIndex(@Nullable Integer tabIndex) {
            switch (tabIndex) {
                case 2:
                    if (isReady) {
                        hasPendingRefresh = true;
                    } else {
                        refreshFaceTab();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
