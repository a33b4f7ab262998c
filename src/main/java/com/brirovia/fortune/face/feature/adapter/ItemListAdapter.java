/*
 * Supplies a RecyclerView with items from a list of ViewTypeProvider objects, where each item
 * chooses its own view type. onCreateViewHolder builds the section header and footer holders
 * itself and asks the subclass for every other type. If a RecyclerClickHelper is attached, it
 * routes each item view's clicks and long clicks to that helper through two forwarder listeners.
 * Binding goes through bindItemViewHolder, which hands each BaseViewHolder its item and position.
 * The count, id and type lookups all read the same shared item list.
 */
package com.brirovia.fortune.face.feature.adapter;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.BaseViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.FooterViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.SectionHeaderHolder;
import com.brirovia.fortune.face.feature.utils.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * Base adapter for RecyclerView lists.
 */
public abstract class ItemListAdapter<T extends ViewTypeProvider> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so later changes the caller makes to the list passed to
     * setItems show up here; null means an empty adapter.
     */
    protected List<T> items;
    private RecyclerClickHelper clickHelper;
    private View.OnClickListener clickListener = new ClickForwarder();
    private View.OnLongClickListener longClickListener = new LongClickForwarder();
    private SectionHeaderHolder.HeaderBinder headerBinder;

    /**
     * Returns the position itself, so an item's id changes when the item moves; subclasses can
     * override this to give ids tied to the item.
     */
    public long stableIdOf(int position) {
        return  position;
    }

    abstract protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * replace item
     * @param position item position
     * @param item new item
     */
    public void replaceItem(int position, T item) {
        // Does nothing on a null list, an out-of-range position or a null item; with 3 items,
        // position 3 is ignored. onItemsSet runs before the change notice.
        if (items != null && position >= 0 && position < items.size() && item != null) {
            items.set(position, item);
            onItemsSet(items);
            notifyItemChanged(position);
        }
    }

    protected void bindItemViewHolder(RecyclerView.ViewHolder viewholder, int position) throws PackageManager.NameNotFoundException {
        if (viewholder instanceof BaseViewHolder)
            ((BaseViewHolder) viewholder).bind(getItem(position), position);
    }

    /**
     * Called from the RecyclerClickHelper constructor; onCreateViewHolder reads the helper at
     * creation time, so only holders created after this call get listeners.
     */
    void setClickHelper(RecyclerClickHelper clickHelper) {
        this.clickHelper = clickHelper;
    }

    public int count() {
        return items != null ? items.size() : 0;
    }

    /**
     * set the list of items
     * @param items the list of items
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     *
     * @param position current position
     * @return the item of position
     */
    public T getItem(int position) {
        return (T) ListUtils.getOrNull(items, position);
    }

    public List<T> getItems() {
        // Returns the live list, or an immutable empty list when none has been set.
        return null == items ? Collections.<T>emptyList() : items;
    }

    public void onItemsSet(List<T> items) {}

    class ClickForwarder implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (clickHelper != null)
                clickHelper.dispatchClick(v);
        }
    }

    class LongClickForwarder implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The long click counts as handled only when a helper exists and its listener returns
            // true.
            return clickHelper != null &&
                    clickHelper.dispatchLongClick(v);
        }
    }

    protected int getItemType(int index) {
        return getItem(index).getViewType();
    }

    @Override
    public int getItemCount() {
        return count();
    }

    @Override
    public long getItemId(int position) {
        return stableIdOf(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        try {
            bindItemViewHolder(viewholder, position);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int type) {
        RecyclerView.ViewHolder viewholder;
        // 100001 is the section header type, 100002 the footer type
        if (type == 100001) {
            viewholder = new SectionHeaderHolder(viewgroup, headerBinder);
        } else if (type == 100002) {
            viewholder = new FooterViewHolder(viewgroup);
        } else {
            viewholder = createItemViewHolder(viewgroup, type);
        }
        // Holders built before a helper was attached stay without listeners.
        if (clickHelper != null && viewholder != null) {
            viewholder.itemView.setOnClickListener(clickListener);
            viewholder.itemView.setOnLongClickListener(longClickListener);
        }
        return viewholder;
    }
}
