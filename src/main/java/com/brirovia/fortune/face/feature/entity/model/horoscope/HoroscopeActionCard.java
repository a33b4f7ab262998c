package com.brirovia.fortune.face.feature.entity.model.horoscope;

/**
 * Static card with a title and two entries (label and icon each). Category and view type are 55.
 */
public class HoroscopeActionCard extends CategorizedCard {

    private int titleRes;

    private int firstLabelRes;

    private int firstIconRes;

    private int secondLabelRes;

    private int secondIconRes;

    public HoroscopeActionCard(int titleRes, int firstLabelRes, int firstIconRes,
            int secondLabelRes, int secondIconRes) {
        category = 55;
        this.titleRes = titleRes;
        this.firstLabelRes = firstLabelRes;
        this.firstIconRes = firstIconRes;
        this.secondLabelRes = secondLabelRes;
        this.secondIconRes = secondIconRes;
    }
}
