/*
 * Grid adapter over HoroscopeEntity items with a single holder type. Binding tells each holder
 * whether its item's id matches selectedHoroscopeId. Changing the selection rebinds every row so
 * the old highlight clears.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.HoroscopeSelectHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

/**
 * Sign grid. It highlights the item whose horoscope id equals selectedHoroscopeId.
 */
public class HoroscopeSelectAdapter extends ItemListAdapter<HoroscopeEntity> {

    /**
     * Starts at 0, the value the picker uses for a side with no sign chosen.
     */
    private int selectedHoroscopeId = 0;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HoroscopeSelectHolder(parent);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) throws PackageManager.NameNotFoundException {
        if (viewHolder instanceof HoroscopeSelectHolder){
            ((HoroscopeSelectHolder)viewHolder).updateSelection(getItem(position),
                    this.getItem(position).getHoroscopeId() == selectedHoroscopeId);
        }
    }

    /**
     * The previous and new rows are not tracked, so every row is rebound to repaint both.
     */
    public void setSelectedHoroscopeId(int horoscopeId){
        selectedHoroscopeId = horoscopeId;
        notifyDataSetChanged();
    }
}
