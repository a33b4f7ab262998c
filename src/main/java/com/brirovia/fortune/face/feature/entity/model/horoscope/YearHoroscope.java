/*
 * Horoscope container labelled by its integer year; an absent "year" leaves 0, displayed as "0".
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class YearHoroscope extends ArticleContainer {
	@SerializedName("year")
	private int year;

	@Override
	public String getDisplayText() {
		return String.valueOf(year);
	}
}
