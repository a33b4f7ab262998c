/*
 * Hosts the sign picker and the compatibility report in one container, swapping them with fragment
 * transactions, and owns this screen's interstitial and banner ads. onCreate adds the picker
 * unless the fragment manager restored it, then observes the CompatibilityViewModel, which is
 * shared with both fragments. A non-null submitted card shows the loading overlay. A result list
 * dismisses the overlay, then shows a toast if the list is empty or brings in the report once if
 * it is not. Back from the report restores the picker; back from the picker launches the main
 * activity through the interstitial.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.CompatibilityViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.utils.ToastUtils;
import com.brirovia.fortune.face.feature.widget.LoadingOverlay;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.util.List;

public class CompatibilityActivity extends AppCompatActivity {

    private final String innerAdPlacement = "compatibilityInner";
    private BannerAd bannerAd = null;
    private final String interstitialAdPlacement = "compatibilityInt";
    /**
     * Public so CompatibilityReportFragment can pass this ad to MainActivity.launchFrom when it
     * opens the main page.
     */
    public InterstitialAd interstitialAd = null;
    private FrameLayout rootLayout;

    private CompatibilityFragment compatibilityFragment;
    private CompatibilityReportFragment reportFragment;

    private LoadingOverlay loadingView;

    public TitleLayout.OnTitleClickListener titleClickListener = new TitleBackListener();

    class TitleBackListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    }

    /**
     * The intent is not started here; it is passed to the ad's showThenLaunchIntent. The NEW_TASK
     * flag allows a context that is not an activity to start it.
     */
    static public void start(Context context, InterstitialAd ad){
        Intent intent = new Intent(context, CompatibilityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ad.showThenLaunchIntent(intent, true);
    }

    /**
     * Both fragments are created on first use so that hide and show never receive null. showReport
     * hides the picker, puts the report in the container and records the transaction on the back
     * stack, which lets super.onBackPressed undo it. needAdd adds the picker under the "picker"
     * tag that onCreate looks up. Otherwise the report is hidden and the picker shown.
     */
    private void showFragment(boolean showReport, boolean needAdd) {
        if (compatibilityFragment == null) {
            compatibilityFragment = CompatibilityFragment.newInstance();
        }
        if (reportFragment == null) {
            reportFragment = CompatibilityReportFragment.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (showReport){
            transaction.hide(compatibilityFragment).replace(R.id.hv, reportFragment)
                    .addToBackStack(null);
        }else if(needAdd){
            transaction.add(R.id.hv, compatibilityFragment, "picker");
        }else{
            transaction.hide(reportFragment).show(compatibilityFragment);
        }
        // Allowing state loss lets the transaction commit even after the activity state is saved,
        // for example when a result arrives late. In that case the change is not kept across
        // recreation.
        transaction.commitAllowingStateLoss();
    }


    private void initAds(){
        interstitialAd = new InterstitialAd(this, interstitialAdPlacement);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder),
                innerAdPlacement, AdSize.SMALL);
    }


    /**
     * The ViewModel is scoped to this activity, so the fragments get the same instance through
     * ViewModelProviders.of(getActivity()).
     */
    private void observeViewModel(){
        CompatibilityViewModel viewModel = ViewModelProviders.of(this).
                get(CompatibilityViewModel.class);

        viewModel.loadSigns();

        viewModel.getResult().observe(this, new ListObserver());
        viewModel.getCard().observe(this, new CardObserver());
    }

    private void showError(){
        ToastUtils.showToast(this, getString(R.string.le), false);
    }

    /**
     * Cleared while the report shows. onBackPressed puts the main color back when it returns to
     * the picker.
     */
    public void hideBackground(){
        rootLayout.setBackground(null);
    }

    @Override
    public void onBackPressed() {
        // The picker is hidden only while the report is on screen, so this condition tells a back
        // press from the report apart from one on the picker.
        if (compatibilityFragment != null && compatibilityFragment.isHidden()){
            showFragment(false, false);
            rootLayout.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.main));
            super.onBackPressed();
        }else {
            MainActivity.launchFrom(this, 6, interstitialAd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatibility);
        StatusBarUtils.setStatusBar(this);

        initAds();

        TitleLayout titleLayout = findViewById(R.id.fl);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setTitle(R.string.a0p);
        rootLayout = findViewById(R.id.hu);

        loadingView = new LoadingOverlay(this);

        // Only the picker is added at start. The report is added when a non-empty result arrives.
        // A recreated activity keeps the picker the fragment manager restored.
        compatibilityFragment = (CompatibilityFragment) getSupportFragmentManager().findFragmentByTag("picker");
        if (compatibilityFragment == null) {
            showFragment(false, true);
        }

        observeViewModel();
    }

    class ListObserver implements Observer<List<CategorizedCard>> {

        @Override
        public void onChanged(@Nullable List<CategorizedCard> categorizedCards) {
            onListLoaded(categorizedCards);
        }

        /**
         * Runs for every list the ViewModel emits, including null.
         */
        public void onListLoaded(@Nullable List<CategorizedCard> categorizedCards) {
            loadingView.dismiss();
            // A null or empty result only shows the error toast and leaves the picker in place.
            // The overlay is already dismissed above.
            if (categorizedCards == null || categorizedCards.isEmpty()){
                showError();
            }else {
                // If a report fragment is already attached, for example after a second emission or
                // a restore, the method returns before adding another report transaction and
                // before clearing the background.
                if (getSupportFragmentManager().getFragments() != null) {
                    for (Fragment fragment : getSupportFragmentManager().getFragments()){
                        if(fragment.getClass() == CompatibilityReportFragment.class) {
                            return;
                        }
                    }

                }
                showFragment(true, false);
                hideBackground();
            }
        }
    }

    class CardObserver implements Observer<CompatibilityInfoCard> {

        @Override
        public void onChanged(@Nullable CompatibilityInfoCard compatibilityInfoCard) {
            onCardLoaded(compatibilityInfoCard);
        }

        /**
         * A non-null card means a submission was made. The overlay stays until ListObserver
         * receives the result.
         */
        public void onCardLoaded(@Nullable CompatibilityInfoCard info){
            if (info != null) {
                loadingView.show();
            }
        }
    }



    /**
     * Both ads are released and the fields set to null so the null checks skip them if this runs
     * again.
     */
    @Override
    protected void onDestroy() {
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
