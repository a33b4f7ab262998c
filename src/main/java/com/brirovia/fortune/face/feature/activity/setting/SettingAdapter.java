/*
 * Renders setting rows. Each ListItem's category doubles as its RecyclerView view type, and
 * createItemViewHolder picks a holder per type. Category 5 gives a divider line, 4 a
 * MenuCategoryHolder, 2, 3 and 6 a MenuSubItemHolder, and 1 a blank spacer. Binding forwards the
 * item and position to the two menu holder types, while dividers and spacers carry no data.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.MenuCategoryHolder;
import com.brirovia.fortune.face.feature.activity.adapter.MenuSubItemHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.ListItem;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class SettingAdapter extends ItemListAdapter<ListItem> {

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
        // Full-width line, 1 dp high, with 15 dp margins on the left and right.
        case 5:
            // divider line
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1));
            lp.setMargins(ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15), 0);
            View v = new View(parent.getContext());
            v.setBackgroundColor(parent.getContext().getResources().getColor(R.color.gq));
            v.setLayoutParams(lp);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain
            // view.
            return new ViewHolder(v){
            };
        case 4:
            return new MenuCategoryHolder(parent);
        case 2:
            return new MenuSubItemHolder(parent);
        case 3:
            return new MenuSubItemHolder(parent);
        case 6:
            return new MenuSubItemHolder(parent);
        case 1:
            // empty spacer
            View view = new View(parent.getContext());
            // Only the 30 dp height matters here, so the width is left at 0.
            view.setLayoutParams(new ViewGroup.LayoutParams(0
                , ScreenUtils.dpToPx(30)));
            return new ViewHolder(view) {
            };
        default:
            break;
        }
        return null;

    }

    @Override
    protected void bindItemViewHolder(ViewHolder holder, int position) throws PackageManager
        .NameNotFoundException {
        // Divider and spacer holders match neither type and are left unbound.
        if (holder instanceof MenuSubItemHolder) {
            ((MenuSubItemHolder) holder).bindData(getItem(position), position);
        } else if (holder instanceof MenuCategoryHolder) {
            ((MenuCategoryHolder) holder).bindData(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The category value is returned unchanged, so the case numbers in createItemViewHolder
        // must equal ListItem category values.
        return getItem(position).getCategory();
    }
}
