package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wealth part of a FaceScore ("wealth"). Nothing reads its content, so it parcels nothing.
 */
public class ScoreWealth implements Parcelable {

    public static final Creator<ScoreWealth> CREATOR = new Creator<ScoreWealth>() {
        @Override
        public ScoreWealth createFromParcel(Parcel source) {
            return new ScoreWealth();
        }

        @Override
        public ScoreWealth[] newArray(int size) {
            return new ScoreWealth[size];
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
