/*
 * Hosts the five forecast tabs in a ViewPager with a title bar and a banner ad. onCreateView
 * builds the banner, then the ForecastFragment instances for types 1 to 5 with their titles, then
 * the pager, in that order. In right-to-left layouts the pages are mirrored: logical tab t sits at
 * pager position count - t - 1, and both selectTab and TabPagerAdapter apply that mapping.
 * currentTab is kept between selectTab and initPager, so a tab chosen before the view exists is
 * shown when the pager is built.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.utils.StringUtils;
import com.brirovia.fortune.face.feature.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ForecastPagerFragment extends TimedFragment {
    private View rootView;
    private ViewPager viewPager;
    private List<String> tabTitles;
    /**
     * Logical tab index from 0 to 4, before any right-to-left mirroring.
     */
    private int currentTab;
    private final String placementId = "mainHoroInner";
    private BannerAd bannerAd = null;

    /**
     * TabPagerAdapter receives this same list object, so clearing and refilling it in initTabData
     * changes what the adapter sees.
     */
    private List<ForecastFragment> tabFragments = new ArrayList<>(5);
    /**
     * Set in onCreate from App.isRtl, before onCreateView builds the pager.
     */
    private boolean reverseOrder = false;

    public void selectTab(int type){
        // Types 1 to 5 map to tabs 0 to 4; any other type leaves currentTab unchanged. For
        // example, type 2 gives tab 1, which right-to-left with five tabs is pager position 5 - 1
        // - 1 = 3.
        switch (type){
            case 1:
                currentTab = 0;
                break;
            case 2:
                currentTab = 1;
                break;
            case 3:
                currentTab = 2;
                break;
            case 4:
                currentTab = 3;
                break;
            case 5:
                currentTab = 4;
                break;
            default:
                break;
        }
        // Before onCreateView the pager is null, so only currentTab is stored and initPager
        // applies it later.
        if (viewPager != null) {
            viewPager.setCurrentItem(reverseOrder ? tabFragments.size() - currentTab -1 : currentTab);
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener();

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // position is the raw pager position, so in right-to-left layouts it is the mirrored
            // index, not the logical tab.
            trackPage("f000_forecast",position);
        }
    }
    private void trackPage(String page, int position) {
    }

    private void initViews(){
        initBanner();
        // Tab data must exist before initPager, which reads the fragment count and the titles.
        initTabData();
        initPager();
        onShown();
    }

    private void initBanner(){
        bannerAd = new BannerAd(rootView.findViewById(R.id.banner_holder),placementId, AdSize.SMALL);
    }

    private void onShown() {
    }

    private void initPager(){
        viewPager = rootView.findViewById(R.id.h2);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabFragments, reverseOrder));
        viewPager.addOnPageChangeListener(pageListener);
        // The limit equals the tab count, so every tab fragment stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setCurrentItem(reverseOrder ? (tabFragments.size() - currentTab - 1) : currentTab, true);
        TabLayout titleBar = rootView.findViewById(R.id.h3);
        titleBar.setTitles(tabTitles);
        titleBar.bindViewPager(viewPager);
    }

    private void initTabData(){
        tabFragments.clear();
        tabFragments.add(ForecastFragment.newInstance(1));
        tabFragments.add(ForecastFragment.newInstance(2));
        tabFragments.add(ForecastFragment.newInstance(3));
        tabFragments.add(ForecastFragment.newInstance(4));
        tabFragments.add(ForecastFragment.newInstance(5));
        tabTitles = new ArrayList<>();
        tabTitles.add(StringUtils.getStringById(R.string.z9));
        tabTitles.add(StringUtils.getStringById(R.string.zc));
        tabTitles.add(StringUtils.getStringById(R.string.a09));
        tabTitles.add(StringUtils.getStringById(R.string.ow));
        tabTitles.add(StringUtils.getStringById(R.string.a0d));
    }

    public ForecastPagerFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reverseOrder = App.isRtl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_horoscope, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed with the view and set to null; the next onCreateView creates a
        // new one through initBanner.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            onShown();
        }
    }

    private static class TabPagerAdapter extends FragmentPagerAdapter{

        private List<ForecastFragment> fragments;
        private boolean reverse;

        TabPagerAdapter(FragmentManager fm, List<ForecastFragment> fs, boolean reverse) {
            super(fm);
            fragments = fs;
            this.reverse = reverse;
        }

        @Override
        public int getCount() {
            return fragments == null? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Mirrors the position; with five tabs, position 0 maps to fragment 4.
            return fragments.get(reverse ? (getCount() -position -1) : position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the same logical tab index that getItem uses, so each fragment's id follows
            // its tab rather than its place on screen.
            return reverse ? (getCount() -position -1) : position;
        }
    }

}
