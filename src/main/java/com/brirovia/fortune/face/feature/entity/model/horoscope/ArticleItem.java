/*
 * One article line from JSON, holding type, text and percent, that can travel in a Parcel and is
 * written into ArticleCard's typed list.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleItem implements Parcelable {

    @SerializedName("type")
    private int type;

    @SerializedName("text")
    private String text;

    @SerializedName("percent")
    private int percent;

    /**
     * The only constructor reads a Parcel; other instances come from Gson, which fills the fields
     * by their SerializedName keys.
     */
    protected ArticleItem(Parcel in) {
        type = in.readInt();
        text = in.readString();
        percent = in.readInt();
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    public String getText() {
        return text;
    }

    public int getPercent() {
        return percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as type, text, percent, the same order the Parcel constructor reads
        // them.
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeInt(percent);
    }
}
