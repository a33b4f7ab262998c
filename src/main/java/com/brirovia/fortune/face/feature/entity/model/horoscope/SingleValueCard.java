/*
 * Card holding one integer value, with category 39 and so view type 39.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class SingleValueCard extends CategorizedCard {

    private int value;

    public SingleValueCard(int value) {
        category = 39;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
