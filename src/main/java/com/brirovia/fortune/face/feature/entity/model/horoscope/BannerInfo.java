/*
 * A label and a value shown with view type 17, whatever the category; ArticleCard.getBannerInfo
 * builds these with value 0.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo extends CategorizedCard implements Parcelable {
    private String label;
    private int value;
    /**
     * Set only when read from a Parcel; the public constructor leaves it 0.
     */
    private int extra;

    protected BannerInfo(Parcel in) {
        label = in.readString();
        value = in.readInt();
        extra = in.readInt();
    }

    /**
     * The percent argument is stored as value, which setValue can change later.
     */
    public BannerInfo(String label, int percent) {
        this.label = label;
        this.value = percent;
    }

    @Override
    public int getViewType() {
        return 17;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // category is not written, so a restored banner has category 0; getViewType still returns
        // 17.
        dest.writeString(label);
        dest.writeInt(value);
        dest.writeInt(extra);
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
