/*
 * Shows the report-finish row and turns taps on its two targets into callbacks on an
 * ItemClickListener. The row ignores its FaceSimpleResult, so binding changes nothing on screen.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceSimpleResult;

public class ClickableViewHolder extends BaseViewHolder<FaceSimpleResult> implements View.OnClickListener {

    /**
     * This may be null, in which case taps on both targets do nothing.
     */
    private ClickableViewHolder.ItemClickListener listener;

    public ClickableViewHolder(ViewGroup parent, ClickableViewHolder.ItemClickListener l) {
        super(parent, R.layout.item_face_report_finish);
        this.listener = l;
    }

    @Override
    public void bindViews(View root) {
        root.findViewById(R.id.y8).setOnClickListener(this);
        root.findViewById(R.id.y9).setOnClickListener(this);
    }

    @Override
    public void bindData(FaceSimpleResult data, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on y8 calls openMainPage.
            case R.id.y8: {
                if (listener != null) {
                    listener.openMainPage();
                }
                break;

            }
            // A tap on y9 calls onBackClick.
            case R.id.y9: {
                if (listener != null) {
                    listener.onBackClick();
                }
                break;

            }
        }
    }

    /**
     * The receiver for the row's two taps, one method per target.
     */
    public interface ItemClickListener {
        void openMainPage();

        void onBackClick();
    }
}
