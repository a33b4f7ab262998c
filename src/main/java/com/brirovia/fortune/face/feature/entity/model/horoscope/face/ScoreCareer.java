package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The career part of a FaceScore ("career"). Nothing reads its content, so it parcels nothing.
 */
public class ScoreCareer implements Parcelable {

    public static final Creator<ScoreCareer> CREATOR = new Creator<ScoreCareer>() {
        @Override
        public ScoreCareer createFromParcel(Parcel source) {
            return new ScoreCareer();
        }

        @Override
        public ScoreCareer[] newArray(int size) {
            return new ScoreCareer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
