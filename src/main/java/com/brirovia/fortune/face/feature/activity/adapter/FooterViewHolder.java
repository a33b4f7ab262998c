/*
 * Shows the loading_item row, for instance as a list footer. It uses the raw base type, so it
 * accepts any data and ignores it.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;

public class FooterViewHolder extends BaseViewHolder {

    public FooterViewHolder(ViewGroup parent) {
        super(parent, R.layout.loading_item);
    }

    @Override
    public void bindViews(View root) {

    }

    @Override
    public void bindData(Object data, int position) {

    }
}
