package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The faces the face API detected in one photo. Travels inside FaceShape / FaceCompeteResult
 * ("face_shape") and is also the direct result of the score-pk and ethnicity calls.
 */
public class FaceShapeInfo implements IFace {

    @SerializedName("faces")
    private List<FaceInfo> faceList;

    /**
     * Reads the face list written by writeToParcel. Each FaceInfo comes back without its points
     * and bitmap, as FaceInfo's own parcel leaves them out.
     */
    protected FaceShapeInfo(Parcel in) {
        faceList = in.createTypedArrayList(FaceInfo.CREATOR);
    }

    /**
     * May be null when the response carried no face list.
     */
    public List<FaceInfo> getFaceList() {
        return faceList;
    }

    public static final Creator<FaceShapeInfo> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(faceList);
    }

    static class ParcelCreator implements Parcelable.Creator<FaceShapeInfo> {
        @Override
        public FaceShapeInfo createFromParcel(Parcel source) {
            return new FaceShapeInfo(source);
        }

        @Override
        public FaceShapeInfo[] newArray(int size) {
            return new FaceShapeInfo[size];
        }
    }
}
