/*
 * Shows one zodiac sign as a grid cell with an icon, a name and a date range. The icon always
 * comes from getDisabledIcon for the sign's id.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

public class ZodiacViewHolder extends BaseViewHolder<HoroscopeEntity> {
    private TextView nameText;
    private ImageView iconView;
    private TextView dateText;
    private View clickArea;

    public ZodiacViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_zodiac_select);
    }

    @Override
    public void bindViews(View root) {
        this.nameText = root.findViewById(R.id.rl);
        this.iconView = root.findViewById(R.id.vm);
        this.dateText = root.findViewById(R.id.a17);
        this.clickArea = root.findViewById(R.id.a2x);
        // A tap on clickArea is passed on through root.performClick. It therefore reaches whatever
        // click listener is set on the item's root view, so the whole item reacts the same way to
        // both.
        this.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.performClick();
            }
        });
    }

    @Override
    public void bindData(HoroscopeEntity data, int position) {
        this.iconView.setImageResource(ResourceTables.getDisabledIcon(data.getHoroscopeId()));
        this.nameText.setText(data.getSignName());
        this.dateText.setText(data.getDateRange());
    }
}
