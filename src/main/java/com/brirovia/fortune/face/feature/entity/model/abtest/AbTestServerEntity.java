/*
 * Room entity for the abtest_server_db table, one row per server id, holding a payload string.
 */
package com.brirovia.fortune.face.feature.entity.model.abtest;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "abtest_server_db")
public class AbTestServerEntity {

    @PrimaryKey
    private int serverId;

    private String payload;

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
