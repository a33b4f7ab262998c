/*
 * Horoscope container covering a span, with start_date and end_date kept as raw strings and handed
 * together to DateUtils.formatDateSpan for the display text.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.utils.DateUtils;

public class DateRangeHoroscope extends ArticleContainer {
	@SerializedName("start_date")
	private String startDate;
	@SerializedName("end_date")
	private String endDate;

	@Override
	public String getDisplayText() {
		return DateUtils.formatDateSpan(startDate, endDate);
	}
}
