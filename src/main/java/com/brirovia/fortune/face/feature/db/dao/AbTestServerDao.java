/*
 * Declares the only write this DAO offers, a single-entity insert whose SQL and binding live in
 * AbTestServerDaoImpl.
 */
package com.brirovia.fortune.face.feature.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;

import com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity;

/**
 * Insert replaces the row of the same key.
 */
@Dao
public interface AbTestServerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AbTestServerEntity abTestServerEntity);

}
