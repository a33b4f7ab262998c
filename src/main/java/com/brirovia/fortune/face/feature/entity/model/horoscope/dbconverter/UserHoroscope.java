/*
 * Room row for table "user_horoscope" that ties a horoscope id to a string key stored in column
 * "userkey", the table's sole primary key.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "user_horoscope")
public class UserHoroscope {

	@PrimaryKey
	@ColumnInfo(name = "userkey")
	@NonNull
	private String userKey = "user_horoscope_key";
	private int horoscopeId;

	public UserHoroscope() {

	}

	/**
	 * The key stays at its default; only the horoscope id is given.
	 */
	public UserHoroscope(int horoscopeId) {
		this.horoscopeId = horoscopeId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setHoroscopeId(int horoscopeId) {
		this.horoscopeId = horoscopeId;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public int getHoroscopeId() {
		return horoscopeId;
	}
}
