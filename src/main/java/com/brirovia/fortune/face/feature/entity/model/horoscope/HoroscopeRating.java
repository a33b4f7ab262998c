/*
 * Six per-area float scores read by Gson under "love", "health", "wealth", "family", "career" and
 * "marriage", exposed through getters and combined by getAverageScore. A separate sortOrder value
 * is assigned in code.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class HoroscopeRating extends CategorizedCard {
	@SerializedName("love")
	private float loveScore;
	@SerializedName("health")
	private float healthScore;
	@SerializedName("wealth")
	private float wealthScore;
	@SerializedName("family")
	private float familyScore;
	@SerializedName("career")
	private float careerScore;
	@SerializedName("marriage")
	private float marriageScore;
	private int sortOrder;

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public float getLoveScore() {
		return loveScore;
	}

	public float getHealthScore() {
		return healthScore;
	}

	public float getWealthScore() {
		return wealthScore;
	}

	public float getFamilyScore() {
		return familyScore;
	}

	public float getCareerScore() {
		return careerScore;
	}

	public float getMarriageScore() {
		return marriageScore;
	}

	public float getAverageScore() {
		// Average of the six scores, rounded up
		final float score = (loveScore + healthScore + wealthScore + familyScore + careerScore + marriageScore) / 6;
		return (float) Math.ceil(score);
	}

	public int getSortOrder() {
		return sortOrder;
	}
}
