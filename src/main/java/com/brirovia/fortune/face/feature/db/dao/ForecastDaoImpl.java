/*
 * Implements ForecastDao on the forecast_bean table. insert writes one bean through an INSERT OR
 * REPLACE adapter inside a transaction, so a row with the same date and horoscope id is
 * overwritten. getForecast binds its arguments once and returns LiveData whose compute step
 * queries the row. The first compute also registers a table observer, so any later invalidation of
 * forecast_bean makes the LiveData query again and emit the new result.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.ForecastBean;

import java.util.Set;

public class ForecastDaoImpl implements ForecastDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfForecastBean;

    public ForecastDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfForecastBean = new EntityInsertionAdapter<ForecastBean>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `forecast_bean`(`date`,`horoscope_id`,`response`) VALUES (?,?,?)";
            }

            // Date maps to column 1, horoscope id to 2, and getText to the response column 3; null
            // strings are bound as SQL NULL.
            public void bind(SupportSQLiteStatement stmt, ForecastBean value) {
                if (value.getDate() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDate());
                }
                stmt.bindLong(2, value.getHoroscopeId());
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
            }
        };
    }

    /**
     * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
     * back.
     */
    public void insert(ForecastBean forecastBean) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfForecastBean.insert(forecastBean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public LiveData<ForecastBean> getForecast(int i, String str) {
        // Position 1 holds the date string and position 2 the horoscope id, matching the two
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM forecast_bean where date = ? and horoscope_id = ?", 2);
        // A null date binds NULL, and `date = NULL` never matches in SQL, so the LiveData then
        // emits null.
        if (str == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, str);
        }
        _statement.bindLong(2, i);
        return new ComputableLiveData<ForecastBean>() {
            private InvalidationTracker.Observer _observer;

            protected ForecastBean compute() {
                // The observer is registered only on the first compute and kept in a field because
                // the tracker holds it weakly; without this reference it could be collected and
                // updates would stop.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("forecast_bean") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate() makes ComputableLiveData run compute again, so
                            // observers receive the row as it is after the write.
                            invalidate();
                        }
                    };
                    ForecastDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor _cursor = ForecastDaoImpl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    int _cursorIndexOfHoroscopeId = _cursor.getColumnIndexOrThrow("horoscope_id");
                    int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("response");
                    ForecastBean _result = null;
                    // Only the first row is read; with no match the result stays null and the
                    // LiveData emits null.
                    if (_cursor.moveToFirst()) {
                        ForecastBean _item = new ForecastBean();
                        _item.setDate(_cursor.getString(_cursorIndexOfDate));
                        _item.setHoroscopeId(_cursor.getInt(_cursorIndexOfHoroscopeId));
                        _item.setText(_cursor.getString(_cursorIndexOfText));
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is returned only when this object is collected, because every
            // re-query in compute reuses the same bound statement.
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
