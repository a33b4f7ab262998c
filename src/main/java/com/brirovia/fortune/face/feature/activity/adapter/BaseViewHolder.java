package com.brirovia.fortune.face.feature.activity.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every list holder. The root is inflated (or handed in) by the constructor, which then
 * calls bindViews once; bind or bindData fills it for each item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Inflates layout into parent's layout params without attaching it.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layout) {
        this(parent, LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * For a root built in code. bindViews runs here, before the subclass constructor body.
     */
    public BaseViewHolder(ViewGroup parent, View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Looks up the child views of root. Called once, from the constructor.
     */
    public abstract void bindViews(View root);

    public abstract void bindData(T data, int position);

    /**
     * Entry point used by the adapters.
     */
    public void bind(T data, int position) {
        bindData(data, position);
    }
}
