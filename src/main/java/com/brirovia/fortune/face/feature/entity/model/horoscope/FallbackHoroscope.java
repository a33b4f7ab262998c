/*
 * Card with no fields of its own that reports the fixed view type 9999.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class FallbackHoroscope extends CategorizedCard {

	@Override
	public int getViewType() {
		return 9999;
	}
}
