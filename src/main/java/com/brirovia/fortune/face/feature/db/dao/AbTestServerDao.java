package com.brirovia.fortune.face.feature.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;

import com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity;

/**
 * Insert has the default ABORT strategy, so a duplicate key throws.
 */
@Dao
public interface AbTestServerDao {

    @Insert
    void insert(AbTestServerEntity abTestServerEntity);

}
