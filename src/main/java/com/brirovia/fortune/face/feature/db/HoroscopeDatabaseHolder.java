/*
 * Keeps one process-wide Room database, stored in the file horoscope.db, behind a lazily created
 * singleton. getInstance builds the holder on its first call, and the constructor registers the
 * migrations 1→2 through 7→8 before building the AppDatabase that getDatabase hands to every
 * caller. Each migration issues the SQL for one version step only, so Room chains them from the
 * stored version upward; for example, a file at version 3 runs 3To4, then 4To5, and so on in
 * order.
 */
package com.brirovia.fortune.face.feature.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.brirovia.fortune.face.feature.App;

public class HoroscopeDatabaseHolder {

    /**
     * Null until the first getInstance call creates the one holder; every later call returns it.
     */
    private static HoroscopeDatabaseHolder instance;

    /**
     * Assigned only in the constructor, so every caller of getDatabase shares one AppDatabase.
     */
    private AppDatabase database;

    /**
     * Monitor guarding the creation step in getInstance.
     */
    private static final Object lock = new Object();

    /**
     * Version 1 to 2: adds forecast_bean with a composite key, allowing one row per date and
     * horoscope id pair.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `forecast_bean` (`date` TEXT, `horoscope_id` INTEGER NOT NULL, `mResponse` TEXT, PRIMARY KEY(`date`, `horoscope_id`))");
        }
    };

    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(" CREATE TABLE `user_horoscope` (`userkey` TEXT, `mHoroscopeId` INTEGER NOT NULL, PRIMARY KEY(`userkey`))");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `palm_print` (`title` TEXT, `des` TEXT, `img` TEXT, `type` TEXT, `question` TEXT, `options` TEXT, PRIMARY KEY(`title`))");
        }
    };

    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rebuild the tables so that their key columns become NOT NULL
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_horoscope_temp` (`userkey` TEXT NOT NULL," +
                    " `mHoroscopeId` INTEGER NOT NULL, PRIMARY KEY(`userkey`))");
            // Rows are copied before the old table is dropped, matched by column position; a row
            // whose userkey is NULL would break the new NOT NULL constraint and abort the whole
            // migration.
            database.execSQL("INSERT INTO user_horoscope_temp SELECT userkey,mHoroscopeId FROM user_horoscope");
            database.execSQL("DROP TABLE user_horoscope");
            // The rename restores the table name that the DAO queries use.
            database.execSQL("ALTER TABLE user_horoscope_temp RENAME TO user_horoscope");

            database.execSQL("CREATE TABLE IF NOT EXISTS `forecast_bean_temp` (`date` TEXT NOT NULL, " +
                    "`horoscope_id` INTEGER NOT NULL, `mResponse` TEXT, PRIMARY KEY(`date`, `horoscope_id`))");
            // Same rebuild as above; a row with a NULL date would fail the copy in the same way.
            database.execSQL("INSERT INTO forecast_bean_temp SELECT date,horoscope_id,mResponse FROM forecast_bean");
            database.execSQL("DROP TABLE forecast_bean");
            database.execSQL("ALTER TABLE forecast_bean_temp RENAME TO forecast_bean");

            // palm_print is removed outright, and none of its rows are carried over.
            database.execSQL("DROP TABLE palm_print");
        }
    };

    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // `order` is an SQL keyword, so without the backticks the statement would not parse.
            database.execSQL("CREATE TABLE `collection` (`title` TEXT NOT NULL, " +
                    "`order` TEXT NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`title`, `order`))");
        }
    };

    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, PRIMARY KEY(`sku`))");
        }
    };

    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing sku_details rows get NULL in the new raw_price column.
            database.execSQL("ALTER TABLE `sku_details` ADD COLUMN `raw_price` TEXT");
        }
    };

    private HoroscopeDatabaseHolder() {
        // build() does not open the file; Room opens it on first access and runs any migrations
        // needed then.
        database = Room.databaseBuilder(
                App.getInstance(), AppDatabase.class, "horoscope.db")
                .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7
                        , migration7To8)
                .build();
    }

    /**
     * The second null test inside the lock stops a thread that waited on the lock from building a
     * second holder.
     */
    public synchronized static HoroscopeDatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HoroscopeDatabaseHolder();
                }
            }
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
