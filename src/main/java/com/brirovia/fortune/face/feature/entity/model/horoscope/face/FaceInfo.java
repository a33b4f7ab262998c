/*
 * Face analysis read by Gson, also used as a card and passable through an Android Parcel. The data
 * covers age, beauty, pose angles, bounding box, feature scores, six named float values and nested
 * feature points. Only the scalar fields cross the parcel: nineteen ints, one byte and six floats,
 * in an order the Parcel constructor and writeToParcel share. faceShape, bitmap and inherited card
 * state are neither written nor read there, so a parcel-built copy leaves faceShape and bitmap
 * null.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

/**
 * An object with attribute metadata for the input face location (X,Y) and the face parameters.
 */
public class FaceInfo extends CategorizedCard implements Parcelable {

	@SerializedName("age")
	private int age;
	@SerializedName("beauty")
	private int beauty;
	@SerializedName("glasses")
	private int glasses;
	@SerializedName("expression")
	private int expression;
	@SerializedName("hat")
	private int hat;
	@SerializedName("mask")
	private int mask;
	@SerializedName("glass")
	private boolean glass;
	@SerializedName("gender")
	private int gender;

	/**
	 * Face deflection angles: Roll, Yaw, Pitch
	 */
	@SerializedName("roll")
	private int roll;
	@SerializedName("yaw")
	private int yaw;
	@SerializedName("pitch")
	private int pitch;

	/**
	 * The x-coordinate (px) of the left-top corner of the rectangle.
	 * The y-coordinate (px) of the left-top corner of the rectangle.
	 * The width (px) of the rectangle.
	 * The height (px) of the rectangle.
	 * The boundary of the face area
	 */
	@SerializedName("x")
	private int boxX;
	@SerializedName("y")
	private int boxY;
	@SerializedName("width")
	private int boxWidth;
	@SerializedName("height")
	private int boxHeight;

	@SerializedName("deal_beauty")
	private int dealBeauty;

	@SerializedName("eye_score")
	private int eyeScore;
	@SerializedName("nose_score")
	private int noseScore;
	@SerializedName("mouth_score")
	private int mouthScore;
	@SerializedName("face_shape_score")
	private int faceShapeScore;

	/**
	 * Six floats kept as received; nothing here checks their range or sum.
	 */
	@SerializedName("caucasian")
	private float caucasian;
	@SerializedName("black_or_african_american")
	private float blackOrAfricanAmerican;
	@SerializedName("hispanic_or_latino")
	private float hispanicOrLatino;

	@SerializedName("asian")
	private float asian;
	@SerializedName("middle_eastern_or_north_african")
	private float middleEasternOrNorthAfrican;
	@SerializedName("other")
	private float other;


	/**
	 * Information about the location of feature points on the face.
	 */
	@SerializedName("face_shape")
	private FacePointInfo faceShape;

	private Bitmap bitmap;

	/**
	 * Reads must keep the same order and the same int, byte and float types as writeToParcel. A
	 * new field goes in at the same position on both sides.
	 */
	protected FaceInfo(Parcel in) {
		age = in.readInt();
		beauty = in.readInt();
		glasses = in.readInt();
		expression = in.readInt();
		hat = in.readInt();
		mask = in.readInt();
		// Any non-zero byte reads back as true, matching the 1 or 0 written for glass.
		glass = in.readByte() != 0;
		gender = in.readInt();
		roll = in.readInt();
		yaw = in.readInt();
		pitch = in.readInt();
		boxX = in.readInt();
		boxY = in.readInt();
		boxWidth = in.readInt();
		boxHeight = in.readInt();
		dealBeauty = in.readInt();
		eyeScore = in.readInt();
		noseScore = in.readInt();
		mouthScore = in.readInt();
		faceShapeScore = in.readInt();
		caucasian = in.readFloat();
		blackOrAfricanAmerican = in.readFloat();
		hispanicOrLatino = in.readFloat();
		asian = in.readFloat();
		middleEasternOrNorthAfrican = in.readFloat();
		other = in.readFloat();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getAge() {
		return age;
	}

	public int getBeauty() {
		return beauty;
	}

	public int getExpression() {
		return expression;
	}

	/**
	 * Rebuilds instances through the protected Parcel constructor.
	 */
	public static final Creator<FaceInfo> CREATOR = new ParcelCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public int getGenderPercent() {
		// Collapses gender to one of two values, so 50 or below gives 0 and 51 or above gives 100.
		// For example, 50 returns 0 and 51 returns 100.
		if (gender <= 50) {
			return 0;
		}
		return 100;
	}

	public FacePointInfo getFaceShape() {
		return faceShape;
	}

	public int getBoxX() {
		return boxX;
	}

	public int getBoxY() {
		return boxY;
	}

	public int getBoxWidth() {
		return boxWidth;
	}

	public int getBoxHeight() {
		return boxHeight;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getDealBeauty() {
		return dealBeauty;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(age);
		dest.writeInt(beauty);
		dest.writeInt(glasses);
		dest.writeInt(expression);
		dest.writeInt(hat);
		dest.writeInt(mask);
		// The boolean "glass" is separate from the int "glasses" and travels as one byte.
		dest.writeByte((byte) (glass ? 1 : 0));
		dest.writeInt(gender);
		dest.writeInt(roll);
		dest.writeInt(yaw);
		dest.writeInt(pitch);
		dest.writeInt(boxX);
		dest.writeInt(boxY);
		dest.writeInt(boxWidth);
		dest.writeInt(boxHeight);
		dest.writeInt(dealBeauty);
		dest.writeInt(eyeScore);
		dest.writeInt(noseScore);
		dest.writeInt(mouthScore);
		dest.writeInt(faceShapeScore);
		dest.writeFloat(caucasian);
		dest.writeFloat(blackOrAfricanAmerican);
		dest.writeFloat(hispanicOrLatino);
		dest.writeFloat(asian);
		dest.writeFloat(middleEasternOrNorthAfrican);
		dest.writeFloat(other);
	}

	static class ParcelCreator implements Parcelable.Creator<FaceInfo> {
		@Override
		public FaceInfo createFromParcel(Parcel source) {
			return new FaceInfo(source);
		}

		@Override
		public FaceInfo[] newArray(int size) {
			return new FaceInfo[size];
		}
	}
}
