/*
 * The answer page of a face reading test. It takes the shared FaceReadViewModel from the activity
 * and watches its [test, type] indices; each change loads that question's text and options into
 * the adapter and clears the highlight. A tapped option is highlighted, stored through
 * updateDetail under the indices last shown, and the host activity is asked for the next page. The
 * banner lives with the view and is destroyed in onDestroyView.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceReadViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes;

import java.util.List;

/**
 * The answer step: the question of the chosen [test, type] (the view model's indices) and its
 * options. A tap records the answer through updateDetail and moves on to the reading.
 */
public class FaceQuestion2Fragment extends TimedFragment implements RecyclerClickHelper.ItemClickListener {
    /**
     * The adapter belongs to the fragment rather than to its view, so a rebuilt view gets the same
     * adapter instance back.
     */
    private FaceItemAdapter adapter = new FaceItemAdapter();
    private FaceReadViewModel viewModel;
    private TextView questionText;
    private BannerAd bannerHelper = null;
    /**
     * [test, type] of the question shown.
     */
    private List<Integer> shownIndices;

    public static FaceQuestion2Fragment newInstance() {
        return new FaceQuestion2Fragment();
    }

    /**
     * The indices are kept because onItemClick has to record the answer under the question that is
     * actually shown.
     */
    private void showQuestion(List<Integer> indices) {
        shownIndices = indices;
        QuizTypes.QuizType.QuizQuestion question = viewModel.getDetail(indices.get(0), indices.get(1));
        questionText.setText(question.text);
        adapter.setItems(question.options);
        // Index -1 clears any highlight left over from an earlier question.
        adapter.setSelectedIndex(-1);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Taps that map to no option are ignored, so nothing is recorded and the page does not
        // advance.
        if (adapter.getItem(position) == null) {
            return;
        }
        adapter.setSelectedIndex(position);
        // The list position doubles as the answer index, e.g. tapping the third option of test 1,
        // type 2 stores updateDetail(1, 2, 2).
        viewModel.updateDetail(shownIndices.get(0), shownIndices.get(1), position);
        // The page advances only when the host is FaceQuestionActivity; under any other host the
        // answer is still recorded.
        if (getContext() instanceof FaceQuestionActivity) {
            ((FaceQuestionActivity) getContext()).nextPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_question, container, false);
        // One banner per view, matched by the destroy in onDestroyView.
        bannerHelper = new BannerAd(view.findViewById(R.id.banner_holder), "faceQuestion2Inner", AdSize.SMALL);
        questionText = view.findViewById(R.id.face_question_text);
        RecyclerView recyclerView = view.findViewById(R.id.face_question_options);
        recyclerView.setAdapter(adapter);
        new RecyclerClickHelper(recyclerView, adapter).setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared with the host and the other pages.
        viewModel = ViewModelProviders.of(getActivity()).get(FaceReadViewModel.class);
        // Observing with the view's lifecycle removes the observer when the view goes, so a
        // rebuilt view does not add a second one. LiveData also delivers the current value on
        // start, so indices set before this page exists, as for test 3, show at once.
        viewModel.getIndices().observe(getViewLifecycleOwner(), new Observer<List<Integer>>() {
            @Override
            public void onChanged(@Nullable List<Integer> indices) {
                if (indices != null) {
                    showQuestion(indices);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after destroy keeps a repeated call from destroying the banner
        // twice.
        if (bannerHelper != null) {
            bannerHelper.destroy();
            bannerHelper = null;
        }
        super.onDestroyView();
    }
}
