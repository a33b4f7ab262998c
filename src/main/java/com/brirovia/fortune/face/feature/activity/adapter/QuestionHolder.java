/*
 * Shows the two buttons under a face question and routes their taps to the hosting
 * FaceQuestionActivity, which it reaches through the fragment's context. The checked flag is
 * changed only through setChecked, which also swaps the toggle button's label. A toggle tap
 * reports the current flag and does not flip it.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.face.read.FaceQuestion3Fragment;
import com.brirovia.fortune.face.feature.activity.face.read.FaceQuestionActivity;

public class QuestionHolder extends BaseViewHolder<Object> {

    private TextView helpButton;
    private TextView toggleButton;
    private FaceQuestion3Fragment faceQuestion3Fragment;
    /**
     * Holds the state last passed to setChecked and starts false. The toggle listener reads it to
     * choose which activity callback to call.
     */
    boolean checked;

    public QuestionHolder(ViewGroup parent, FaceQuestion3Fragment faceQuestion3Fragment) {
        super(parent, R.layout.item_face_topic_btn);
        this.faceQuestion3Fragment = faceQuestion3Fragment;
    }

    @Override
    public void bindViews(View root) {
        helpButton = root.findViewById(R.id.sn);
        toggleButton = root.findViewById(R.id.qs);
        // Each listener is attached once, when the views are bound. The listeners read the checked
        // flag and the fragment each time they run, so they never go stale.
        helpButton.setOnClickListener(new HelpClickListener());
        toggleButton.setOnClickListener(new ToggleClickListener());

    }

    @Override
    public void bindData(Object data, int position) {

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            toggleButton.setText(R.string.je);
        } else {
            toggleButton.setText(R.string.dh);
        }
    }

    class ToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The activity is notified only when the fragment has a context that is a
            // FaceQuestionActivity. When checked is true, onToggleChecked is called, and otherwise
            // onToggleUnchecked.
            if (faceQuestion3Fragment != null && faceQuestion3Fragment.getContext() != null && faceQuestion3Fragment.getContext() instanceof FaceQuestionActivity) {
                if (checked) {
                    ((FaceQuestionActivity)faceQuestion3Fragment.getContext()).onToggleChecked();
                } else {
                    ((FaceQuestionActivity)faceQuestion3Fragment.getContext()).onToggleUnchecked();
                }
            }
            // isThirdTest runs on every toggle tap, whether or not the activity was notified.
            faceQuestion3Fragment.isThirdTest();
        }
    }

    class HelpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (faceQuestion3Fragment != null && faceQuestion3Fragment.getContext() != null) {
                // The fragment's context is cast to FaceQuestionActivity so that onHelpClick can
                // be called on it.
                FaceQuestionActivity context = (FaceQuestionActivity) faceQuestion3Fragment.getContext();
                context.onHelpClick();
            }
        }
    }
}
