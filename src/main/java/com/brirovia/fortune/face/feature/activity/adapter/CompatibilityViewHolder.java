/*
 * Shows the sign-pair result of a compatibility report. bindViews caches two icons and four text
 * views once from the base constructor; bindData resolves each side's sign id to its active icon
 * through ResourceTables, sets both sign names, formats the match level into a string resource and
 * sets the body text.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityCard;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

/**
 * Sign-pair result card of the compatibility report (view type 67): both signs, the match level
 * and the text.
 */
public class CompatibilityViewHolder extends BaseViewHolder<CompatibilityCard> {

    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView firstName;
    private TextView secondName;
    private TextView levelText;
    private TextView contentText;

    public CompatibilityViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_compatibility_pair);
    }

    @Override
    public void bindViews(View root) {
        this.firstIcon = root.findViewById(R.id.compat_first_icon);
        this.secondIcon = root.findViewById(R.id.compat_second_icon);
        this.firstName = root.findViewById(R.id.compat_first_name);
        this.secondName = root.findViewById(R.id.compat_second_name);
        this.levelText = root.findViewById(R.id.compat_level);
        this.contentText = root.findViewById(R.id.compat_text);
    }

    @Override
    public void bindData(CompatibilityCard data, int position) {
        // The first and second signs are the sign ids (1..12) of side 1 and side 2.
        firstIcon.setImageResource(ResourceTables.getActiveIcon(data.getFirstSign()));
        // Both icons go through the same lookup, so swapping the two sign ids only swaps the
        // sides.
        secondIcon.setImageResource(ResourceTables.getActiveIcon(data.getSecondSign()));
        firstName.setText(data.getFirstSignName());
        secondName.setText(data.getSecondSignName());
        // The level is passed as the format argument of compat_match_level, so the text around the
        // number comes from resources and the view's context picks the locale.
        levelText.setText(levelText.getContext().getString(R.string.compat_match_level, data.getLevel()));
        contentText.setText(data.getText());
    }
}
