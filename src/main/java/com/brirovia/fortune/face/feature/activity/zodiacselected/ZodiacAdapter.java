/*
 * Binds a list of HoroscopeEntity items to ZodiacViewHolder rows, passing each holder its sign and
 * its position.
 */
package com.brirovia.fortune.face.feature.activity.zodiacselected;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.ZodiacViewHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

class ZodiacAdapter extends ItemListAdapter {
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ZodiacViewHolder(parent);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZodiacViewHolder) {
            ((ZodiacViewHolder) holder).bind(getSign(position), position);
        }
    }

    public HoroscopeEntity getSign(int position) {
        // Casts the stored item, so the adapter's list must hold only HoroscopeEntity objects or a
        // ClassCastException is thrown.
        return (HoroscopeEntity) getItems().get(position);
    }

    @Override
    public ViewTypeProvider getItem(int position) {
        // Returns the same entity, which serves as its own ViewTypeProvider.
        return getSign(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }
}
