/*
 * Lists face-part options for one test (eyes, nose or mouth) and records the option the user taps.
 * The adapter is created in the constructor and attached in onCreateView, and initArguments then
 * fills it with the list whose key is the "key_enter" argument. A tap is turned back into a [face
 * part, option position] pair, stored in the activity-scoped FaceReadViewModel, and the host
 * FaceQuestionActivity is told to move to its next page. When the page becomes visible or resumes
 * while visible, refreshFromArguments re-reads the index and notifies the host.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ads.sdk.AdSize;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.FaceTypeHolder;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.ads.BannerAd;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceReadViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.FaceChoice;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceQuestion1Fragment extends TimedFragment implements RecyclerClickHelper.ItemClickListener {
    private final String tag = "faceQuestion1Inner";
    private int selectedTestIndex;
    protected TypeAdapter adapter;
    /**
     * Keyed by test index: 0 holds eye options, 1 nose options and 2 mouth options. It is rebuilt
     * on each view creation.
     */
    private Map<Integer, List<FaceChoice>> choicesByType;
    private BannerAd bannerHelper = null;

    /**
     * The adapter exists before any view is created, so onCreateView can attach it and
     * initArguments can fill it.
     */
    public FaceQuestion1Fragment() {
        adapter = new TypeAdapter();
    }

    /**
     * testIndex outside 0..2 has no map entry, so getChoices returns null.
     */
    public static FaceQuestion1Fragment newInstance(int testIndex) {
        FaceQuestion1Fragment fragment = new FaceQuestion1Fragment();
        Bundle args = new Bundle();
        args.putInt("key_enter", testIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * fillChoices must run first, because getChoices reads the map it builds.
     */
    private void initArguments() {
        fillChoices();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is missing, which selects the eye options.
            selectedTestIndex = arguments.getInt("key_enter");
            adapter.setItems(getChoices());
        }
    }

    /**
     * Builds four eye options, three nose options and two mouth options. The position of each
     * option in its list must match the typeIndex that onItemClick gives its text.
     */
    private void fillChoices() {
        choicesByType = new HashMap<>();
        List<FaceChoice> eyeChoices = new ArrayList<>();
        List<FaceChoice> noseChoices = new ArrayList<>();
        List<FaceChoice> mouthChoices = new ArrayList<>();
        eyeChoices.add(new FaceChoice(R.drawable.eye, R.string.iq));
        eyeChoices.add(new FaceChoice(R.drawable.eye_2, R.string.is));
        eyeChoices.add(new FaceChoice(R.drawable.eye_3, R.string.ip));
        eyeChoices.add(new FaceChoice(R.drawable.eye_4, R.string.ir));
        choicesByType.put(0, eyeChoices);
        noseChoices.add(new FaceChoice(R.drawable.nose, R.string.ix));
        noseChoices.add(new FaceChoice(R.drawable.nose_2, R.string.iv));
        noseChoices.add(new FaceChoice(R.drawable.nose_3, R.string.iw));
        choicesByType.put(1, noseChoices);
        mouthChoices.add(new FaceChoice(R.drawable.mouth, R.string.it));
        mouthChoices.add(new FaceChoice(R.drawable.mouth_2, R.string.iu));
        choicesByType.put(2, mouthChoices);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The tapped position is read back from the adapter, and a null item ends the handler with
        // no effect.
        FaceChoice choice = adapter.getItem(position);
        if (choice != null) {
            int typeIndex;
            int facePart = 0;
            // Maps the tapped option's text back to its face part (facePart) and its position in
            // that part (typeIndex). This must stay in step with fillChoices. Example: R.string.iw
            // is the third nose choice, so it gives [1, 2]. Unlisted text, including iq, gives
            // [0, 0].
            switch (choice.textRes) {
                case R.string.ip:
                    typeIndex = 2;
                    break;
                case R.string.ir:
                    typeIndex = 3;
                    break;
                case R.string.is:
                    typeIndex = 1;
                    break;
                case R.string.it:
                    typeIndex = 0;
                    facePart = 2;
                    break;
                case R.string.iu:
                    typeIndex = 1;
                    facePart = 2;
                    break;
                case R.string.iv:
                    typeIndex = 1;
                    facePart = 1;
                    break;
                case R.string.iw:
                    typeIndex = 2;
                    facePart = 1;
                    break;
                case R.string.ix:
                    typeIndex = 0;
                    facePart = 1;
                    break;
                default:
                    typeIndex = 0;
                    break;
            }
            // Face part (the choices' map key) first, then the option's position within that part
            List<Integer> indices = new ArrayList<>();
            indices.add(facePart);
            indices.add(typeIndex);
            // The view model is scoped to the activity, so other pages hosted by the same activity
            // see these indices.
            ViewModelProviders.of(getActivity()).get(FaceReadViewModel.class).setIndices(indices);

            // The instanceof test is false for a null context, so only a FaceQuestionActivity host
            // is advanced.
            if (getContext() != null && getContext() instanceof FaceQuestionActivity) {
                ((FaceQuestionActivity) getContext()).nextPage();
            }
        }
    }

    /**
     * Re-reads the test index and, when hosted by FaceQuestionActivity, reports that a type page
     * is showing. With no arguments, nothing happens.
     */
    public void refreshFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedTestIndex = arguments.getInt("key_enter");

            if (getContext() != null && getContext() instanceof FaceQuestionActivity) {
                ((FaceQuestionActivity) getContext()).onTypePageShown();
            }
        }
    }

    protected List<FaceChoice> getChoices() {
        return choicesByType.get(selectedTestIndex);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshFromArguments();
    }

    /**
     * Reports the current test index as this page's type.
     */
    @Override
    public int getPageType() {
        return selectedTestIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facetype, container, false);
        // One banner per view; onDestroyView destroys it and clears the field.
        bannerHelper = new BannerAd(view.findViewById(R.id.banner_holder), "faceQuestion1Inner", AdSize.SMALL);
        RecyclerView recyclerView = view.findViewById(R.id.ri);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are spaced by 6 dp converted to pixels; see SpacingItemDecoration for how the gap
        // is split.
        recyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dpToPx(6.0F)));
        recyclerView.setAdapter(adapter);
        new RecyclerClickHelper(recyclerView, adapter).setOnItemClickListener(this);
        // Runs after the adapter is attached, so the items it sets go straight to the visible
        // list.
        initArguments();
        return view;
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
        // Only refreshes when the page is visible, so a page resumed off-screen does not notify
        // the host.
        if (isUserVisible()) {
            refreshFromArguments();
        }
    }

    /**
     * Binding comes from ItemListAdapter; only the holder type is chosen here.
     */
    class TypeAdapter extends ItemListAdapter<FaceChoice> {
        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new FaceTypeHolder(parent);
        }
    }
}
