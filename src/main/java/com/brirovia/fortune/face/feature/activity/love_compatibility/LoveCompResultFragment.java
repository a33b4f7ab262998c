/*
 * Renders the compatibility result as a list. The list holds the info card, with its headline
 * replaced by the result's content text, plus a FaceSimpleResult card when
 * FeatureSubscription.isSubscribed(8) is true. An overlay ad is also attached to the root view.
 * Arguments are packed by newInstance, read back in onCreate, and turned into list items in
 * onCreateView. The item-click callbacks openMainPage and onBackClick cast the host to
 * LoveCompResultActivity, set its exitType, navigate with its interstitial and destroy the
 * overlay. The fragment therefore must be hosted by that activity.
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.engine.helpers.OverlayView;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceSimpleResult;
import com.brirovia.fortune.face.feature.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoveCompResultFragment
    extends TimedFragment
    implements ClickableViewHolder.ItemClickListener
{
    
    private View rootView;
    private OverlayView adBanner;
    private CompatibilityInfoCard infoCard;
    private boolean reachedEnd;
    private LoveCompatibilityResult result;
    /**
     * Created with the fragment and reused if the view is created again. Each buildItems call
     * replaces its items.
     */
    private LoveCompatibilityAdapter adapter = new LoveCompatibilityAdapter();
    
    public static LoveCompResultFragment newInstance(LoveCompatibilityResult result, CompatibilityInfoCard infoCard)
    {
        LoveCompResultFragment fragment = new LoveCompResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args_compat_result", result);
        bundle.putParcelable("args_compat_info", infoCard);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    private void setScrollListener(CustomRecyclerView rv)
    {
        rv.setOnScrollToEndListener(new ScrollToEndListener());
    }
    
    private void prepareData()
    {
        // A Java assert only runs when assertions are enabled, so otherwise this line checks
        // nothing.
        assert getActivity() != null;
        // The headline is overwritten with the result text every time the view is created.
        infoCard.setHeadline(result.getContentText());
        buildItems();
    }
    
    private void buildItems()
    {
        List<CategorizedCard> cards = new ArrayList<>();
        // 12 is the same number LoveCompatibilityAdapter maps to CompatibilityCardHolder.
        infoCard.setCategory(12);
        cards.add(infoCard);
        if (FeatureSubscription.isSubscribed(8)) {
            FaceSimpleResult simpleResult = new FaceSimpleResult();
            cards.add(simpleResult);
        }
        adapter.setItems(cards);
        // A fresh overlay is made on every buildItems call, and destroyBanner only reaches the
        // latest one.
        adBanner = new OverlayView();
        // rootView must already be assigned, which onCreateView does before calling prepareData.
        adBanner.attach(rootView, getContext(), 8);
    }
    
    @Override
    public void openMainPage()
    {
        if (getActivity() != null) {
            LoveCompResultActivity act = (LoveCompResultActivity) getActivity();
            act.exitType = 1;
            if (!act.isExitBlocked()) {
                // The main screen is launched with 3 and the activity's interstitial, the same
                // arguments the activity's own non-subscribed back path uses.
                MainActivity.launchFrom(getContext(), 3,
                        ((LoveCompResultActivity) getActivity()).interstitialAd);
            }
        }
        // Runs even when the fragment is detached and no navigation happened.
        destroyBanner();
    }
    
    /**
     * Public so the activity can call it on back press. It does nothing until buildItems has
     * created an overlay.
     */
    public void destroyBanner()
    {
        if (adBanner != null) {
            adBanner.destroy();
        }
    }
    
    @Override
    public void onBackClick()
    {
        if (getActivity() != null) {
            LoveCompResultActivity act = (LoveCompResultActivity) getActivity();
            // exitType 2 marks starting a new comparison. This path always relaunches the picker
            // through the interstitial, with no subscription check.
            act.exitType = 2;
            if (!act.isExitBlocked()) {
                act.interstitialAd.showThenLaunchClass(LoveCompatibilityActivity.class, true);
            }
        }
        destroyBanner();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built through newInstance, which
        // both keys rely on.
        result = getArguments().getParcelable("args_compat_result");
        infoCard = getArguments().getParcelable("args_compat_info");
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        // rootView is stored before prepareData because buildItems attaches the overlay to it.
        rootView = inflater.inflate(R.layout.fragment_lovecompat_result, container, false);
        CustomRecyclerView rv = rootView.findViewById(R.id.ga);
        rv.setAdapter(adapter);
        setScrollListener(rv);
        adapter.setItemListener(this);
        prepareData();
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        if (getActivity() != null && reachedEnd) {
            getActivity().isFinishing();
        }
    }
    
    class ScrollToEndListener
        implements CustomRecyclerView.ScrollToEndListener
    {
        @Override
        public void onScrollToEnd()
        {
            // The flag is only ever set to true and is read in onPause.
            reachedEnd = true;
        }
    }
}
