/*
 * Four nested area scores for love, wealth, career and health, each parsed by Gson into its own
 * type and parcelled as a nested Parcelable in that order. CREATOR rebuilds through the protected
 * Parcel constructor.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceScore implements Parcelable {

	@SerializedName("love")
	private ScoreLove loveScore;

	@SerializedName("wealth")
	private ScoreWealth wealthScore;

	@SerializedName("career")
	private ScoreCareer careerScore;

	@SerializedName("health")
	private ScoreHealth healthScore;

	protected FaceScore(Parcel in) {
		// Each read passes its own type's class loader so the class name stored by writeParcelable
		// resolves. Reads follow the write order love, wealth, career, health, and a null score
		// reads back as null.
		loveScore = in.readParcelable(ScoreLove.class.getClassLoader());
		wealthScore = in.readParcelable(ScoreWealth.class.getClassLoader());
		careerScore = in.readParcelable(ScoreCareer.class.getClassLoader());
		healthScore = in.readParcelable(ScoreHealth.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(loveScore, flags);
		dest.writeParcelable(wealthScore, flags);
		dest.writeParcelable(careerScore, flags);
		dest.writeParcelable(healthScore, flags);
	}

	public static final Creator<FaceScore> CREATOR = new ParcelCreator();

	static class ParcelCreator implements Parcelable.Creator<FaceScore> {
		@Override
		public FaceScore createFromParcel(Parcel source) {
			return new FaceScore(source);
		}

		@Override
		public FaceScore[] newArray(int size) {
			return new FaceScore[size];
		}
	}
}
