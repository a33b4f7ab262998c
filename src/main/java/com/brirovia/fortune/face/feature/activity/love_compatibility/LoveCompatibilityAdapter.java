/*
 * Builds list holders by view type. Type 12 gets a CompatibilityCardHolder and type 35 a
 * ClickableViewHolder wired to the item listener; any other type returns null. setItemListener
 * should be called before holders are created, because the listener is handed to each
 * ClickableViewHolder when it is built.
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.CompatibilityCardHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

public class LoveCompatibilityAdapter
    extends ItemListAdapter<CategorizedCard>
{
    private ClickableViewHolder.ItemClickListener itemListener;
    
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType) {
            default:
                return null;
            case 35:
                return new ClickableViewHolder(parent, itemListener);
            case 12:
                return new CompatibilityCardHolder(parent);
        }
    }
    
    public void setItemListener(ClickableViewHolder.ItemClickListener itemListener)
    {
        this.itemListener = itemListener;
    }
}
