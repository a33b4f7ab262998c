/*
 * Declares the Room database at schema version 1 over six entity tables, with no schema export,
 * and exposes DAOs for four of them. Room supplies the concrete subclass, which creates the tables
 * and hands out the DAOs.
 */
package com.brirovia.fortune.face.feature.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.brirovia.fortune.face.feature.db.dao.AbTestServerDao;
import com.brirovia.fortune.face.feature.db.dao.ForecastDao;
import com.brirovia.fortune.face.feature.db.dao.HoroscopeDao;
import com.brirovia.fortune.face.feature.db.dao.UserHoroscopeDao;
import com.brirovia.fortune.face.feature.engine.billing.db.SkuDetail;
import com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.CollectionBean;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.ForecastBean;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

@Database(entities = {HoroscopeEntity.class, ForecastBean.class, AbTestServerEntity.class,
    UserHoroscope.class, CollectionBean.class, SkuDetail.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Each accessor returns a single DAO instance per database, which AppDatabase_Impl creates on
    // the first call.
    public abstract HoroscopeDao horoscopeDao();

    public abstract ForecastDao forecastDao();

    public abstract AbTestServerDao abTestDao();

    public abstract UserHoroscopeDao userHoroscopeDao();
}
