/*
 * Full face-reading report read by Gson: shape text, appraisal, a nested FaceScore, and text
 * sections for general, character, career, health, love and wealth. The Parcel constructor and
 * writeReportToParcel share an order that differs from declaration order: the eight text sections,
 * then faceSignScore, then shapeText and appraisal. CREATOR rebuilds through the constructor.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceReportResult {

	@SerializedName("shape_text")
	private String shapeText;
	@SerializedName("face_sign_score")
	private FaceScore faceSignScore;
	@SerializedName("appraise")
	private String appraisal;
	@SerializedName("general")
	private String general;
	@SerializedName("character_expression")
	private String characterExpression;
	@SerializedName("character_learning")
	private String characterLearning;
	@SerializedName("character_spirit")
	private String characterSpirit;
	@SerializedName("career")
	private String career;
	@SerializedName("health")
	private String health;
	@SerializedName("love")
	private String love;
	@SerializedName("wealth")
	private String wealth;

	public FaceReportResult() {

	}

	public FaceReportResult(Parcel in) {
		general = in.readString();
		characterExpression = in.readString();
		characterLearning = in.readString();
		characterSpirit = in.readString();
		career = in.readString();
		health = in.readString();
		love = in.readString();
		wealth = in.readString();
		// writeParcelable stores the class name ahead of the data, so this read needs a class
		// loader that sees FaceScore. A null score written on the other side reads back as null.
		faceSignScore = in.readParcelable(FaceScore.class.getClassLoader());
		shapeText = in.readString();
		appraisal = in.readString();
	}

	public int getDefaultValue() {
		return 0;
	}

	public static final Parcelable.Creator<FaceReportResult> CREATOR = new ParcelCreator();

	/**
	 * Must stay in step with the Parcel constructor; a field added to one needs the same position
	 * in the other.
	 */
	public void writeReportToParcel(Parcel dest, int flags) {
		dest.writeString(general);
		dest.writeString(characterExpression);
		dest.writeString(characterLearning);
		dest.writeString(characterSpirit);
		dest.writeString(career);
		dest.writeString(health);
		dest.writeString(love);
		dest.writeString(wealth);
		dest.writeParcelable(faceSignScore, flags);
		dest.writeString(shapeText);
		dest.writeString(appraisal);
	}

	static class ParcelCreator implements Parcelable.Creator<FaceReportResult> {
		@Override
		public FaceReportResult createFromParcel(Parcel source) {
			return new FaceReportResult(source);
		}

		@Override
		public FaceReportResult[] newArray(int size) {
			return new FaceReportResult[size];
		}
	}
}
