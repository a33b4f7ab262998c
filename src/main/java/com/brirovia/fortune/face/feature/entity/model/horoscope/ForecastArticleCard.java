package com.brirovia.fortune.face.feature.entity.model.horoscope;

/**
 * Article card with an attached horoscope and forecast text and rank.
 */
public class ForecastArticleCard extends ArticleCard {

    private HoroscopeEntity horoscope;

    private String forecastText;

    private int forecastRank;

    public void setHoroscope(HoroscopeEntity horoscope) {
        this.horoscope = horoscope;
    }

    public void setForecastText(String forecastText) {
        this.forecastText = forecastText;
    }

    public void setForecastRank(int forecastRank) {
        this.forecastRank = forecastRank;
    }

    /**
     * Always an empty label with value 0, whatever the category.
     */
    @Override
    public BannerInfo getBannerInfo() {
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
}
