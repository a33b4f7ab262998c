/*
 * Shows the report cards in a RecyclerView, choosing each row's holder from the card's own
 * getViewType value. Only holders that extend BaseViewHolder receive data in bind. An unrecognised
 * view type makes createItemViewHolder return null.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.BaseViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.CompatibilityMatchesHolder;
import com.brirovia.fortune.face.feature.activity.adapter.CompatibilityViewHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

class CompatibilityAdapter extends ItemListAdapter<CategorizedCard> {

    /**
     * Handed to ClickableViewHolder instances when they are created, so it must be set before the
     * adapter builds those rows.
     */
    private ClickableViewHolder.ItemClickListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 67:
                return new CompatibilityViewHolder(parent);
            case 68:
                return new CompatibilityMatchesHolder(parent);
            case 35:
                // This holder type gets the listener as it is when the holder is created. Setting
                // a new listener later does not reach holders that already exist.
                return new ClickableViewHolder(parent, listener);
            default:
                return null;
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BaseViewHolder){
            ((BaseViewHolder)viewHolder).bindData(getItem(position), position);
        }
    }

    public void setListener(ClickableViewHolder.ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * The view type comes from the item at each position, so a list can mix all three holder
     * kinds.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }


}
