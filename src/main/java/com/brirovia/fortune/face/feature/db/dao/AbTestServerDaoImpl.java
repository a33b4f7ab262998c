/*
 * Implements the insert against the abtest_server_db table. An insertion adapter holds the INSERT
 * OR REPLACE statement and binds each entity's server id and payload, and insert runs it inside a
 * transaction.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity;

public class AbTestServerDaoImpl implements AbTestServerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAbTestServerEntity;

    public AbTestServerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAbTestServerEntity = new EntityInsertionAdapter<AbTestServerEntity>(__db) {
            public String createQuery() {
                // OR REPLACE: a key conflict replaces the row.
                return "INSERT OR REPLACE INTO `abtest_server_db`(`product_id`,`response`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, AbTestServerEntity value) {

                // The server id is bound as a long to product_id; the payload goes to response and
                // is bound as NULL when absent.
                stmt.bindLong(1, value.getServerId());
                if (value.getPayload() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPayload());
                }
            }
        };
    }

    /**
     * The transaction commits only because setTransactionSuccessful runs; if the insert throws,
     * endTransaction rolls it back.
     */
    public void insert(AbTestServerEntity abTestServerEntity) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAbTestServerEntity.insert(abTestServerEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
