/*
 * Implements UserHoroscopeDao on the user_horoscope table, which holds one horoscope id per user
 * key. insert writes through an INSERT OR REPLACE adapter inside a transaction, so saving again
 * for the same key overwrites the earlier id. getByUserKey binds the key once and returns LiveData
 * that queries the row when first computed. It queries again each time a write invalidates the
 * table.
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

import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;

import java.util.Set;

public class UserHoroscopeDaoImpl implements UserHoroscopeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfUserHoroscope;

    public UserHoroscopeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserHoroscope = new EntityInsertionAdapter<UserHoroscope>(__db) {
            public String createQuery() {
                // OR REPLACE deletes any row with the same userkey before inserting; for example,
                // saving id 3 and then id 7 for one key leaves a single row holding 7.
                return "INSERT OR REPLACE INTO `user_horoscope`(`userkey`,`horoscopeId`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, UserHoroscope value) {
                if (value.getUserKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserKey());
                }
                // getHoroscopeId() is what fills the horoscopeId column, and setHoroscopeId()
                // reads it back.
                stmt.bindLong(2, value.getHoroscopeId());
            }
        };
    }

    /**
     * The single statement runs in a transaction, so an exception rolls it back and leaves the
     * table unchanged.
     */
    public void insert(UserHoroscope userHoroscope) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUserHoroscope.insert(userHoroscope);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public LiveData<UserHoroscope> getByUserKey(String str) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from user_horoscope where userkey = ?", 1);
        // A null key binds NULL, and `userkey = NULL` never matches, so the LiveData then emits
        // null.
        if (str == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, str);
        }
        return new ComputableLiveData<UserHoroscope>() {
            private InvalidationTracker.Observer _observer;

            protected UserHoroscope compute() {
                // The first compute creates and registers the observer; the field keeps it alive
                // because the tracker only holds a weak reference to it.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("user_horoscope") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to user_horoscope makes compute run again, so observers
                            // see the updated horoscope id.
                            invalidate();
                        }
                    };
                    UserHoroscopeDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor _cursor = UserHoroscopeDaoImpl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfUserKey = _cursor.getColumnIndexOrThrow("userkey");
                    int _cursorIndexOfHoroscopeId = _cursor.getColumnIndexOrThrow("horoscopeId");
                    UserHoroscope _result = null;
                    // Only the first row is read; with no stored row for the key, the result stays
                    // null.
                    if (_cursor.moveToFirst()) {
                        UserHoroscope _item = new UserHoroscope();
                        _item.setUserKey(_cursor.getString(_cursorIndexOfUserKey));
                        _item.setHoroscopeId(_cursor.getInt(_cursorIndexOfHoroscopeId));
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is released only when this object is collected, because every
            // recompute reuses it.
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
