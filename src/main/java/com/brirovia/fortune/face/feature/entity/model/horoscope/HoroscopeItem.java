package com.brirovia.fortune.face.feature.entity.model.horoscope;

/**
 * Base of the horoscope report items; like any card, its view type is its category unless a
 * subclass overrides getViewType.
 */
public class HoroscopeItem extends CategorizedCard {
}
