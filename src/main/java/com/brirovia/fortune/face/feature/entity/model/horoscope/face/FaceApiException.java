/*
 * Exception whose error message Gson fills from the JSON "error" field, with a numeric code set
 * afterwards.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import com.google.gson.annotations.SerializedName;

public class FaceApiException extends Exception {
    @SerializedName("error")
    public String errorMessage;
    private int code;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
