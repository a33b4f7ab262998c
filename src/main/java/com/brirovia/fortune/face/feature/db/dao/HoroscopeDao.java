/*
 * Declares the horoscopes table operations: a blocking list of all rows, an observable lookup by
 * id, a row count and a batch insert.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

import java.util.List;

@Dao
public interface HoroscopeDao {

    @Query("SELECT * FROM horoscopes")
    List<HoroscopeEntity> getAll();

    @Query("SELECT * FROM horoscopes where id = :i")
    LiveData<HoroscopeEntity> getHoroscopeById(int i);

    @Query("SELECT COUNT(*) from horoscopes")
    int count();

    /**
     * No conflict strategy is given, so a duplicate key aborts the insert and throws.
     */
    @Insert
    void insert(HoroscopeEntity... horoscopes);
}
