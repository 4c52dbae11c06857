/*
 * Implements SelrivelDatabase for Room. createOpenHelper builds an SQLite helper whose delegate
 * creates tables on a new file, checks that the existing schema matches the entity definitions,
 * and stores the opened handle and starts the invalidation tracker on open. The tracker watches
 * the two entity tables, and clearAllTables empties them. Each DAO is built on first access and
 * reused afterwards.
 */
package com.selrivel.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.dao.NtripProviderDao_Impl
import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.dao.StaticPositionDao_Impl

@Suppress(names = ["DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SelrivelDatabase_Impl : SelrivelDatabase() {
  /**
   * Created on first use, then reused. Kotlin's default lazy is synchronized, so all threads get
   * the same instance.
   */
  private val _staticPositionDao: Lazy<StaticPositionDao> = lazy {
    StaticPositionDao_Impl(this)
  }

  private val _ntripProviderDao: Lazy<NtripProviderDao> = lazy {
    NtripProviderDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's version 1 must match the @Database version. The two strings passed after the
    // delegate are the hashes that RoomOpenHelper checks against the stored identity.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `static_position` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `ntrip_provider` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `url_address` TEXT NOT NULL, `ip_address` TEXT NOT NULL, `address_type` INTEGER NOT NULL, `port` INTEGER NOT NULL, `mountpoint` TEXT NOT NULL, `login` TEXT NOT NULL, `password` TEXT NOT NULL)")
        // A single row with a fixed id records the schema's identity hash, which is checked on
        // later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb887f009e579bf88e4fc880b6eec32f')")
      }

      // Only the two entity tables are dropped here. Registered callbacks are told of the
      // destructive migration afterwards.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `static_position`")
        db.execSQL("DROP TABLE IF EXISTS `ntrip_provider`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The handle is stored before the tracker starts, and both happen before user callbacks run,
      // so callbacks can query and observe changes.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // This runs before any migration step.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // For each table, this builds the expected TableInfo and compares it with the schema read
      // from the file. The first mismatch returns false with an Expected/Found message, and
      // RoomOpenHelper then refuses the open.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsStaticPosition = HashMap<String, TableInfo.Column>(6)
        // Primary key position 1 marks id as the only key column. Position 0 means a column is not
        // part of the key, and true means NOT NULL.
        _columnsStaticPosition.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("create_date", TableInfo.Column("create_date", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("altitude", TableInfo.Column("altitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected sets are empty, so adding a foreign key or an index to the table without
        // updating this check makes validation fail.
        val _foreignKeysStaticPosition = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStaticPosition = HashSet<TableInfo.Index>(0)
        val _infoStaticPosition = TableInfo("static_position", _columnsStaticPosition,
            _foreignKeysStaticPosition, _indicesStaticPosition)
        val _existingStaticPosition = TableInfo.read(db, "static_position")
        if (!_infoStaticPosition.equals(_existingStaticPosition)) {
          return RoomOpenHelper.ValidationResult(false, """
              |static_position(com.selrivel.data.db.entity.StaticPositionEntity).
              | Expected:
              |""".trimMargin() + _infoStaticPosition + """
              |
              | Found:
              |""".trimMargin() + _existingStaticPosition)
        }
        // This runs the same check for ntrip_provider's ten columns. Names, types and nullability
        // must match the CREATE statement above.
        val _columnsNtripProvider = HashMap<String, TableInfo.Column>(10)
        _columnsNtripProvider.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("url_address", TableInfo.Column("url_address", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("ip_address", TableInfo.Column("ip_address", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("address_type", TableInfo.Column("address_type", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("port", TableInfo.Column("port", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("mountpoint", TableInfo.Column("mountpoint", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("login", TableInfo.Column("login", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNtripProvider = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNtripProvider = HashSet<TableInfo.Index>(0)
        val _infoNtripProvider = TableInfo("ntrip_provider", _columnsNtripProvider,
            _foreignKeysNtripProvider, _indicesNtripProvider)
        val _existingNtripProvider = TableInfo.read(db, "ntrip_provider")
        if (!_infoNtripProvider.equals(_existingNtripProvider)) {
          return RoomOpenHelper.ValidationResult(false, """
              |ntrip_provider(com.selrivel.data.db.entity.NtripProviderEntity).
              | Expected:
              |""".trimMargin() + _infoNtripProvider + """
              |
              | Found:
              |""".trimMargin() + _existingNtripProvider)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "cb887f009e579bf88e4fc880b6eec32f", "cb31ae6d0cf9cf2f7fdae7f51f9b4625")
    // The helper takes the file name from the configuration and routes its lifecycle through the
    // RoomOpenHelper callback above.
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The tracker observes only the two entity tables. There are no shadow tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap = HashMap<String, String>(0)
    val _viewTables = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "static_position",
        "ntrip_provider")
  }

  public override fun clearAllTables() {
    // This throws if called on the main thread.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `static_position`")
      _db.execSQL("DELETE FROM `ntrip_provider`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A full WAL checkpoint runs before VACUUM. SQLite cannot VACUUM inside a transaction, so
      // VACUUM is skipped if one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each DAO class maps to the converters it needs.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(StaticPositionDao::class.java, StaticPositionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NtripProviderDao::class.java, NtripProviderDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migration specs or auto-migrations, so both collections are returned empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * These return the lazily created instances, so repeated calls give the same DAO object.
   */
  public override fun staticPositionDao(): StaticPositionDao = _staticPositionDao.value

  public override fun ntripProviderDao(): NtripProviderDao = _ntripProviderDao.value
}
