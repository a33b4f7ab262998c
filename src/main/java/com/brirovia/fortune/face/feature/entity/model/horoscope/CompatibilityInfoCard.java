/*
 * Parcelable header card for a sign pairing, with each side's sign id, gender, name and title plus
 * a headline. Callers fill it through setters after the no-argument constructor, which sets
 * category 14, and it crosses component boundaries as a Parcel. writeToParcel and the Parcel
 * constructor share one fixed field order, with category last.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

public class CompatibilityInfoCard extends CategorizedCard implements Parcelable {

    private int firstSign;

    /**
     * Title and name are separate strings with separate setters; nothing here derives one from the
     * other.
     */
    private String firstSignTitle;

    /**
     * Gender of side 1 (1 male, 0 female).
     */
    private int firstGender;

    private String secondSignTitle;

    private String firstSignName;

    private int secondSign;

    /**
     * Gender of side 2 (1 male, 0 female).
     */
    private int secondGender;

    private String secondSignName;

    private String headline;

    public CompatibilityInfoCard() {
        // Category 14 makes the inherited getViewType return 14 for cards built this way.
        category = 14;
    }

    public void setFirstSign(int firstSign) {
        this.firstSign = firstSign;
    }

    public void setFirstSignTitle(String firstSignTitle) {
        this.firstSignTitle = firstSignTitle;
    }

    public String getFirstSignTitle() {
        return firstSignTitle;
    }

    public void setFirstGender(int firstGender) {
        this.firstGender = firstGender;
    }

    public void setSecondSignTitle(String secondSignTitle) {
        this.secondSignTitle = secondSignTitle;
    }

    public String getSecondSignTitle() {
        return secondSignTitle;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public int getFirstSign() {
        return firstSign;
    }

    public void setSecondSign(int secondSign) {
        this.secondSign = secondSign;
    }

    public void setFirstSignName(String firstSignName) {
        this.firstSignName = firstSignName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFirstGender() {
        return firstGender;
    }

    public void setSecondGender(int secondGender) {
        this.secondGender = secondGender;
    }

    public void setSecondSignName(String secondSignName) {
        this.secondSignName = secondSignName;
    }

    public int getSecondSign() {
        return secondSign;
    }

    public String getHeadline() {
        return headline;
    }

    public int getSecondGender() {
        return secondGender;
    }

    public String getFirstSignName() {
        return firstSignName;
    }

    public String getSecondSignName() {
        return secondSignName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Side 1 is written first, then side 2, then both titles, the headline and the category;
        // this is not declaration order, so any change must be made in the Parcel constructor as
        // well.
        dest.writeInt(firstSign);
        dest.writeInt(firstGender);
        dest.writeString(firstSignName);
        dest.writeInt(secondSign);
        dest.writeInt(secondGender);
        dest.writeString(secondSignName);
        dest.writeString(firstSignTitle);
        dest.writeString(secondSignTitle);
        dest.writeString(headline);
        dest.writeInt(category);
    }

    /**
     * This calls the implicit super constructor, not the no-argument one, so category comes only
     * from the Parcel; a written 14 reads back as 14.
     */
    protected CompatibilityInfoCard(Parcel in) {
        firstSign = in.readInt();
        firstGender = in.readInt();
        firstSignName = in.readString();
        secondSign = in.readInt();
        secondGender = in.readInt();
        secondSignName = in.readString();
        firstSignTitle = in.readString();
        secondSignTitle = in.readString();
        headline = in.readString();
        // Read last to match writeToParcel; reading any value out of order would pair it with the
        // wrong field.
        category = in.readInt();
    }

    /**
     * Used by Android to rebuild cards from a Parcel and to size arrays of them.
     */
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
