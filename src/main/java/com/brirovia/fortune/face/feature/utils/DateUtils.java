/*
 * Date helpers that give today, tomorrow, the current month and year as compact digit strings,
 * turn stored date strings into display text, and test cache age. Each call builds its own
 * formatter, so no SimpleDateFormat instance is shared between calls. Parse failures are logged
 * and give an empty string, or raw joined values for formatDateRange.
 */
package com.brirovia.fortune.face.feature.utils;

import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static String getToday() {
        return formatCompactDate(System.currentTimeMillis());
    }

    public static String getTomorrow() {
        // Tomorrow is now plus exactly 24 hours, formatted in the default time zone.
        return formatCompactDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
    }

    private static String formatCompactDate(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Locale.US keeps the yyyyMMdd output in ASCII digits whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return formatter.format(instance.getTime());
    }

    public static String formatMonthTitle(String yyyymm) {
        // Parses yyyyMM, then prints the full English month name followed by the four-digit year.
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date;
        try {
            date = parser.parse(yyyymm);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return String.format(Locale.US, "%tB %tY", date, date);
    }

    public static String formatDate(String yyyymmdd) {
        // Input must be dash-separated year-month-day. The output uses the US medium date style.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        try {
            date = parser.parse(yyyymmdd);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat formatter = DateFormat
                .getDateInstance(DateFormat.MEDIUM, Locale.US);
        return formatter.format(date);
    }

    public static String formatDateSpan(String from, String to) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date fromDate;
        Date toDate;
        try {
            fromDate = parser.parse(from);
            toDate = parser.parse(to);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat formatter = DateFormat
                .getDateInstance(DateFormat.MEDIUM, Locale.US);
        // Both ends must parse, or the whole span becomes an empty string.
        return formatter.format(fromDate) + " - " + formatter.format(toDate);
    }

    public static String formatDateRange(HoroscopeEntity entity) {
        // Month-day strings are parsed without a year and reprinted with slashes. If either one
        // fails, the raw values are joined with " / " instead.
        SimpleDateFormat parser = new SimpleDateFormat("MM-dd");
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");

        try {
            Date startDate = parser.parse(entity.getStartDate());
            Date endDate = parser.parse(entity.getEndDate());
            return formatter.format(startDate) + " - " + formatter.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return entity.getStartDate() + " / " + entity.getEndDate();
        }
    }

    public static String getCurrentYearMonth() {
        // Same compact style as formatCompactDate, but cut to yyyyMM, which is the input
        // formatMonthTitle parses.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.US);
        return formatter.format(instance.getTime());
    }

    public static String getCurrentYear() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.US);
        return formatter.format(instance.getTime());
    }

    /**
     * dumpTime is in epoch milliseconds. Exactly four hours old is not yet stale, and a dumpTime
     * in the future never is.
     */
    public static boolean isStale(long dumpTime) {
        // Data older than four hours counts as stale.
        return (System.currentTimeMillis() - dumpTime) > TimeUnit.HOURS.toMillis(4);
    }
}
