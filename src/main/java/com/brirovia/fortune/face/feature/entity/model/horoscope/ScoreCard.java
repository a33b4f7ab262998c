/*
 * Card holding a primary and a secondary score, with category fixed at 70, so the inherited view
 * type is 70.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class ScoreCard extends CategorizedCard {

    protected int secondaryScore;

    protected int primaryScore;

    public ScoreCard(int primary, int secondary) {
        this.primaryScore = primary;
        this.secondaryScore = secondary;
        this.category = 70;
    }

    public int getPrimaryScore() {
        return primaryScore;
    }

    public int getSecondaryScore() {
        return secondaryScore;
    }
}
