/*
 * Shows a compatibility card for two signs: an icon for each sign, a header joining both sign
 * names, and the card's headline as its description.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

public class CompatibilityCardHolder extends BaseViewHolder<CompatibilityInfoCard> implements View.OnClickListener {

    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView headerText;
    private TextView descriptionText;

    public CompatibilityCardHolder(ViewGroup parent) {
        super(parent, R.layout.gj);
    }

    @Override
    public void bindViews(View root) {
        this.firstIcon = root.findViewById(R.id.yu);
        this.secondIcon = root.findViewById(R.id.yy);
        this.headerText = root.findViewById(R.id.a1h);
        this.descriptionText = root.findViewById(R.id.yd);
        // This holder is registered as the click listener for a1i, but its onClick has no body, so
        // a tap on that view does nothing here.
        root.findViewById(R.id.a1i).setOnClickListener(this);
    }

    @Override
    public void bindData(CompatibilityInfoCard data, int position) {
        // Both icons come from getActiveIcon, keyed by the first and the second sign.
        this.firstIcon.setImageResource(ResourceTables.getActiveIcon(data.getFirstSign()));
        this.secondIcon.setImageResource(ResourceTables.getActiveIcon(data.getSecondSign()));
        // Sign names "A" and "B" give the header "A & B".
        this.headerText.setText(data.getFirstSignName() + " & " + data.getSecondSignName());
        this.descriptionText.setText(data.getHeadline());
    }

    @Override
    public void onClick(View v) {
    }
}
