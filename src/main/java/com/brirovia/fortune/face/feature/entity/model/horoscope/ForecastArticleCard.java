/*
 * Article card that also carries a horoscope, a forecast text, a rank and a card type set by
 * callers. Its banner is always empty, whatever the category. The inherited writeToParcel writes
 * only ArticleCard's fields, so these four values do not travel through a Parcel.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class ForecastArticleCard extends ArticleCard {

    private HoroscopeEntity horoscope;

    private String forecastText;

    private int forecastRank;

    /**
     * How the card may be shown: 1 full, 2 today's forecast, 5 locked. Separate from the category,
     * which is the view type.
     */
    private int cardType;

    public void setHoroscope(HoroscopeEntity horoscope) {
        this.horoscope = horoscope;
    }

    public void setForecastText(String forecastText) {
        this.forecastText = forecastText;
    }

    public void setForecastRank(int forecastRank) {
        this.forecastRank = forecastRank;
    }

    @Override
    public BannerInfo getBannerInfo() {
        // Replaces ArticleCard's category-to-label mapping with an empty label and value 0.
        return new BannerInfo("", 0);
    }

    public HoroscopeEntity getHoroscope() {
        return horoscope;
    }

    public String getForecastText() {
        return forecastText;
    }

    public int getForecastRank() {
        return forecastRank;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }
}
