/*
 * Implements HoroscopeDao on the horoscopes table. insert binds each entity through an INSERT OR
 * ABORT adapter and runs the whole batch in one transaction. getHoroscopeById returns LiveData
 * that queries again whenever the table is invalidated. getAll and count query synchronously on
 * the caller's thread and release their pooled statement before returning.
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

import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HoroscopeDaoImpl implements HoroscopeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfHoroscopeEntity;

    public HoroscopeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHoroscopeEntity = new EntityInsertionAdapter<HoroscopeEntity>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns a bound key of 0 into NULL, so an entity whose key is 0 is
                // inserted with a NULL id; any other key is stored as given.
                return "INSERT OR ABORT INTO `horoscopes`(`id`,`name`,`start_date`,`end_date`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, HoroscopeEntity value) {
                // The id column is filled from getHoroscopeKey, while rows read back set it
                // through setHoroscopeId.
                stmt.bindLong(1, value.getHoroscopeKey());
                if (value.getHoroscopeName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHoroscopeName());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
            }
        };
    }

    /**
     * The whole batch shares one transaction. Under OR ABORT a duplicate id throws,
     * setTransactionSuccessful is skipped, and endTransaction rolls back every row; for example,
     * inserting ids 1, 2 and 2 leaves none of them stored. Passing no entities commits an empty
     * transaction.
     */
    public void insert(HoroscopeEntity... horoscopes) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfHoroscopeEntity.insert(horoscopes);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public LiveData<HoroscopeEntity> getHoroscopeById(int i) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM horoscopes where id = ?", 1);
        _statement.bindLong(1, i);
        return new ComputableLiveData<HoroscopeEntity>() {
            private InvalidationTracker.Observer _observer;

            protected HoroscopeEntity compute() {
                // Registered on the first compute only; the field keeps the weakly held observer
                // alive for as long as this LiveData lives, and its callback triggers a fresh
                // compute.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("horoscopes") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    HoroscopeDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor _cursor = HoroscopeDaoImpl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfHoroscopeId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfHoroscopeName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
                    int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
                    HoroscopeEntity _result = null;
                    // Only the first row is used; an unknown id leaves the result null, so the
                    // LiveData emits null.
                    if (_cursor.moveToFirst()) {
                        HoroscopeEntity _item = new HoroscopeEntity();
                        _item.setHoroscopeId(_cursor.getInt(_cursorIndexOfHoroscopeId));
                        _item.setHoroscopeName(_cursor.getString(_cursorIndexOfHoroscopeName));
                        _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                        _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released on collection rather than after compute, because each
            // invalidation runs the same bound statement again.
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    public List<HoroscopeEntity> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM horoscopes", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfHoroscopeId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfHoroscopeName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            // The list is sized from the cursor's row count; an empty table returns an empty list,
            // not null.
            List<HoroscopeEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                HoroscopeEntity _item = new HoroscopeEntity();
                _item.setHoroscopeId(_cursor.getInt(_cursorIndexOfHoroscopeId));
                _item.setHoroscopeName(_cursor.getString(_cursorIndexOfHoroscopeName));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // This statement is used once, so it goes back to the pool right after the cursor
            // closes, unlike the statements held by the LiveData queries.
            _statement.release();

        }
    }

    public int count() {
        int _result = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from horoscopes", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // COUNT(*) yields one row; if the cursor were empty, the guard would leave the result
            // at 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
