/*
 * Profile for a scan: sign, handedness flag, name, gender and birthday from JSON, plus progress,
 * scan id, verification and age held locally. It crosses component boundaries as a Parcel, with
 * booleans written as single bytes, and derives month and day strings from the birthday text. Its
 * view type is fixed at 25.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScanInfo extends CategorizedCard implements Parcelable {

    /**
     * Gender labels available to callers; the gender field itself is whatever string the JSON
     * holds.
     */
    public static final String[] GENDERS = {
            "male",
            "female",
            "other"
    };

    @SerializedName("sign")
    private int sign;

    @SerializedName("left_dominant")
    private boolean leftDominant;

    @SerializedName("name")
    private String name;

    @SerializedName("gender")
    private String gender;

    @SerializedName("birthday")
    private String birthday;

    private int progress = 0;

    private String scanId;

    private int extra;

    private boolean verified;

    private int age;

    public ScanInfo() {
    }

    private ScanInfo(Parcel in) {
        sign = in.readInt();
        // A nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        leftDominant = in.readByte() != 0;
        name = in.readString();
        gender = in.readString();
        birthday = in.readString();
        progress = in.readInt();
        scanId = in.readString();
        extra = in.readInt();
        verified = in.readByte() != 0;
        age = in.readInt();
    }

    public static final Creator<ScanInfo> CREATOR = new Creator<ScanInfo>() {
        @Override
        public ScanInfo createFromParcel(Parcel in) {
            return new ScanInfo(in);
        }

        @Override
        public ScanInfo[] newArray(int size) {
            return new ScanInfo[size];
        }
    };

    @Override
    public int getViewType() {
        return 25;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSign() {
        return sign;
    }

    public int getProgress() {
        return progress;
    }

    public String getMonth() {
        // Takes the second-to-last dash-separated part, so a-b-c gives b; a birthday with one part
        // gives "0", and a null birthday throws.
        String[] arr = birthday.split("-");
        return arr.length >= 2 ? arr[arr.length-2] : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDay() {
        String[] arr = birthday.split("-");
        // Takes the last part, so a-b-c gives c; if split returns no parts, as for a lone dash,
        // the result is "0".
        return arr.length >= 1 ? arr[arr.length-1] : "0";
    }

    public int getAge() {
        return age;
    }

    /**
     * Hash covers only name, gender and birthday; progress, age and scan state never change it.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private Parcel constructor field by field, ten values in all.
        dest.writeInt(sign);
        dest.writeByte((byte) (leftDominant ? 1 : 0));
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeInt(progress);
        dest.writeString(scanId);
        dest.writeInt(extra);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(age);
    }
}
