/*
 * Shows one forecast tab. It reads its type from the arguments, builds a ForecastCardAdapter and
 * feeds it from a ForecastViewModel created for that type. Horoscope updates go to
 * adapter.setHoroscope, which builds the card list. Article results are kept in forecastItems and
 * merged into the adapter only while the tab is visible, or later when setUserVisibleHint reports
 * it visible. A LOADING result resets card ranks through refreshCards, and a refresh request from
 * a card calls back into the view model.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.engine.viewmodel.ForecastViewModel;
import com.brirovia.fortune.face.feature.entity.model.Resource;
import com.brirovia.fortune.face.feature.entity.model.Status;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleContainer;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.widget.CustomRecyclerView;

import java.util.List;

public class ForecastFragment extends TimedFragment {

    private ForecastViewModel viewModel;
    private CustomRecyclerView recyclerView;
    private ForecastCardAdapter adapter;
    private int forecastType;
    private List<CategorizedCard> forecastItems;

    public ForecastFragment(){
        super();
    }

    /**
     * The type is stored under the key "type", which onCreateView reads back; creating the
     * fragment through this method ensures that argument is present.
     */
    public static ForecastFragment newInstance(int type) {
        ForecastFragment result = new ForecastFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        result.setArguments(arg);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forecast_pager, container, false);
        recyclerView = rootView.findViewById(R.id.rj);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Assumes the host activity is MainActivity. The adapter and its listener are created
        // before initViewModel, so the observers always find an adapter.
        adapter = new ForecastCardAdapter(getActivity(), ((MainActivity)getActivity()).interstitial);
        adapter.setListener(refreshListener);
        recyclerView.setAdapter(adapter);
        assert getArguments() != null;
        // forecastType is read before setupScrollListener and initViewModel, which both depend on
        // it.
        forecastType = getArguments().getInt("type");
        setupScrollListener();
        initViewModel(forecastType);
        return rootView;
    }

    private void initViewModel(int type) {
        assert getActivity() != null;
        // The factory passes the type into the view model. The provider is scoped to this
        // fragment, so each tab keeps its own instance.
        viewModel = ViewModelProviders.of(this,
                new ForecastViewModel.ForecastViewModelFactory(App.getInstance(),type))
                .get(ForecastViewModel.class);
        // Both observers are tied to the view lifecycle and are added again on each onCreateView.
        // The horoscope observer is registered first, and any merge that arrives while the adapter
        // list is still empty is ignored by mergeCards.
        viewModel.getForecastInfo().observe(getViewLifecycleOwner(), new HoroscopeObserver());
        viewModel.getForecast().observe(getViewLifecycleOwner(), new ResourceObserver());

    }

    private void setupScrollListener(){
        if(forecastType == 1){
            recyclerView.setOnScrollToEndListener(new ScrollToEndListener());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, so earlier hints are dropped. Merging the
        // stored items here covers results that arrived while the tab was hidden.
        if(isVisibleToUser && adapter != null){
            adapter.mergeCards(forecastItems);
        }
    }

    class HoroscopeObserver implements Observer{
        public void handleHoroscope(@Nullable HoroscopeEntity horoscope){
            adapter.setHoroscope(horoscope, forecastType);
        }

        @Override
        public void onChanged(@Nullable Object o) {
            handleHoroscope((HoroscopeEntity) o);
        }
    }

    class ResourceObserver implements Observer{
        public void handleResource(@Nullable Resource<ArticleContainer> resource){
            // A loading state only resets ranks on the current cards and leaves forecastItems
            // untouched.
            if(resource.status == Status.LOADING){
                adapter.refreshCards();
            }else{
                // A result without data keeps the previous forecastItems, so mergeCards either
                // reapplies them or falls back to the current cards.
                if(resource.data != null){
                    forecastItems = resource.data.getCards();
                }
                // A hidden tab only stores the items; the merge happens later in
                // setUserVisibleHint.
                if(isUserVisible()){
                    adapter.mergeCards(forecastItems);
                }
            }
        }

        @Override
        public void onChanged(@Nullable Object o) {
            handleResource((Resource<ArticleContainer>) o);
        }
    }

    private ForecastCardAdapter.Listener refreshListener = new RefreshListenerImpl();
    class RefreshListenerImpl implements ForecastCardAdapter.Listener{
        @Override
        public void onRefresh() {
            // Called by article and rating holders through the adapter's listener; the new results
            // come back through ResourceObserver.
            reloadData();
        }
    }

    private void reloadData(){
        viewModel.refresh();
    }

    class ScrollToEndListener implements CustomRecyclerView.ScrollToEndListener{
        @Override
        public void onScrollToEnd() {
        }
    }

}
