package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;

/**
 * One face-part shape tile: a drawable and its name, both resource ids.
 */
public class FaceChoice implements ViewTypeProvider {

    public int iconRes;

    public int textRes;

    public FaceChoice(int drawableRes, int stringRes) {
        this.iconRes = drawableRes;
        this.textRes = stringRes;
    }

    /**
     * The tile list has a single row type.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
