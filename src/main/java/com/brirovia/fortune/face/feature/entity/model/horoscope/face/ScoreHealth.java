package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The health part of a FaceScore ("health"). Nothing reads its content, so it parcels nothing.
 */
public class ScoreHealth implements Parcelable {

    public static final Creator<ScoreHealth> CREATOR = new Creator<ScoreHealth>() {
        @Override
        public ScoreHealth createFromParcel(Parcel source) {
            return new ScoreHealth();
        }

        @Override
        public ScoreHealth[] newArray(int size) {
            return new ScoreHealth[size];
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
