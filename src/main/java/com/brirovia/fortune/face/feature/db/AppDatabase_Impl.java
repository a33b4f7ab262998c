/*
 * Implements AppDatabase for Room: it creates the six tables, checks their layout against the
 * expected schema and hands out DAOs that are built on first use. createOpenHelper passes a
 * RoomOpenHelper delegate to the configured SQLite open helper factory. The delegate creates
 * tables, drops them, validates them after migrations, and on open records the database and starts
 * the invalidation tracker. The four DAO accessors share one lazy pattern guarded by this
 * instance's monitor, and clearAllTables empties every table in one transaction. Table names
 * repeat across the create, drop, clear, tracker and validation code, so renaming or adding a
 * table means changing all of them.
 */
package com.brirovia.fortune.face.feature.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirovia.fortune.face.feature.db.dao.AbTestServerDao;
import com.brirovia.fortune.face.feature.db.dao.AbTestServerDaoImpl;
import com.brirovia.fortune.face.feature.db.dao.ForecastDao;
import com.brirovia.fortune.face.feature.db.dao.ForecastDaoImpl;
import com.brirovia.fortune.face.feature.db.dao.HoroscopeDao;
import com.brirovia.fortune.face.feature.db.dao.HoroscopeDaoImpl;
import com.brirovia.fortune.face.feature.db.dao.UserHoroscopeDao;
import com.brirovia.fortune.face.feature.db.dao.UserHoroscopeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * taking the unlocked fast path.
   */
  private volatile HoroscopeDao _horoscopeDao;

  private volatile ForecastDao _forecastDao;

  private volatile AbTestServerDao _abTestServerDao;

  private volatile UserHoroscopeDao _userHoroscopeDao;

  @Override
  public HoroscopeDao horoscopeDao() {
    // Double-checked locking: the unlocked read covers the common case, and the second check under
    // the lock stops two threads that both saw null from each building a DAO.
    if (_horoscopeDao != null) {
      return _horoscopeDao;
    } else {
      synchronized(this) {
        if(_horoscopeDao == null) {
          _horoscopeDao = new HoroscopeDaoImpl(this);
        }
        return _horoscopeDao;
      }
    }
  }

  @Override
  public ForecastDao forecastDao() {
    // Same lock-guarded lazy creation as horoscopeDao.
    if (_forecastDao != null) {
      return _forecastDao;
    } else {
      synchronized(this) {
        if(_forecastDao == null) {
          _forecastDao = new ForecastDaoImpl(this);
        }
        return _forecastDao;
      }
    }
  }

  @Override
  public AbTestServerDao abTestDao() {
    // Same lock-guarded lazy creation as horoscopeDao.
    if (_abTestServerDao != null) {
      return _abTestServerDao;
    } else {
      synchronized(this) {
        if(_abTestServerDao == null) {
          _abTestServerDao = new AbTestServerDaoImpl(this);
        }
        return _abTestServerDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so if one fails, none of the tables is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `horoscopes`");
      _db.execSQL("DELETE FROM `forecast_bean`");
      _db.execSQL("DELETE FROM `abtest_server_db`");
      _db.execSQL("DELETE FROM `user_horoscope`");
      _db.execSQL("DELETE FROM `collection`");
      _db.execSQL("DELETE FROM `sku_details`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete; without setTransactionSuccessful the deletes roll back.
      super.endTransaction();
      // Checkpoints the write-ahead log before VACUUM reclaims freed pages; SQLite cannot VACUUM
      // inside a transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The six tables whose changes notify observers; the names must match the entity tables
    // exactly.
    return new InvalidationTracker(this, "horoscopes","forecast_bean","abtest_server_db","user_horoscope","collection","sku_details");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version; the first string is the identity hash
    // also written into room_master_table, which RoomOpenHelper checks on open to detect a schema
    // built by different code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `horoscopes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `start_date` TEXT, `end_date` TEXT)");
        // A forecast row is unique per date and horoscope_id pair, so one date holds at most one
        // row per horoscope.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forecast_bean` (`date` TEXT NOT NULL, `horoscope_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`date`, `horoscope_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `abtest_server_db` (`product_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`product_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_horoscope` (`userkey` TEXT NOT NULL, `horoscopeId` INTEGER NOT NULL, PRIMARY KEY(`userkey`))");
        // order is a SQL keyword, so the backticks around column names are required here; rows are
        // keyed on title plus order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`title` TEXT NOT NULL, `order` TEXT NOT NULL, `content` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`title`, `order`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, `raw_price` TEXT, PRIMARY KEY(`sku`))");
        // Room's bookkeeping table keeps a single row, fixed at id 42, holding the schema's
        // identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"34e941c98330eaa54d598a5bc5593f62\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays, and the INSERT OR REPLACE in
        // createAllTables overwrites its row when the tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `horoscopes`");
        _db.execSQL("DROP TABLE IF EXISTS `forecast_bean`");
        _db.execSQL("DROP TABLE IF EXISTS `abtest_server_db`");
        _db.execSQL("DROP TABLE IF EXISTS `user_horoscope`");
        _db.execSQL("DROP TABLE IF EXISTS `collection`");
        _db.execSQL("DROP TABLE IF EXISTS `sku_details`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each callback registered on the database builder, in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before user callbacks run, so
        // those callbacks see an initialised database object.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo and compares it with the table as read from the
        // file; any difference in columns, types, nullability or keys aborts with
        // IllegalStateException listing both.
        final HashMap<String, TableInfo.Column> _columnsHoroscopeEntity = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type affinity, not-null and position in the primary key,
        // where 0 means not part of it; id is the only key column, at position 1.
        _columnsHoroscopeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHoroscopeEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHoroscopeEntity.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
        _columnsHoroscopeEntity.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoroscopeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoroscopeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHoroscopeEntity = new TableInfo("horoscopes", _columnsHoroscopeEntity, _foreignKeysHoroscopeEntity, _indicesHoroscopeEntity);
        final TableInfo _existingHoroscopeEntity = TableInfo.read(_db, "horoscopes");
        if (! _infoHoroscopeEntity.equals(_existingHoroscopeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle horoscopes(com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity).\n"
                  + " Expected:\n" + _infoHoroscopeEntity + "\n"
                  + " Found:\n" + _existingHoroscopeEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsForecastBean = new HashMap<String, TableInfo.Column>(3);
        // Positions 1 and 2 follow the order in PRIMARY KEY(date, horoscope_id).
        _columnsForecastBean.put("date", new TableInfo.Column("date", "TEXT", true, 1));
        _columnsForecastBean.put("horoscope_id", new TableInfo.Column("horoscope_id", "INTEGER", true, 2));
        _columnsForecastBean.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForecastBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForecastBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForecastBean = new TableInfo("forecast_bean", _columnsForecastBean, _foreignKeysForecastBean, _indicesForecastBean);
        final TableInfo _existingForecastBean = TableInfo.read(_db, "forecast_bean");
        if (! _infoForecastBean.equals(_existingForecastBean)) {
          throw new IllegalStateException("Migration didn't properly handle forecast_bean(com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.ForecastBean).\n"
                  + " Expected:\n" + _infoForecastBean + "\n"
                  + " Found:\n" + _existingForecastBean);
        }
        final HashMap<String, TableInfo.Column> _columnsAbTestServerEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsAbTestServerEntity.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1));
        _columnsAbTestServerEntity.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAbTestServerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAbTestServerEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAbTestServerEntity = new TableInfo("abtest_server_db", _columnsAbTestServerEntity, _foreignKeysAbTestServerEntity, _indicesAbTestServerEntity);
        final TableInfo _existingAbTestServerEntity = TableInfo.read(_db, "abtest_server_db");
        if (! _infoAbTestServerEntity.equals(_existingAbTestServerEntity)) {
          throw new IllegalStateException("Migration didn't properly handle abtest_server_db(com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity).\n"
                  + " Expected:\n" + _infoAbTestServerEntity + "\n"
                  + " Found:\n" + _existingAbTestServerEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsUserHoroscope = new HashMap<String, TableInfo.Column>(2);
        _columnsUserHoroscope.put("userkey", new TableInfo.Column("userkey", "TEXT", true, 1));
        // horoscopeId is NOT NULL but outside the key, hence true with position 0.
        _columnsUserHoroscope.put("horoscopeId", new TableInfo.Column("horoscopeId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserHoroscope = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserHoroscope = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserHoroscope = new TableInfo("user_horoscope", _columnsUserHoroscope, _foreignKeysUserHoroscope, _indicesUserHoroscope);
        final TableInfo _existingUserHoroscope = TableInfo.read(_db, "user_horoscope");
        if (! _infoUserHoroscope.equals(_existingUserHoroscope)) {
          throw new IllegalStateException("Migration didn't properly handle user_horoscope(com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope).\n"
                  + " Expected:\n" + _infoUserHoroscope + "\n"
                  + " Found:\n" + _existingUserHoroscope);
        }
        final HashMap<String, TableInfo.Column> _columnsCollectionBean = new HashMap<String, TableInfo.Column>(5);
        _columnsCollectionBean.put("title", new TableInfo.Column("title", "TEXT", true, 1));
        // Second in the composite key after title.
        _columnsCollectionBean.put("order", new TableInfo.Column("order", "TEXT", true, 2));
        _columnsCollectionBean.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsCollectionBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCollectionBean.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectionBean = new TableInfo("collection", _columnsCollectionBean, _foreignKeysCollectionBean, _indicesCollectionBean);
        final TableInfo _existingCollectionBean = TableInfo.read(_db, "collection");
        if (! _infoCollectionBean.equals(_existingCollectionBean)) {
          throw new IllegalStateException("Migration didn't properly handle collection(com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.CollectionBean).\n"
                  + " Expected:\n" + _infoCollectionBean + "\n"
                  + " Found:\n" + _existingCollectionBean);
        }
        final HashMap<String, TableInfo.Column> _columnsSkuDetail = new HashMap<String, TableInfo.Column>(3);
        _columnsSkuDetail.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsSkuDetail.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsSkuDetail.put("raw_price", new TableInfo.Column("raw_price", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkuDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkuDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkuDetail = new TableInfo("sku_details", _columnsSkuDetail, _foreignKeysSkuDetail, _indicesSkuDetail);
        final TableInfo _existingSkuDetail = TableInfo.read(_db, "sku_details");
        if (! _infoSkuDetail.equals(_existingSkuDetail)) {
          throw new IllegalStateException("Migration didn't properly handle sku_details(com.brirovia.fortune.face.feature.engine.billing.db.SkuDetail).\n"
                  + " Expected:\n" + _infoSkuDetail + "\n"
                  + " Found:\n" + _existingSkuDetail);
        }
      }
    }, "34e941c98330eaa54d598a5bc5593f62", "045827c7608d616d7f708015a966a6f0");
    // Passes the database name and the Room callback to the configured factory; the callback runs
    // when the returned helper opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public UserHoroscopeDao userHoroscopeDao() {
    // Same lock-guarded lazy creation as the other DAO accessors.
    if (_userHoroscopeDao != null) {
      return _userHoroscopeDao;
    } else {
      synchronized(this) {
        if(_userHoroscopeDao == null) {
          _userHoroscopeDao = new UserHoroscopeDaoImpl(this);
        }
        return _userHoroscopeDao;
      }
    }
  }
}
