/*
 * Shows a fixed placeholder row from item_place for a FallbackHoroscope. It looks up no views and
 * ignores its data.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.FallbackHoroscope;

public class EmptyHolder extends BaseViewHolder<FallbackHoroscope> {

    public EmptyHolder(ViewGroup parent) {
        super(parent, R.layout.item_place);
    }

    @Override
    public void bindViews(View root) {

    }

    @Override
    public void bindData(FallbackHoroscope data, int position) {

    }
}
