/*
 * Shows one zodiac sign as a selectable row with an icon, an uppercased name and a bracketed date
 * range. bindData leaves the row empty. Its content and colours are set only by updateSelection,
 * which the caller has to invoke after binding.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

public class HoroscopeSelectHolder extends BaseViewHolder<HoroscopeEntity> {

    private ImageView iconView;
    private TextView nameText;
    private TextView dateText;

    public HoroscopeSelectHolder(ViewGroup parent) {
        super(parent, R.layout.item_horo_select);
    }

    @Override
    public void bindViews(View root) {
        this.iconView = root.findViewById(R.id.yh);
        this.nameText = root.findViewById(R.id.yi);
        this.dateText = root.findViewById(R.id.yj);
    }

    @Override
    public void bindData(HoroscopeEntity data, int position) {

    }

    /**
     * Sets text and colours together, so one call fully redraws the row for either state. Selected
     * rows use the main_deep tints with black text. Unselected rows use the main tints with gray
     * text.
     */
    public void updateSelection(HoroscopeEntity horoscope, boolean shouldSelect) {
        if (shouldSelect) {
            this.iconView.setColorFilter(ResourceTables.getColor(R.color.main_deep));
            this.nameText.setTextColor(ResourceTables.getColor(R.color.text_black));
            this.dateText.setTextColor(ResourceTables.getColor(R.color.main_deep_50));
        } else {
            iconView.setColorFilter(ResourceTables.getColor(R.color.main));
            nameText.setTextColor(ResourceTables.getColor(R.color.text_gray));
            dateText.setTextColor(ResourceTables.getColor(R.color.main_50));
        }
        // The icon always comes from getActiveIcon, whether or not the row is selected. Only the
        // colour filter marks the selection.
        this.iconView.setImageResource(ResourceTables.getActiveIcon(horoscope.getHoroscopeId()));
        this.nameText.setText(horoscope.getSignName().toUpperCase());
        // A date range of "X" is shown as "(X)".
        this.dateText.setText("(" + horoscope.getDateRange() + ")");
    }
}
