package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

/**
 * Beauty analysis card of the face report (view type 64), built from the first detected face's
 * age, expression and beauty values and shown by BeautyAnalysisView.
 */
public class BeautyAnalysis extends CategorizedCard {

    private int age;

    private int expression;

    private int beauty;

    public BeautyAnalysis(int age, int expression, int beauty) {
        this.age = age;
        this.expression = expression;
        this.beauty = beauty;
    }

    /**
     * Fixed view type; ReportAdapter shows 64 with a BeautyAnalysisHolder.
     */
    @Override
    public int getViewType() {
        return 64;
    }

    /**
     * The beauty value, which the view floors to the lowest shown score.
     */
    public int getScoreData() {
        return beauty;
    }

    /**
     * The age, from which the view works out the skin score.
     */
    public int getSkinData() {
        return age;
    }

    public int getExpressionScore() {
        return expression;
    }
}
