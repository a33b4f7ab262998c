/*
 * Declares the forecast_bean operations: a replacing insert and an observable lookup of one row by
 * date and horoscope id.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.ForecastBean;

@Dao
public interface ForecastDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ForecastBean forecastBean);

    /**
     * Parameter i is bound to horoscope_id and str to date, the reverse of their order in the SQL.
     */
    @Query("SELECT * FROM forecast_bean where date = :str and horoscope_id = :i")
    LiveData<ForecastBean> getForecast(int i, String str);
}
