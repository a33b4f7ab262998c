/*
 * Feeds quiz options into a list and marks at most one row as selected. Each row is a
 * FaceReadHolder, which is told whether its position equals selectedIndex.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.FaceReadHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes;

public class FaceItemAdapter extends ItemListAdapter<QuizTypes.QuizType.QuizQuestion.QuizOption> {
    /**
     * -1 means no row is selected, since no adapter position equals -1.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FaceReadHolder(parent);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        // Only FaceReadHolder rows get the selected flag; other holder types are left unbound
        // here.
        if (holder instanceof FaceReadHolder) {
            ((FaceReadHolder) holder).bind(getItem(position), position == selectedIndex);
        }
    }

    public void setSelectedIndex(int newIndex) {
        selectedIndex = newIndex;
        // A full refresh redraws both the row that was selected before and the newly selected row.
        notifyDataSetChanged();
    }
}
