/*
 * Shows a menu entry with an optional icon, a title, an optional subtitle and one of several state
 * markers. The choice of marker depends on the item's category and its selected flag.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.ListItem;

public class MenuSubItemHolder extends BaseViewHolder<ListItem> {
    private ImageView iconView;
    private TextView titleText;
    private TextView subtitleText;
    private View selectionIndicator;
    private ImageView checkOrEyeIcon;
    private ImageView premiumBadge;

    public MenuSubItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_menu_subitem);
    }

    @Override
    public void bindViews(View root) {
        this.iconView = root.findViewById(R.id.vm);
        this.titleText = root.findViewById(R.id.gb);
        this.subtitleText = root.findViewById(R.id.a1c);
        this.selectionIndicator = root.findViewById(R.id.a1f);
        this.checkOrEyeIcon = root.findViewById(R.id.a1d);
        this.premiumBadge = root.findViewById(R.id.a1e);
    }

    @Override
    public void bindData(ListItem data, int position) {
        // An order of 0 hides the icon. Any other order is used directly as the drawable resource
        // id.
        if (data.getOrder() == 0) {
            this.iconView.setVisibility(View.GONE);
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(data.getOrder());
        }
        this.titleText.setText(data.getTitle());
        this.selectionIndicator.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        // Category 3 hides the selection indicator and shows checkOrEyeIcon. Its selected state
        // mirrors the item, so the drawable can switch look through state.
        if (data.getCategory() == 3) {
            this.selectionIndicator.setVisibility(View.GONE);
            this.checkOrEyeIcon.setVisibility(View.VISIBLE);
            this.checkOrEyeIcon.setSelected(data.isSelected());
        } else if (data.getCategory() == 6) {
            this.selectionIndicator.setVisibility(View.GONE);
            this.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            // Any other category shows the indicator only when the item is selected.
            // checkOrEyeIcon is made INVISIBLE, so it keeps its space in the row.
            this.selectionIndicator.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            this.checkOrEyeIcon.setVisibility(View.INVISIBLE);
        }
        // An empty or null subtitle hides the subtitle view and ends the bind early.
        if (TextUtils.isEmpty(data.getSubtitle())) {
            this.subtitleText.setVisibility(View.GONE);
            return;
        }
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(data.getSubtitle());
    }
}
