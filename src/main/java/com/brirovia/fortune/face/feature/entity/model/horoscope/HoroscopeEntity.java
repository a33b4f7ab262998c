/*
 * Room entity for the horoscopes table that Gson also fills from JSON under the same key names.
 * The id doubles as the key for ResourceTables lookups of the sign's name and title, and the date
 * strings feed a display range and a start day. Its view type is always 0.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

@Entity(tableName = "horoscopes")
public class HoroscopeEntity implements ViewTypeProvider {

    /**
     * With autoGenerate, Room assigns an id on insert when this is 0; an id from JSON is kept as
     * given.
     */
    @SerializedName(value = "id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int horoscopeId;

    @SerializedName(value = "name")
    @ColumnInfo(name = "name")
    private String horoscopeName;

    @SerializedName(value = "start_date")
    @ColumnInfo(name = "start_date")
    private String startDate;

    @SerializedName(value = "end_date")
    @ColumnInfo(name = "end_date")
    private String endDate;

    @Override
    public int getViewType() {
        return 0;
    }

    public void setHoroscopeId(int horoscopeId) {
        this.horoscopeId = horoscopeId;
    }

    public void setHoroscopeName(String horoscopeName) {
        this.horoscopeName = horoscopeName;
    }

    public int getHoroscopeId() {
        return horoscopeId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getHoroscopeKey() {
        return horoscopeId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Name and title are derived from the id on each call, not stored, so they follow any later
     * setHoroscopeId.
     */
    public String getSignName() {
        return ResourceTables.getWeekdayName(horoscopeId);
    }

    public String getSignTitle() {
        return ResourceTables.getEnglishWeekdayName(horoscopeId);
    }

    public String getHoroscopeName() {
        return horoscopeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDateRange() {
        // Each dash becomes a slash and the two dates are joined by a spaced dash, so start "1-2"
        // and end "3-4" give "1/2 - 3/4"; both dates must be non-null.
        return startDate.replace("-", "/") + " - " + endDate.replace("-", "/");
    }

    public int getStartDay() {
        if (TextUtils.isEmpty(startDate)) {
            return 0;
        }

        // second numeric part of the start date
        String[] arr = startDate.split("[^0-9]");

        // Splitting on any non-digit, "12-5" yields 12 and 5 and returns 5; a start date holding a
        // single number returns 0.
        return arr.length >= 2 ? Integer.parseInt(arr[1]) : 0;
    }
}
