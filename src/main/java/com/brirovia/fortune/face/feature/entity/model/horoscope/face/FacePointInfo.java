/*
 * Landmark point lists read by Gson per facial feature, plus thirteen derived point groups built
 * from fixed indices into those lists. Each group getter builds its list on first call and caches
 * it in a field, and getRegionPoints gathers all thirteen, in a fixed order, into one cached list
 * of lists. Groups are built once, so replacing landmark lists later does not change groups
 * already built. The indices used set minimum sizes: faceProfile 17 points, mouth 10, each eye 5,
 * nose 2 and each eyebrow 1.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Information about the location of feature points on the face.
 */
public class FacePointInfo {

	@SerializedName("left_eye")
	private List<FacePoint> leftEye;
	@SerializedName("right_eye")
	private List<FacePoint> rightEye;
	@SerializedName("mouth")
	private List<FacePoint> mouth;
	@SerializedName("nose")
	private List<FacePoint> nose;
	@SerializedName("face_profile")
	private List<FacePoint> faceProfile; // face edge point sets
	@SerializedName("left_eyebrow")
	private List<FacePoint> leftEyebrow;
	@SerializedName("right_eyebrow")
	private List<FacePoint> rightEyebrow;

	/**
	 * Caches for the derived groups, null until each getter first runs.
	 */
	private List<FacePoint> upperFacePoints, leftFacePoints, lowerFacePoints, mouthPoints;
	private List<FacePoint> rightMidfacePoints, noseLinePoints, rightEyeNosePoints, leftEyeNosePoints, eyeLinePoints;
	private List<FacePoint> jawEdgePoints, centerFacePoints, jawRightPoints, cheekPoints;

	private List<FacePoint> getUpperFacePoints() {
		// The cache field is assigned before the adds. If a source list is null
		// (NullPointerException) or too short (IndexOutOfBoundsException), the partly filled list
		// stays cached and later calls return it as is; the same pattern holds in every group
		// getter.
		if (upperFacePoints == null) {
			upperFacePoints = new ArrayList<>();
			upperFacePoints.add(leftEye.get(0));
			upperFacePoints.add(leftEyebrow.get(0));
			upperFacePoints.add(rightEyebrow.get(0));
			upperFacePoints.add(rightEye.get(0));
		}

		return upperFacePoints;
	}

	private List<FacePoint> getLeftFacePoints() {
		if (leftFacePoints == null) {
			leftFacePoints = new ArrayList<>();
			leftFacePoints.add(leftEye.get(0));
			// faceProfile indices 4 and 16 recur in the lower, jaw edge, jaw right and cheek
			// groups, so faceProfile needs at least 17 points.
			leftFacePoints.add(faceProfile.get(4));
			leftFacePoints.add(faceProfile.get(16));
			leftFacePoints.add(rightEye.get(0));
		}

		return leftFacePoints;
	}

	private List<FacePoint> getLowerFacePoints() {
		if (lowerFacePoints == null) {
			lowerFacePoints = new ArrayList<>();
			lowerFacePoints.add(faceProfile.get(4));
			lowerFacePoints.add(mouth.get(0));
			lowerFacePoints.add(mouth.get(3));
			lowerFacePoints.add(mouth.get(6));
			lowerFacePoints.add(faceProfile.get(16));
		}

		return lowerFacePoints;
	}

	private List<FacePoint> getMouthPoints() {
		if (mouthPoints == null) {
			mouthPoints = new ArrayList<>();
			mouthPoints.add(mouth.get(0));
			// Index 9 is the highest mouth index used, so mouth needs at least 10 points.
			mouthPoints.add(mouth.get(9));
			mouthPoints.add(mouth.get(6));
		}

		return mouthPoints;
	}

	private List<FacePoint> getRightMidfacePoints() {
		if (rightMidfacePoints == null) {
			rightMidfacePoints = new ArrayList<>();
			// Index 4 is the highest eye index used anywhere, so each eye list needs at least five
			// points.
			rightMidfacePoints.add(rightEye.get(4));
			rightMidfacePoints.add(mouth.get(6));
		}

		return rightMidfacePoints;
	}

	private List<FacePoint> getNoseLinePoints() {
		if (noseLinePoints == null) {
			noseLinePoints = new ArrayList<>();
			noseLinePoints.add(mouth.get(0));
			noseLinePoints.add(leftEye.get(4));
		}

		return noseLinePoints;
	}

	private List<FacePoint> getRightEyeNosePoints() {
		if (rightEyeNosePoints == null) {
			rightEyeNosePoints = new ArrayList<>();
			rightEyeNosePoints.add(rightEyebrow.get(0));
			rightEyeNosePoints.add(rightEye.get(4));
		}

		return rightEyeNosePoints;
	}

