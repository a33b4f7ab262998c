/*
 * Base card whose category, filled from JSON "category" or set by subclasses, doubles as the
 * adapter view type unless a subclass overrides getViewType.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;

public class CategorizedCard implements ViewTypeProvider {

    @SerializedName("category")
    int category;

    @Override
    public int getViewType() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategoryCode() {
        return category;
    }
}
