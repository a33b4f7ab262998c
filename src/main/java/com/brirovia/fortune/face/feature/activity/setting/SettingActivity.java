/*
 * Shows settings as two RecyclerViews, each backed by its own SettingAdapter. They are filled from
 * SettingViewModel LiveData (getItems for the main list, getSelectedItems for suggestions),
 * observed with this activity's lifecycle. Main-list clicks are matched by title against string
 * resources, and two of those titles open AboutActivity or FeedbackActivity through the shared
 * interstitial. Suggestion clicks first require a chosen horoscope from HoroscopeRepository and
 * then forward certain items to the view model. Leaving goes through MainActivity.launchFrom with
 * the same interstitial.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.engine.viewmodel.SettingViewModel;
import com.brirovia.fortune.face.feature.entity.model.ListItem;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;
import com.brirovia.fortune.face.feature.utils.StringUtils;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

import java.util.List;

public class SettingActivity extends AppCompatActivity implements RecyclerClickHelper.ItemClickListener {
    private final String bannerKey         = "settingInner";
    private BannerAd       bannerAd         = null;
    private final String           interstitialKey = "settingInt";
    private       InterstitialAd router           = null;
    private TitleLayout.OnTitleClickListener titleClickListener = new TitleBackListener();
    /**
     * Obtained in onCreate. Its items feed the main list and its selected items feed the
     * suggestion list.
     */
    private SettingViewModel     viewModel;
    private SettingAdapter       mainAdapter;
    private SettingAdapter       suggestionAdapter;

    class TitleBackListener extends TitleLayout.OnTitleClickAdapter {
        @Override
        public void onLeftClick(View v) {
            // Same exit call as the back key in onKeyDown, so both paths leave identically.
            MainActivity.launchFrom(SettingActivity.this, 3, router);
        }
    }
    private void initAds() {
        router = new InterstitialAd(this, interstitialKey);
        bannerAd = new BannerAd(findViewById
            (R.id.banner_holder), bannerKey, AdSize.MEDIUM);
    }

    /**
     * The caller's interstitial is shown before this screen opens.
     */
    public static void start(Context context, InterstitialAd router) {
        router.showThenLaunchClass(SettingActivity.class, true);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The position comes from the helper attached to mainAdapter, so it indexes that adapter's
        // current items. Titles are then compared with localized resource text, and the first
        // matching branch wins.
        ListItem item = mainAdapter.getItem(position);

        if (item.getTitle().equals(StringUtils.getStringById(R.string.xa))) {

        } else if (item.getTitle().equals(StringUtils.getStringById(R.string.dc))) {
            AboutActivity.start(this, router);
        } else if (item.getTitle().equals(StringUtils.getStringById(R.string.lo))) {
            FeedbackActivity.start(this, router);
        } else if (item.getTitle().equals(StringUtils.getStringById(R.string.o9))) {
        } else if (item.getTitle().equals(StringUtils.getStringById(R.string.nv))) {
        } else if (item.getTitle().equals(StringUtils.getStringById(R.string.x7))) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBar(this);
        // Created before any listener is attached, because title and back handling use router.
        initAds();
        ((TitleLayout) findViewById(R.id.fl)).setOnTitleClickListener(titleClickListener);
        RecyclerView recyclerView = findViewById(R.id.i8);
        mainAdapter = new SettingAdapter();
        recyclerView.setAdapter(mainAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item clicks are delivered through RecyclerClickHelper, which reports them to this
        // activity's onItemClick.
        RecyclerClickHelper clickHelper = new RecyclerClickHelper(recyclerView, mainAdapter);
        clickHelper.setOnItemClickListener(this);
        // ViewModelProviders scopes the model to this activity, so the same instance and its
        // LiveData come back after a configuration change.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // Observing with this activity means updates arrive only while it is started and stop when
        // it is destroyed.
        viewModel.getItems().observe(this, new MainItemsObserver());

        RecyclerView suggestionList = findViewById(R.id.i7);
        suggestionAdapter = new SettingAdapter();
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setAdapter(suggestionAdapter);
        RecyclerClickHelper suggestionClickHelper = new RecyclerClickHelper(suggestionList, suggestionAdapter);
        // Suggestion clicks use a separate listener so their positions index suggestionAdapter
        // rather than mainAdapter.
        suggestionClickHelper.setOnItemClickListener(new SuggestionClickListener());
        viewModel.getSelectedItems().observe(this, new SuggestionObserver());
    }

    class SuggestionClickListener implements RecyclerClickHelper.ItemClickListener {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            ListItem item = suggestionAdapter.getItem(position);
            // The horoscope check runs before any title match, so without a chosen horoscope every
            // suggestion tap only shows the toast.
            if (!HoroscopeRepository.getInstance().hasChosenHoroscope()) {
                Toast.makeText(SettingActivity.this, R.string.nq, Toast.LENGTH_SHORT).show();
            } else {
                // Only items titled with these two strings reach the view model. Other suggestions
                // are ignored.
                if (item.getTitle().equals(StringUtils.getStringById(R.string.z2)) ||
                    item.getTitle().equals(StringUtils.getStringById(R.string.za))) {
                    viewModel.onItemClicked(item);
                }
            }
        }
    }

    class SuggestionObserver implements Observer<List<ListItem>> {
        @Override
        public void onChanged(@Nullable List<ListItem> suggestionItems) {
            bindSuggestions(suggestionItems);
        }

        public void bindSuggestions(@Nullable List<ListItem> items) {
            // A null or empty list is ignored, so the previous suggestions stay on screen.
            if (items != null && items.size() > 0) {
                suggestionAdapter.setItems(items);
            }
        }
    }

    class MainItemsObserver implements Observer<List<ListItem>> {
        @Override
        public void onChanged(@Nullable List<ListItem> listItems) {
            bindMainItems(listItems);
        }
        public void bindMainItems(@Nullable List<ListItem> items) {
            // Unlike the suggestion list, an empty list is applied here and clears the main list.
            if (items != null) {
                mainAdapter.setItems(items);
            }
        }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the launch of MainActivity takes the place of the
        // default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity.launchFrom(this, 3, router);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
