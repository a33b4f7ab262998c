/*
 * Plain HoroscopeItem variant that adds no data and reports view type 0.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public class DefaultHoroscopeItem extends HoroscopeItem {
	static final boolean assertionsDisabled = !DefaultHoroscopeItem.class.desiredAssertionStatus();

	@Override
	public int getViewType() {
		return 0;
	}
}
