/*
 * Card for a sign pair holding four scores and three texts, with view type and category code fixed
 * at 68. The constructor stores only the two sign ids, so scores start at 0 and texts at null
 * until the setters run.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class HoroscopeDetailCard extends CategorizedCard {

    private int loveScore;

    private int moneyScore;

    private int healthScore;

    private int careerScore;

    private String adviceText;

    private String summaryText;

    private String titleText;

    private int firstSign;

    private int secondSign;

    /**
     * The ids are stored as given, with no range check or lookup.
     */
    public HoroscopeDetailCard(int firstSign, int secondSign) {
        this.firstSign = firstSign;
        this.secondSign = secondSign;
    }

    /**
     * Fixed at 68, so the category inherited from CategorizedCard has no effect on the view type.
     */
    @Override
    public int getViewType() {
        return 68;
    }

    public void setLoveScore(int loveScore) {
        this.loveScore = loveScore;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public int getLoveScore() {
        return loveScore;
    }

    public void setCareerScore(int careerScore) {
        this.careerScore = careerScore;
    }

    public void setAdviceText(String adviceText) {
        this.adviceText = adviceText;
    }

    public int getCareerScore() {
        return careerScore;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getMoneyScore() {
        return moneyScore;
    }

    public void setMoneyScore(int moneyScore) {
        this.moneyScore = moneyScore;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    public int getHealthScore() {
        return healthScore;
    }

    public String getAdviceText() {
        return adviceText;
    }

    /**
     * Matches getViewType, so both report 68.
     */
    @Override
    public int getCategoryCode() {
        return 68;
    }

    public String getTitleText() {
        return titleText;
    }
}
