/*
 * Shows a screen of four choice buttons and opens the question screen for the one tapped.
 * onCreateView inflates the layout and calls bindClickListeners, which routes every button in
 * choiceButtonIds to onClick. onClick turns the button id into a test index from 0 to 3 and starts
 * FaceQuestionActivity with that index and the host activity's interstitial ad.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;

public class FaceChoiceFragment extends TimedFragment implements View.OnClickListener {
    /**
     * The order here only sets the order in which listeners are attached; the index each button
     * yields is fixed by the switch in onClick.
     */
    private final int[] choiceButtonIds = new int[]{
            R.id.r1,
            R.id.r2,
            R.id.r3,
            R.id.r4
    };

    private void bindClickListeners(View parent) {
        // Each id must exist in fragment_face_read, because the result of findViewById is used
        // without a null check.
        for (int id : choiceButtonIds) {
            (parent.findViewById(id)).setOnClickListener(this);
        }
    }

    public static FaceChoiceFragment newInstance() {
        FaceChoiceFragment fragment = new FaceChoiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onClick(View v) {
        // A click that arrives after the fragment is detached has no activity to start from, so it
        // is ignored.
        if (getActivity() != null) {
            int testIndex;
            switch (v.getId()) {
                case R.id.r2:
                    testIndex = 1;
                    break;
                case R.id.r3:
                    testIndex = 2;
                    break;
                case R.id.r4:
                    testIndex = 3;
                    break;
                // R.id.r1, and any id not listed, gives test index 0.
                default:
                    testIndex = 0;
                    break;
            }
            // The host must be a FaceReadActivity, because any other activity fails at this cast.
            FaceQuestionActivity.start(getActivity(), testIndex, ((FaceReadActivity) getActivity()).interstitialAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_face_read, container, false);
        bindClickListeners(view);
        return view;
    }
}
