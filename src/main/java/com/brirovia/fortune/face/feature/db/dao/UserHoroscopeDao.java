/*
 * Declares the user_horoscope operations: an insert that replaces any row with the same user key,
 * and an observable lookup of one user key's row.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;

@Dao
public interface UserHoroscopeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserHoroscope userHoroscope);

    @Query("Select * from user_horoscope where userkey = :str")
    LiveData<UserHoroscope> getByUserKey(String str);
}
