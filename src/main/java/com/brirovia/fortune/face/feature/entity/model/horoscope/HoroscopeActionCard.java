package com.brirovia.fortune.face.feature.entity.model.horoscope;

/**
 * Static card with a title and two entries (label and icon each). Category and view type are 55.
 */
public class HoroscopeActionCard extends CategorizedCard {

    private int titleStr;

    private int str1;

    private int drawable1;

    private int str2;

    private int drawable2;

    public HoroscopeActionCard(int titleStr, int str1, int drawable1, int str2, int drawable2) {
        category = 55;
        this.titleStr = titleStr;
        this.str1 = str1;
        this.drawable1 = drawable1;
        this.str2 = str2;
        this.drawable2 = drawable2;
    }
}
