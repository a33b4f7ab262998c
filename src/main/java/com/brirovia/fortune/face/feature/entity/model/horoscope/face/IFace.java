package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import android.os.Parcelable;

/**
 * Marker interface for parcelable face data.
 */
public interface IFace extends Parcelable {

}
