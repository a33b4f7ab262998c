/*
 * Article card that Gson builds from a list of article items plus a source and a description, and
 * that is carried between components as a Parcelable. getTitle joins the item texts into one
 * block, and getBannerInfo turns the inherited category into a labelled banner. position and rank
 * are not JSON keys and are set by callers through setIndex and setRank.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.StringUtils;

import java.util.List;

public class ArticleCard extends CategorizedCard implements Parcelable, HoroscopeSection {

    @SerializedName("article")
    private List<ArticleItem> articles;

    @SerializedName("source_url")
    private String sourceUrl;

    @SerializedName("description")
    private String description;

    /**
     * Holds the HoroscopeSection index that setIndex writes and getIndex reads.
     */
    private int position;

    private int rank;

    public ArticleCard() {
    }

    /**
     * Read order must match writeToParcel exactly: articles, sourceUrl, position, rank,
     * description, category.
     */
    protected ArticleCard(Parcel in) {
        // Items are rebuilt through ArticleItem.CREATOR, matching writeTypedList in writeToParcel.
        articles = in.createTypedArrayList(ArticleItem.CREATOR);
        sourceUrl = in.readString();
        position = in.readInt();
        rank = in.readInt();
        description = in.readString();
        // category belongs to CategorizedCard but is parceled here so the banner label and view
        // type survive a round trip.
        category = in.readInt();
    }

    @Override
    public void setIndex(int position) {
        this.position = position;
    }

    public void setArticles(List<ArticleItem> articles) {
        this.articles = articles;
    }

    public List<ArticleItem> getArticles() {
        return articles;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May be null when the "description" key is absent.
     */
    public String getDescription() {
        return description;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int getIndex() {
        return position;
    }

    @Override
    public String getTitle() {
        // A null or empty list returns an empty string before the substring below can run.
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        for (ArticleItem item : articles) {
            content.append(item.getText()).append("\n").append("\n");
        }
        // Each text is followed by two newlines and the last two are cut off, so texts A and B
        // become A, two newlines, then B.
        return content.substring(0, content.length() - 2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BannerInfo getBannerInfo() {
        // Only categories 4 to 9, 11 to 13, 22 and 23 have labels; any other value, including the
        // default 0, gets an empty label. Every banner built here carries value 0.
        switch (category) {
            case 4:
                // Labels in these cases come from string resources through StringUtils, while
                // cases 11 to 13 use fixed English text.
                return new BannerInfo(StringUtils.getStringById(R.string.oe), 0);
            case 5:
                return new BannerInfo(StringUtils.getStringById(R.string.n7), 0);
            case 6:
                return new BannerInfo(StringUtils.getStringById(R.string.a07), 0);
            case 7:
                return new BannerInfo(StringUtils.getStringById(R.string.lj), 0);
            case 8:
                return new BannerInfo(StringUtils.getStringById(R.string.f2), 0);
            case 9:
                return new BannerInfo(StringUtils.getStringById(R.string.om), 0);

            case 11:
                return new BannerInfo("Overall", 0);
            case 12:
                return new BannerInfo("Love", 0);
            case 13:
                return new BannerInfo("Value", 0);

            case 22:
                return new BannerInfo(StringUtils.getStringById(R.string.q6), 0);
            case 23:
                return new BannerInfo(StringUtils.getStringById(R.string.fk), 0);

            default:
                return new BannerInfo("", 0);
        }
    }

    public int getRank() {
        return rank;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(articles);
        dest.writeString(sourceUrl);
        dest.writeInt(position);
        dest.writeInt(rank);
        dest.writeString(description);
        dest.writeInt(category);
    }

    public static final Creator<ArticleCard> CREATOR = new Creator<ArticleCard>() {
        @Override
        public ArticleCard createFromParcel(Parcel in) {
            return new ArticleCard(in);
        }

        @Override
        public ArticleCard[] newArray(int size) {
            return new ArticleCard[size];
        }
    };
}
