/*
 * Contract for a section that carries a title and an index callers can set and read back.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

public interface HoroscopeSection {
	void setIndex(int index);

	int getIndex();

	String getTitle();
}
