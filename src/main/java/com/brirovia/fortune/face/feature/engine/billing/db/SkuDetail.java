/*
 * A Room table, sku_details, stores one detail string per SKU, with the SKU as primary key.
 */
package com.brirovia.fortune.face.feature.engine.billing.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "sku_details")
public class SkuDetail {

    @PrimaryKey
    @NonNull
    private String sku;
    private String detail;

    @Override
    public String toString() {
        return sku + " : " + detail;
    }
}
