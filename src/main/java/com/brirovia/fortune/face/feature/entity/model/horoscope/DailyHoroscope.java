/*
 * Daily horoscope container filled by Gson from "date", "rating" and "lang". Its display text is
 * the raw date string passed through DateUtils.formatDate. A rating assigned through setRating is
 * both stored and handed to the container's addCard.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.utils.DateUtils;

public class DailyHoroscope extends ArticleContainer {
	@SerializedName("date")
	private String date;
	@SerializedName("rating")
	private HoroscopeRating rating;
	@SerializedName("lang")
	private String lang = "en";

	@Override
	public String getDisplayText() {
		return DateUtils.formatDate(date);
	}

	public String getLang() {
		return lang;
	}

	public HoroscopeRating getRating() {
		return rating;
	}

	/**
	 * Also adds the rating to the cards, as view type 2 (the list's rating card).
	 */
	public void setRating(HoroscopeRating rating) {
		this.rating = rating;
		// The category is tagged only when the rating is non-null, but addCard receives the value
		// either way.
		if (rating != null) {
			rating.setCategory(2);
		}
		addCard(rating);
	}
}
