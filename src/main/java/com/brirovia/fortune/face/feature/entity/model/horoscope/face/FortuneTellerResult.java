/*
 * Fortune-teller answers read by Gson under "marry", "children", "profession" and "happiness",
 * held as four strings. The Parcel constructor reads them and writeFortuneToParcel writes them in
 * that same order. CREATOR rebuilds instances through the constructor.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FortuneTellerResult {
	@SerializedName("marry")
	private String marriage;

	@SerializedName("children")
	private String children;

	@SerializedName("profession")
	private String profession;

	@SerializedName("happiness")
	private String happiness;

	public FortuneTellerResult() {

	}

	public FortuneTellerResult(Parcel in) {
		marriage = in.readString();
		children = in.readString();
		profession = in.readString();
		happiness = in.readString();
	}

	public int getDefaultValue() {
		return 0;
	}

	/**
	 * Order must match the Parcel constructor; a null string survives the round trip as null.
	 */
	public void writeFortuneToParcel(Parcel dest, int flags) {
		dest.writeString(marriage);
		dest.writeString(children);
		dest.writeString(profession);
		dest.writeString(happiness);
	}

	public static final Parcelable.Creator<FortuneTellerResult> CREATOR = new ParcelCreator();

	static class ParcelCreator implements Parcelable.Creator<FortuneTellerResult> {
		@Override
		public FortuneTellerResult createFromParcel(Parcel source) {
			return new FortuneTellerResult(source);
		}

		@Override
		public FortuneTellerResult[] newArray(int size) {
			return new FortuneTellerResult[size];
		}
	}
}
