/*
 * Article container from JSON whose heading is the month number formatted by
 * DateUtils.formatMonthTitle; a missing month is passed as "0".
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.utils.DateUtils;

public class MonthlyHoroscope extends ArticleContainer {

    @SerializedName("month")
    private int month;

    @Override
    public String getDisplayText() {
        return DateUtils.formatMonthTitle(String.valueOf(month));
    }
}
