/*
 * Shows a menu category header. The header is a single text view filled with the ListItem's title.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.ListItem;

public class MenuCategoryHolder extends BaseViewHolder<ListItem> {

    private TextView textView;

    public MenuCategoryHolder(ViewGroup parent) {
        super(parent, R.layout.item_menu_category);
    }

    @Override
    public void bindViews(View root) {
        // The view is looked up once here, so bindData assumes bindViews has already run.
        this.textView = root.findViewById(R.id.a1b);
    }

    @Override
    public void bindData(ListItem data, int position) {
        this.textView.setText(data.getTitle());
    }

}
