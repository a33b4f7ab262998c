/*
 * Room row for table "forecast_bean" holding one text per pair of date and horoscope_id, the two
 * columns that form its composite primary key.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

@Entity(tableName = "forecast_bean",
		primaryKeys = {"date", "horoscope_id"})
public class ForecastBean {

	@NonNull
	private String date = "";
	@ColumnInfo(name = "horoscope_id")
	private int horoscopeId;
	private String text;

	public String getDate() {
		return date;
	}

	public void setHoroscopeId(int horoscopeId) {
		this.horoscopeId = horoscopeId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getHoroscopeId() {
		return horoscopeId;
	}
}