	private List<FacePoint> getLeftEyeNosePoints() {
		if (leftEyeNosePoints == null) {
			leftEyeNosePoints = new ArrayList<>();
			leftEyeNosePoints.add(leftEye.get(4));
			leftEyeNosePoints.add(leftEyebrow.get(0));
		}

		return leftEyeNosePoints;
	}

	private List<FacePoint> getEyeLinePoints() {
		if (eyeLinePoints == null) {
			eyeLinePoints = new ArrayList<>();
			eyeLinePoints.add(rightEye.get(0));
			eyeLinePoints.add(rightEye.get(4));
			// Index 1 is the highest nose index used, so nose needs at least two points.
			eyeLinePoints.add(nose.get(1));
			eyeLinePoints.add(leftEye.get(4));
			eyeLinePoints.add(leftEye.get(0));
		}

		return eyeLinePoints;
	}

	private List<FacePoint> getJawEdgePoints() {
		if (jawEdgePoints == null) {
			jawEdgePoints = new ArrayList<>();

			jawEdgePoints.add(faceProfile.get(16));
			jawEdgePoints.add(nose.get(0));
			jawEdgePoints.add(faceProfile.get(4));
		}

		return jawEdgePoints;
	}

	private List<FacePoint> getCenterFacePoints() {
		if (centerFacePoints == null) {
			centerFacePoints = new ArrayList<>();

			centerFacePoints.add(leftEye.get(4));
			centerFacePoints.add(nose.get(0));
			centerFacePoints.add(rightEye.get(4));
		}

		return centerFacePoints;
	}

	private List<FacePoint> getJawRightPoints() {
		if (jawRightPoints == null) {
			jawRightPoints = new ArrayList<>();
			jawRightPoints.add(faceProfile.get(16));
			jawRightPoints.add(rightEye.get(4));
		}

		return jawRightPoints;
	}

	private List<FacePoint> getCheekPoints() {
		if (cheekPoints == null) {
			cheekPoints = new ArrayList<>();

			cheekPoints.add(leftEye.get(4));
			cheekPoints.add(faceProfile.get(4));
		}

		return cheekPoints;
	}

	/**
	 * Cache for getRegionPoints, null until its first call.
	 */
	private List<List<FacePoint>> regionPoints;

	/**
	 * Result positions are: 0 upper (4 points), 1 left (4), 2 lower (5), 3 mouth (3), 4 right
	 * midface (2), 5 nose line (2), 6 right eye–nose (2), 7 left eye–nose (2), 8 eye line (5), 9
	 * jaw edge (3), 10 center (3), 11 jaw right (2), 12 cheek (2). Callers get the cached lists
	 * themselves, so edits they make are seen by later callers.
	 */
	public List<List<FacePoint>> getRegionPoints() {
		if (regionPoints == null) {
			regionPoints = new ArrayList<>();
			regionPoints.add(getUpperFacePoints());
			regionPoints.add(getLeftFacePoints());
			regionPoints.add(getLowerFacePoints());
			regionPoints.add(getMouthPoints());
			regionPoints.add(getRightMidfacePoints());
			regionPoints.add(getNoseLinePoints());
			regionPoints.add(getRightEyeNosePoints());
			regionPoints.add(getLeftEyeNosePoints());
			regionPoints.add(getEyeLinePoints());
			regionPoints.add(getJawEdgePoints());
			regionPoints.add(getCenterFacePoints());
			regionPoints.add(getJawRightPoints());
			regionPoints.add(getCheekPoints());
		}

		return regionPoints;
	}

	/**
	 * One landmark with public integer coordinates. The same instance can sit in a source list and
	 * several groups, so changing its coordinates shows in all of them.
	 */
	public static class FacePoint implements Parcelable {

		@SerializedName("x")
		public int positionX;
		@SerializedName("y")
		public int positionY;

		/**
		 * Reads x then y, the order writeToParcel writes.
		 */
		protected FacePoint(Parcel in) {
			positionX = in.readInt();
			positionY = in.readInt();
		}

		public static final Creator<FacePoint> CREATOR = new ParcelCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(positionX);
			dest.writeInt(positionY);
		}

		static class ParcelCreator implements Parcelable.Creator<FacePoint> {
			@Override
			public FacePoint createFromParcel(Parcel source) {
				return new FacePoint(source);
			}

			@Override
			public FacePoint[] newArray(int size) {
				return new FacePoint[size];
			}
		}
	}
}
