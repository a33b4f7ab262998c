package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.brirovia.fortune.face.feature.utils.ResourceTables;

/**
 * Pair of signs whose names and element indexes are resolved once, at construction.
 */
public class CompatibilityCard extends CategorizedCard {

    private int firstSign;

    private int secondSign;

    private String firstSignName;

    private String secondSignName;

    private int[] firstSignElements;

    private int[] secondSignElements;

    /**
     * Sign id (1..12) of side 1.
     */
    private int score;

    /**
     * Sign id (1..12) of side 2.
     */
    private int rating;

    private int index;

    /**
     * The pair's compatibility text.
     */
    private String text;

    /**
     * The pair's match level, from the server.
     */
    private int level;

    /**
     * Sign name of side 1.
     */
    private String scoreLabel;

    /**
     * Sign name of side 2.
     */
    private String ratingLabel;

    /**
     * An empty card, filled through the setters.
     */
    public CompatibilityCard() {
    }

    /**
     * The lookups run here, so later changes to the tables do not reach an existing card.
     */
    public CompatibilityCard(int first, int second) {
        firstSign = first;
        secondSign = second;
        firstSignName = ResourceTables.getWeekdayName(first);
        secondSignName = ResourceTables.getWeekdayName(second);
        firstSignElements = ResourceTables.getSeriesIndexes(first);
        secondSignElements = ResourceTables.getSeriesIndexes(second);
    }

    /**
     * View type and category code are fixed at 67.
     */
    @Override
    public int getViewType() {
        return 67;
    }

    public int[] getFirstSignElements() {
        return firstSignElements;
    }

    public int[] getSecondSignElements() {
        return secondSignElements;
    }

    public String getFirstSignName() {
        return firstSignName;
    }

    public String getSecondSignName() {
        return secondSignName;
    }

    public int getFirstSign() {
        return firstSign;
    }

    @Override
    public int getCategoryCode() {
        return 67;
    }

    public int getSecondSign() {
        return secondSign;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public void setRatingLabel(String ratingLabel) {
        this.ratingLabel = ratingLabel;
    }

    public String getRatingLabel() {
        return ratingLabel;
    }
}
