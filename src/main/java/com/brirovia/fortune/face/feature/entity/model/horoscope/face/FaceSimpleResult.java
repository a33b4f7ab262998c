/*
 * Card model with no data of its own that only reports view type 35.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

public class FaceSimpleResult extends CategorizedCard {


    @Override
    public int getViewType() {
        return 35;
    }

}
