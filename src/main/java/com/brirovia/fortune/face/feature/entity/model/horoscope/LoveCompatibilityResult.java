/*
 * Pair result from JSON with two sign ids and an article card, able to cross component boundaries
 * as a Parcel. getContentText flattens the card's articles into one display text.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;

public class LoveCompatibilityResult implements Parcelable, ViewTypeProvider {

    @SerializedName("sign1")
    private int firstSign;

    @SerializedName("sign2")
    private int secondSign;

    @SerializedName("content")
    private ArticleCard content;

    /**
     * The nested card is read with ArticleCard's class loader, matching writeParcelable in
     * writeToParcel; the three fields must keep this order.
     */
    protected LoveCompatibilityResult(Parcel in) {
        firstSign = in.readInt();
        secondSign = in.readInt();
        content = in.readParcelable(ArticleCard.class.getClassLoader());
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public String getContentText() {
        // Missing content gives "", an empty card also gives "" through getTitle, and otherwise
        // the article texts come back separated by blank lines.
        return content == null ? "" : content.getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstSign);
        dest.writeInt(secondSign);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<LoveCompatibilityResult> CREATOR = new Creator<LoveCompatibilityResult>() {
        @Override
        public LoveCompatibilityResult createFromParcel(Parcel in) {
            return new LoveCompatibilityResult(in);
        }

        @Override
        public LoveCompatibilityResult[] newArray(int size) {
            return new LoveCompatibilityResult[size];
        }
    };
}
