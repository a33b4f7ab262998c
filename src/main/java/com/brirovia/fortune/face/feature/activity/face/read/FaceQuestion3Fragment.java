/*
 * Shows the answer already chosen for one question of one test, followed by a placeholder card.
 * onCreateView inflates the layout and stores the RecyclerView, then setupData reads the
 * "test_index" and "question_index" arguments. When the host is a FaceQuestionActivity, setupData
 * observes that question in the activity-scoped FaceReadViewModel. Each change rebuilds the list
 * as [selected option, placeholder] through QuestionObserver. A scroll listener sets autoSelected
 * once the placeholder is the last visible row, and onResume clears it again.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.ChosenOptionHolder;
import com.brirovia.fortune.face.feature.activity.adapter.QuestionHolder;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceReadViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.PlaceholderCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes;

import java.util.ArrayList;
import java.util.List;

public class FaceQuestion3Fragment extends TimedFragment {
    private final String tag = "faceQuestion3Inner";
    /**
     * Set in setupData and again in loadSelectedItem from the same argument.
     */
    private int testIndex;
    /**
     * True only when testIndex is 3; QuestionHolder rows are checked with this value.
     */
    private boolean thirdTest;
    private int questionIndex;
    private ItemListAdapter<CategorizedCard> adapter;
    /**
     * Shared with the adapter through setItems and reused across updates by clearing it.
     */
    private List<CategorizedCard> items;
    private BannerAd bannerHelper = null;
    private boolean fromQuestionActivity;
    /**
     * Latch set by onListScrolled and cleared on each resume, so it is set at most once per
     * resume.
     */
    private boolean autoSelected;
    private RecyclerView recyclerView;

    public FaceQuestion3Fragment() {
        adapter = new QuestionAdapter();
    }

    public static FaceQuestion3Fragment newInstance(int testIndex, int questionIndex) {
        FaceQuestion3Fragment fragment = new FaceQuestion3Fragment();
        Bundle args = new Bundle();
        args.putInt("test_index", testIndex);
        args.putInt("question_index", questionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks whether the last visible row is the placeholder card and, if so, latches
     * autoSelected. This only applies when the layout manager is a LinearLayoutManager; this file
     * sets none on the list.
     */
    private void onListScrolled(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int bottomIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (items != null && items.size() != 0 && bottomIndex < items.size()
                    && items.get(bottomIndex) instanceof PlaceholderCard && !autoSelected) {
                autoSelected = true;
            }
        }
    }

    private void setupData() {
        Bundle args = getArguments();
        // Arguments are expected from newInstance; without them this assert fails when assertions
        // are enabled, and getInt on null throws otherwise.
        assert args != null;
        testIndex = args.getInt("test_index");
        thirdTest = testIndex == 3;
        int i = args.getInt("question_index");

        if (getActivity() instanceof FaceQuestionActivity) {
            fromQuestionActivity = false;
            FaceReadViewModel model = ViewModelProviders.of(getActivity()).get(FaceReadViewModel.class);
            // Observing with the view lifecycle owner ties the subscription to this view, so it
            // stops when the view is destroyed.
            model.observeDetail(testIndex, i).observe(getViewLifecycleOwner(), new QuestionObserver());
        }

        // Requires recyclerView to be set already, which onCreateView does before calling here.
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Refreshes testIndex and questionIndex from the arguments and reads the question's current
     * state from the view model.
     */
    private void loadSelectedItem() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            testIndex = arguments.getInt("test_index");
            questionIndex = arguments.getInt("question_index");
            if (getActivity() != null) {
                FaceReadViewModel model = ViewModelProviders.of(getActivity()).get(FaceReadViewModel.class);
                QuizTypes.QuizType.QuizQuestion question = model.getDetail(testIndex, questionIndex);
                // -1 marks a question with no selected option.
                if (question.selectedIndex != -1) {
                    question.options.get(question.selectedIndex).getIndexText();
                }
            }
        }
    }

    public boolean isThirdTest() {
        return thirdTest;
    }

    @Override
    protected void onUserVisible() {
        loadSelectedItem();
    }

    @Override
    public int getPageType() {
        return testIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ci, container, false);
        bannerHelper = new BannerAd(view.findViewById(R.id.banner_holder), "faceQuestion3Inner", AdSize.SMALL);
        // Must be assigned before setupData, which attaches the scroll listener to this view.
        recyclerView = view.findViewById(R.id.qb);
        recyclerView.setAdapter(adapter);
        setupData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (bannerHelper != null) {
            bannerHelper.destroy();
            bannerHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the placeholder latch fire again after the page returns.
        autoSelected = false;
    }

    class QuestionAdapter extends ItemListAdapter<CategorizedCard> {
        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // View type 201 gets a QuestionHolder; every other type gets a ChosenOptionHolder.
            if (viewType != 201) {
                assert getArguments() != null;
                return new ChosenOptionHolder(parent);
            }
            return new QuestionHolder(parent, FaceQuestion3Fragment.this);
        }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
            super.bindItemViewHolder(holder, position);
            // Every QuestionHolder reflects thirdTest, so all question rows are checked for test 3
            // and unchecked otherwise.
            if ((holder instanceof QuestionHolder) && getActivity() != null) {
                ((QuestionHolder) holder).setChecked(thirdTest);
            }
        }
    }

    class QuestionObserver implements Observer<QuizTypes.QuizType.QuizQuestion> {
        @Override
        public void onChanged(@Nullable QuizTypes.QuizType.QuizQuestion quizQuestion) {
            onResultChanged(quizQuestion);
        }

        /**
         * A null question leaves the list untouched. Otherwise the list is emptied, and a selected
         * option becomes the two rows [option, placeholder]; with no selection, the list stays
         * empty.
         */
        public void onResultChanged(@Nullable QuizTypes.QuizType.QuizQuestion quizQuestion) {
            if (quizQuestion != null) {
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                    // Only the reused list is cleared here, so the adapter is told its contents
                    // changed.
                    adapter.notifyDataSetChanged();
                }
                if (quizQuestion.selectedIndex != -1) {
                    QuizTypes.QuizType.QuizQuestion.QuizOption selectedOption = quizQuestion.options.get(quizQuestion.selectedIndex);
                    items.add(selectedOption);
                    items.add(new PlaceholderCard());
                    adapter.setItems(items);
                }
            }
        }
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onListScrolled(recyclerView);
        }
    }
}
