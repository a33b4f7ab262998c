/*
 * Shows one face comparison result in a full-width view created in code rather than inflated from
 * a layout. The constructor hands a new BeautyCompareView to the base holder. bindViews keeps that
 * view and bindData passes the result's face infos, subtitle and title to it.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceResult;
import com.brirovia.fortune.face.feature.widget.face.BeautyCompareView;

public class BeautyCompareHolder extends BaseViewHolder<FaceResult> {

    private BeautyCompareView compareView;

    public BeautyCompareHolder(ViewGroup parent) {
        super(parent, new BeautyCompareView(parent.getContext()));
    }

    @Override
    public void bindViews(View root) {
        // The cast holds because the constructor supplies a BeautyCompareView as the root.
        this.compareView = (BeautyCompareView) root;
        // The view spans the parent's width and wraps its content in height.
        this.compareView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(FaceResult data, int position) {
        this.compareView.setData(data.getFaceInfos(), data.getSubtitle(), data.getTitle());
    }
}
