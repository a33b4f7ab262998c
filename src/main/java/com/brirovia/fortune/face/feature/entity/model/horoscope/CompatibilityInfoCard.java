package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Compatibility details built from setters; the default constructor sets category 14.
 */
public class CompatibilityInfoCard extends CategorizedCard implements Parcelable {

    private int score;

    private String summary;

    private int level;

    private String detail;

    private String tip;

    private int rating;

    private int stars;

    private String footnote;

    private String headline;

    public CompatibilityInfoCard() {
        category = 14;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public int getScore() {
        return score;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public int getRating() {
        return rating;
    }

    public String getHeadline() {
        return headline;
    }

    public int getStars() {
        return stars;
    }

    public String getTip() {
        return tip;
    }

    public String getFootnote() {
        return footnote;
    }

    /**
     * Gender of side 1 (1 male, 0 female), kept in level by the picker.
     */
    public int getScoreType() {
        return level;
    }

    /**
     * Gender of side 2 (1 male, 0 female), kept in stars by the picker.
     */
    public int getRatingType() {
        return stars;
    }

    /**
     * Sign name of side 1, kept in tip.
     */
    public String getScoreLabel() {
        return tip;
    }

    /**
     * Sign name of side 2, kept in footnote.
     */
    public String getRatingLabel() {
        return footnote;
    }

    /**
     * Field order here must match the Parcel constructor one for one, with category written last
     * so it is restored after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeString(tip);
        dest.writeInt(rating);
        dest.writeInt(stars);
        dest.writeString(footnote);
        dest.writeString(summary);
        dest.writeString(detail);
        dest.writeString(headline);
        dest.writeInt(category);
    }

    protected CompatibilityInfoCard(Parcel in) {
        score = in.readInt();
        level = in.readInt();
        tip = in.readString();
        rating = in.readInt();
        stars = in.readInt();
        footnote = in.readString();
        summary = in.readString();
        detail = in.readString();
        headline = in.readString();
        category = in.readInt();
    }

    public static final Creator<CompatibilityInfoCard> CREATOR = new Creator<CompatibilityInfoCard>() {
        @Override
        public CompatibilityInfoCard createFromParcel(Parcel in) {
            return new CompatibilityInfoCard(in);
        }

        @Override
        public CompatibilityInfoCard[] newArray(int size) {
            return new CompatibilityInfoCard[size];
        }
    };
}
