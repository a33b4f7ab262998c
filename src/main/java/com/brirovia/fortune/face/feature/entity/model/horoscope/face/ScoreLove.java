package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The love part of a FaceScore ("love"). Nothing reads its content, so it parcels nothing.
 */
public class ScoreLove implements Parcelable {

    public static final Creator<ScoreLove> CREATOR = new Creator<ScoreLove>() {
        @Override
        public ScoreLove createFromParcel(Parcel source) {
            return new ScoreLove();
        }

        @Override
        public ScoreLove[] newArray(int size) {
            return new ScoreLove[size];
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
