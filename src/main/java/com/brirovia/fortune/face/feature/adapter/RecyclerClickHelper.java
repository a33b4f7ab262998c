package com.brirovia.fortune.face.feature.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dispatches item clicks of a RecyclerView to the registered listeners.
 */
public class RecyclerClickHelper {

    private RecyclerView recyclerView;
    private ItemListAdapter adapter;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    /**
     * item click listener
     */
    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerview, View view, int position, long id);
    }

    /**
     * item long click listener
     */
    public interface ItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerview, View view, int position, long id);
    }

    public RecyclerClickHelper(RecyclerView recyclerview, ItemListAdapter adapter) {
        recyclerView = recyclerview;
        this.adapter = adapter;
        adapter.setClickHelper(this);
    }

    /**
     * itemview click
     * @param view the click itemview
     */
    public void dispatchClick(View view) {
        if (recyclerView != null && adapter != null && clickListener != null) {
            int position = recyclerView.getChildLayoutPosition(view);
            clickListener.onItemClick(recyclerView, view, position, adapter.getItemId(position));
        }
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        if (clickListener != null)
            this.clickListener = clickListener;
    }

    /**
     * itemview long click
     * @param longClickView long click itemview
     * @return whether the long click was consumed
     */
    public boolean dispatchLongClick(View longClickView) {
        if (recyclerView != null && adapter != null && longClickListener != null) {
            int position = recyclerView.getChildLayoutPosition(longClickView);
            return longClickListener.onItemLongClick(recyclerView, longClickView, position, adapter.getItemId(position));
        } else {
            return false;
        }
    }
}
