/*
 * Face-shape wrapper holding one nested FaceShapeInfo from JSON key "face_shape", parcelled as a
 * single nested Parcelable. FaceCompeteResult builds on it and appends its data after this one's.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceShape implements IFace {

	@SerializedName("face_shape")
	private FaceShapeInfo faceShapeInfo;

	protected FaceShape(Parcel in) {
		faceShapeInfo = in.readParcelable(FaceShapeInfo.class.getClassLoader());
	}

	public FaceShapeInfo getFaceShapeInfo() {
		return faceShapeInfo;
	}

	public static final Creator<FaceShape> CREATOR = new ParcelCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Subclasses call this first, so it fixes the start of their parcel layout.
		dest.writeParcelable(faceShapeInfo, flags);
	}

	static class ParcelCreator implements Parcelable.Creator<FaceShape> {
		@Override
		public FaceShape createFromParcel(Parcel source) {
			return new FaceShape(source);
		}

		@Override
		public FaceShape[] newArray(int size) {
			return new FaceShape[size];
		}
	}
}
