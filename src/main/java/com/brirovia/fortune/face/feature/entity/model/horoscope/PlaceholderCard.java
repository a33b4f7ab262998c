/*
 * Card with fixed category 201, so its view type is 201.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class PlaceholderCard extends CategorizedCard {

    public PlaceholderCard() {
        category = 201;
    }
}
