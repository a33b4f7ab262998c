/*
 * Shows the beauty analysis card in a report list: the root is a BeautyAnalysisView built in code,
 * bindViews keeps it and sizes it to full width, and bindData passes each item to it.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.entity.model.horoscope.face.BeautyAnalysis;
import com.brirovia.fortune.face.feature.widget.face.BeautyAnalysisView;

/**
 * Beauty analysis card of the face report (view type 64).
 */
public class BeautyAnalysisHolder extends BaseViewHolder<BeautyAnalysis> {

    private BeautyAnalysisView analysisView;

    public BeautyAnalysisHolder(ViewGroup parent) {
        // bindViews runs inside super, so analysisView is assigned there; giving the field an
        // initializer would reset it after super returns.
        super(parent, new BeautyAnalysisView(parent.getContext()));
    }

    @Override
    public void bindViews(View root) {
        this.analysisView = (BeautyAnalysisView) root;
        this.analysisView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BeautyAnalysis data, int position) {
        this.analysisView.setData(data);
    }
}
