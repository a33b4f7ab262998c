/*
 * Shows the compatibility report as a list of cards taken from the shared CompatibilityViewModel
 * result, with a FaceSimpleResult card added at the end. onCreateView builds the list, registers
 * this fragment as the adapter's click listener and starts observing. Card clicks reach the host
 * by casting getActivity() to CompatibilityActivity, to open the main page through its
 * interstitial or to run its back handling. Reaching the end of the list sets scrolledToEnd.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.engine.viewmodel.CompatibilityViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceSimpleResult;
import com.brirovia.fortune.face.feature.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompatibilityReportFragment extends TimedFragment implements ClickableViewHolder.ItemClickListener {

    private CompatibilityAdapter adapter;
    /**
     * Set once the list reports scrolling to its end. Nothing in this class clears it again.
     */
    private boolean scrolledToEnd;

    class ScrollEndListener implements CustomRecyclerView.ScrollToEndListener {
        @Override
        public void onScrollToEnd() {
            scrolledToEnd = true;
        }
    }
    private void setupScrollListener(CustomRecyclerView recyclerView) {
        recyclerView.setOnScrollToEndListener(new  ScrollEndListener());
    }

    public static CompatibilityReportFragment newInstance() {
        return new CompatibilityReportFragment();
    }

    private void observeReports(){
        assert getContext() != null;
        CompatibilityViewModel viewModel = ViewModelProviders.
                of(getActivity()).get(CompatibilityViewModel.class);
        // LiveData delivers its latest value when the owner becomes active, so a result posted
        // before this fragment existed still fills the list.
        viewModel.getResult().observe(this, new ReportObserver());
    }

    @Override
    protected String getPageName() {
        // A non-empty name, so this page passes the TextUtils.isEmpty check in reportDuration.
        return "t000_compatibility_report";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ci, container,false);
        CustomRecyclerView customRecyclerView = view.findViewById(R.id.qb);
        adapter = new CompatibilityAdapter();
        adapter.setListener(this);
        customRecyclerView.setAdapter(adapter);

        setupScrollListener(customRecyclerView);

        observeReports();
        return view;
    }

    class ReportObserver implements Observer<List<CategorizedCard>> {
        @Override
        public void onChanged(@Nullable List<CategorizedCard> categorizedCards) {
            onReportsLoaded(categorizedCards);
        }

        public void onReportsLoaded(@Nullable List<CategorizedCard> categorizedCards){
            // A null or empty list leaves the cards already shown unchanged.
            if (categorizedCards != null && !categorizedCards.isEmpty()){
                // The list is copied so adding the extra card does not change the ViewModel's
                // list, which the activity's observer also reads.
                List<CategorizedCard> result = new ArrayList<>(categorizedCards);
                result.add(new FaceSimpleResult());
                adapter.setItems(result);
            }
        }
    }

    @Override
    public void openMainPage() {
        MainActivity.launchFrom(getContext(), 6, ((CompatibilityActivity) getActivity()).interstitialAd);
    }

    @Override
    public void onBackClick() {
        ((CompatibilityActivity)getActivity()).onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && scrolledToEnd
                && getActivity().isFinishing()) {
        }
    }
}
