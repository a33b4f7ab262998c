/*
 * Face-shape result extended with a shape text and an appraisal from JSON. It reuses FaceShape's
 * parcel layout and appends its two strings after the parent's data.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceCompeteResult extends FaceShape {

	@SerializedName("shape_text")
	private String shapeText;
	@SerializedName("appraise")
	private String appraisal;

	protected FaceCompeteResult(Parcel in) {
		// The parent reads first because writeToParcel calls super before writing the strings;
		// swapping either order misaligns the fields.
		super(in);
		shapeText = in.readString();
		appraisal = in.readString();
	}

	public String getShapeText() {
		return shapeText;
	}

	public String getAppraisal() {
		return appraisal;
	}

	/**
	 * Android resolves CREATOR on the class named in the parcel, so this subclass needs its own to
	 * come back as FaceCompeteResult rather than FaceShape.
	 */
	public static final Creator<FaceCompeteResult> CREATOR = new ParcelCreator();

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(shapeText);
		dest.writeString(appraisal);
	}

	static class ParcelCreator implements Parcelable.Creator<FaceCompeteResult> {
		@Override
		public FaceCompeteResult createFromParcel(Parcel source) {
			return new FaceCompeteResult(source);
		}

		@Override
		public FaceCompeteResult[] newArray(int size) {
			return new FaceCompeteResult[size];
		}
	}
}
