package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Section header row (view type 100001 in ItemListAdapter). The root is an empty full-width frame;
 * the HeaderBinder fills it for each item.
 */
public class SectionHeaderHolder extends BaseViewHolder<Object> {

    private HeaderBinder binder;

    public SectionHeaderHolder(ViewGroup parent, HeaderBinder binder) {
        super(parent, new FrameLayout(parent.getContext()));
        this.binder = binder;
    }

    @Override
    public void bindViews(View root) {
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(Object data, int position) {
        // Without a binder the header stays empty.
        if (binder != null) {
            binder.bindHeader((ViewGroup) itemView, data, position);
        }
    }

    /**
     * Fills the header frame with the views for one item.
     */
    public interface HeaderBinder {
        void bindHeader(ViewGroup header, Object data, int position);
    }
}
