/*
 * Defines the concrete Room database behind SelrivelDatabase: a five-table SQLite schema at
 * version 8, its creation and teardown, schema validation, table-change tracking and access to one
 * DAO per table. Room calls createOpenHelper while opening. That wraps the schema callbacks in a
 * RoomOpenHelper, which creates, migrates or validates the file and then runs onOpen. Three pieces
 * must describe the same tables and stay in step: the CREATE statements, the column maps in
 * onValidateSchema, and the table names given to the InvalidationTracker and clearAllTables. Each
 * DAO is built lazily, once, with this database as its owner.
 */
package com.selrivel.device.controller.db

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

import com.selrivel.device.controller.db.dao.DeviceDao
import com.selrivel.device.controller.db.dao.DeviceDao_Impl
import com.selrivel.device.controller.db.dao.FirmwareDao
import com.selrivel.device.controller.db.dao.FirmwareDao_Impl
import com.selrivel.device.controller.db.dao.NtripProviderDao
import com.selrivel.device.controller.db.dao.NtripProviderDao_Impl
import com.selrivel.device.controller.db.dao.QualityTestResultDao
import com.selrivel.device.controller.db.dao.QualityTestResultDao_Impl
import com.selrivel.device.controller.db.dao.StaticPositionDao
import com.selrivel.device.controller.db.dao.StaticPositionDao_Impl

@Suppress("ClassName")
public class SelrivelDatabase_Impl : SelrivelDatabase() {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls to deviceDao() still
     * share a single DeviceDao_Impl. Each of the other four DAO fields follows the same pattern.
     */
    private val _deviceDao: Lazy<DeviceDao> = lazy {
        DeviceDao_Impl(this)
    }

    private val _qualityTestResultDao: Lazy<QualityTestResultDao> = lazy {
        QualityTestResultDao_Impl(this)
    }

    private val _firmwareDao: Lazy<FirmwareDao> = lazy {
        FirmwareDao_Impl(this)
    }

    private val _staticPositionDao: Lazy<StaticPositionDao> = lazy {
        StaticPositionDao_Impl(this)
    }

    private val _ntripProviderDao: Lazy<NtripProviderDao> = lazy {
        NtripProviderDao_Impl(this)
    }

    /**
     * Room calls this once while building the database. The returned helper opens the file on
     * first access, and only then do the Delegate callbacks below run.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The number given to Delegate is the schema version. When the file's stored version is
        // lower, RoomOpenHelper looks for migrations or falls back to dropAllTables plus
        // createAllTables. The first string after the delegate must equal the value that
        // createAllTables writes into room_master_table.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(8) {
            // Runs only when the database file is new, or after dropAllTables. IF NOT EXISTS makes
            // a repeat run leave existing tables alone. Every column type and NOT NULL flag here
            // must match the maps in onValidateSchema, or validation fails right after creation.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `StoredDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `ip` TEXT NOT NULL, `device_mode` TEXT NOT NULL, `status_flags` TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `quality_test_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `test_name` TEXT NOT NULL, `test_packet_count` INTEGER NOT NULL, `test_status` TEXT, `test_pass` INTEGER NOT NULL, `test_pass_time` INTEGER NOT NULL, `test_value_long` INTEGER NOT NULL, `test_value_string` TEXT NOT NULL)")
                // In this table, every column except id may hold NULL, and onValidateSchema
                // expects the same.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FirmwarePackDto` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fwVersion` TEXT, `url` TEXT, `partitionName` TEXT, `isActive` INTEGER, `releaseNotes` TEXT, `fileName` TEXT, `rolloutStatus` TEXT, `rolloutPartList` TEXT)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `StaticPosition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL)")
                // Unlike FirmwarePackDto, every column in NtripPreset is NOT NULL, so inserting a
                // row with any null field fails at the SQLite level.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NtripPreset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `country` TEXT NOT NULL, `email` TEXT NOT NULL, `mountPoint` TEXT NOT NULL, `region` TEXT NOT NULL, `registrationLink` TEXT NOT NULL, `rolloutPartList` TEXT NOT NULL, `serverIp` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `addressType` INTEGER NOT NULL, `port` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `isRadioMode` INTEGER NOT NULL)")
                // room_master_table holds a single row under a fixed id. INSERT OR REPLACE
                // overwrites that row in place, so running createAllTables again after a drop
                // updates the stored value rather than adding a second row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd41776da30967514420337ab0af80781')")
            }

            // Drops the five entity tables but not room_master_table, because the next
            // createAllTables replaces its row anyway. Stored rows are lost when this runs.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `StoredDevice`")
                db.execSQL("DROP TABLE IF EXISTS `quality_test_result`")
                db.execSQL("DROP TABLE IF EXISTS `FirmwarePackDto`")
                db.execSQL("DROP TABLE IF EXISTS `StaticPosition`")
                db.execSQL("DROP TABLE IF EXISTS `NtripPreset`")
                // mCallbacks may be null when no callbacks were registered. In that case the
                // notification loop is skipped and only the drops take effect.
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            // Called after createAllTables on a brand-new database. It only forwards the event to
            // the registered RoomDatabase callbacks, in list order.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            // Runs on every open, after creation, migration or validation have succeeded.
            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the connection before anything else, so the tracker setup and the user
                // callbacks that follow see a database that counts as open.
                mDatabase = db
                // Prepares the invalidation tracker on this connection. Without it, observers of
                // the five tables would not be told about changes.
                internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            // Runs before any migration step. None of the tables made in createAllTables is an FTS
            // table, so this finds no sync triggers from this schema to remove.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Nothing has to be rebuilt after migrations, because no FTS sync triggers or views
            // are part of this schema.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Compares each table as it should be against what TableInfo.read finds in the file.
            // Tables are checked in this order: StoredDevice, quality_test_result,
            // FirmwarePackDto, StaticPosition, NtripPreset. The first mismatch returns a failure
            // whose message holds both the expected and the found description, so later tables are
            // not checked.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity argument equals the table's column count, here 5. The other tables
                // follow suit: 9, 9, 7 and 16.
                val _columnsStoredDevice: HashMap<String, TableInfo.Column> = HashMap(5)
                // The arguments are column name, SQL type, not-null flag, primary-key position,
                // default value, and origin. A position of 1 marks the only primary-key column,
                // and 0 on the other columns means they are not part of the key.
                _columnsStoredDevice.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStoredDevice.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStoredDevice.put("ip", TableInfo.Column("ip", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStoredDevice.put("device_mode", TableInfo.Column("device_mode", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStoredDevice.put("status_flags", TableInfo.Column("status_flags", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // These empty sets mean the file's table must have no foreign keys and no indices
                // either. Adding an index to the entity requires one both here and in the CREATE
                // statements.
                val _foreignKeysStoredDevice: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesStoredDevice: HashSet<TableInfo.Index> = HashSet(0)
                val _infoStoredDevice: TableInfo = TableInfo("StoredDevice", _columnsStoredDevice,
                        _foreignKeysStoredDevice, _indicesStoredDevice)
                // Reads the actual layout from SQLite, so a file written by an older schema with
                // the same version number is caught here.
                val _existingStoredDevice: TableInfo = TableInfo.read(db, "StoredDevice")
                // Any difference counts as a mismatch, for example a column that is nullable on
                // one side only, or a different type name.
                if (!_infoStoredDevice.equals(_existingStoredDevice)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("""
                            |StoredDevice(com.selrivel.device.controller.db.entity.StoredDevice).
                            | Expected:
                            |""".trimMargin() + _infoStoredDevice + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStoredDevice))
                }
                val _columnsQualityTestResult: HashMap<String, TableInfo.Column> = HashMap(9)
                _columnsQualityTestResult.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("device_id", TableInfo.Column("device_id", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_name", TableInfo.Column("test_name", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_packet_count",
                        TableInfo.Column("test_packet_count", "INTEGER", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                // test_status is the only column of quality_test_result declared without NOT NULL,
                // matching the CREATE statement.
                _columnsQualityTestResult.put("test_status", TableInfo.Column("test_status", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_pass", TableInfo.Column("test_pass", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_pass_time",
                        TableInfo.Column("test_pass_time", "INTEGER", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_value_long",
                        TableInfo.Column("test_value_long", "INTEGER", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityTestResult.put("test_value_string",
                        TableInfo.Column("test_value_string", "TEXT", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysQualityTestResult: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesQualityTestResult: HashSet<TableInfo.Index> = HashSet(0)
                val _infoQualityTestResult: TableInfo = TableInfo("quality_test_result",
                        _columnsQualityTestResult, _foreignKeysQualityTestResult,
                        _indicesQualityTestResult)
                val _existingQualityTestResult: TableInfo = TableInfo.read(db,
                        "quality_test_result")
                if (!_infoQualityTestResult.equals(_existingQualityTestResult)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("""
                            |quality_test_result(com.selrivel.device.controller.db.entity.QualityTestResult).
                            | Expected:
                            |""".trimMargin() + _infoQualityTestResult + """
                            |
                            | Found:
                            |""".trimMargin() + _existingQualityTestResult))
                }
                // Nine columns, and all but id are declared nullable, including isActive.
                val _columnsFirmwarePackDto: HashMap<String, TableInfo.Column> = HashMap(9)
                _columnsFirmwarePackDto.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("fwVersion", TableInfo.Column("fwVersion", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("partitionName",
                        TableInfo.Column("partitionName", "TEXT", false, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("isActive", TableInfo.Column("isActive", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("releaseNotes", TableInfo.Column("releaseNotes", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("fileName", TableInfo.Column("fileName", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("rolloutStatus",
                        TableInfo.Column("rolloutStatus", "TEXT", false, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsFirmwarePackDto.put("rolloutPartList",
                        TableInfo.Column("rolloutPartList", "TEXT", false, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFirmwarePackDto: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesFirmwarePackDto: HashSet<TableInfo.Index> = HashSet(0)
                val _infoFirmwarePackDto: TableInfo = TableInfo("FirmwarePackDto",
                        _columnsFirmwarePackDto, _foreignKeysFirmwarePackDto,
                        _indicesFirmwarePackDto)
                val _existingFirmwarePackDto: TableInfo = TableInfo.read(db, "FirmwarePackDto")
                if (!_infoFirmwarePackDto.equals(_existingFirmwarePackDto)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("""
                            |FirmwarePackDto(com.selrivel.device.controller.db.entity.FirmwarePackDto).
                            | Expected:
                            |""".trimMargin() + _infoFirmwarePackDto + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFirmwarePackDto))
                }
                // The create_date column is snake_case while deviceId is camelCase. Both spellings
                // must stay exactly as in the CREATE statement.
                val _columnsStaticPosition: HashMap<String, TableInfo.Column> = HashMap(7)
                _columnsStaticPosition.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("create_date", TableInfo.Column("create_date", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("latitude", TableInfo.Column("latitude", "REAL", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("longitude", TableInfo.Column("longitude", "REAL", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStaticPosition.put("altitude", TableInfo.Column("altitude", "REAL", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysStaticPosition: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesStaticPosition: HashSet<TableInfo.Index> = HashSet(0)
                val _infoStaticPosition: TableInfo = TableInfo("StaticPosition",
                        _columnsStaticPosition, _foreignKeysStaticPosition, _indicesStaticPosition)
                val _existingStaticPosition: TableInfo = TableInfo.read(db, "StaticPosition")
                if (!_infoStaticPosition.equals(_existingStaticPosition)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("""
                            |StaticPosition(com.selrivel.device.controller.db.entity.StaticPosition).
                            | Expected:
                            |""".trimMargin() + _infoStaticPosition + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStaticPosition))
                }
                // Sixteen columns, all not-null. The capacity of 16 matches that count.
                val _columnsNtripPreset: HashMap<String, TableInfo.Column> = HashMap(16)
                _columnsNtripPreset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("createTime", TableInfo.Column("createTime", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("country", TableInfo.Column("country", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("mountPoint", TableInfo.Column("mountPoint", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("region", TableInfo.Column("region", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("registrationLink",
                        TableInfo.Column("registrationLink", "TEXT", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("rolloutPartList",
                        TableInfo.Column("rolloutPartList", "TEXT", true, 0, null,
                                TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("serverIp", TableInfo.Column("serverIp", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("addressType", TableInfo.Column("addressType", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("port", TableInfo.Column("port", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("username", TableInfo.Column("username", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("password", TableInfo.Column("password", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNtripPreset.put("isRadioMode", TableInfo.Column("isRadioMode", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysNtripPreset: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesNtripPreset: HashSet<TableInfo.Index> = HashSet(0)
                val _infoNtripPreset: TableInfo = TableInfo("NtripPreset", _columnsNtripPreset,
                        _foreignKeysNtripPreset, _indicesNtripPreset)
                val _existingNtripPreset: TableInfo = TableInfo.read(db, "NtripPreset")
                if (!_infoNtripPreset.equals(_existingNtripPreset)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("""
                            |NtripPreset(com.selrivel.device.controller.db.entity.NtripPreset).
                            | Expected:
                            |""".trimMargin() + _infoNtripPreset + """
                            |
                            | Found:
                            |""".trimMargin() + _existingNtripPreset))
                }
                // Reached only when all five tables match, and RoomOpenHelper then lets the open
                // continue to onOpen.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "d41776da30967514420337ab0af80781", "4f56e1f56b31181c72f7700a175e3eda")
        // Combines the app context, the database name from the configuration and the callback
        // built above. A null name in the configuration gives an in-memory database.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // Uses the factory from the configuration, so a different SQLite helper factory can be
        // supplied there without changing this code.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Invalidation tracking covers only the tables listed here. A new entity table must be added
     * to this list, or its observers never fire.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "StoredDevice",
                "quality_test_result", "FirmwarePackDto", "StaticPosition", "NtripPreset")
    }

    /**
     * Empties all five tables while keeping their structure and the row in room_master_table.
     */
    public override fun clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread()
        // Gets the writable connection before the transaction starts, because the finally block
        // still needs it after endTransaction.
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // The five deletes run in one transaction. If any of them throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back, and every table
            // keeps its rows.
            super.beginTransaction()
            // A DELETE with no WHERE clause keeps AUTOINCREMENT counters. If the largest id was 7,
            // the next inserted row still gets 8 rather than 1.
            _db.execSQL("DELETE FROM `StoredDevice`")
            _db.execSQL("DELETE FROM `quality_test_result`")
            _db.execSQL("DELETE FROM `FirmwarePackDto`")
            _db.execSQL("DELETE FROM `StaticPosition`")
            _db.execSQL("DELETE FROM `NtripPreset`")
            super.setTransactionSuccessful()
        } finally {
            // Runs on both success and failure, so the checkpoint and the VACUUM check below
            // follow a rollback too.
            super.endTransaction()
            // The cursor is closed right away because only the checkpoint side effect is wanted:
            // it moves the write-ahead log back into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. When clearAllTables was called within an
            // outer transaction, the VACUUM step is skipped and the space of the deleted rows is
            // not reclaimed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room checks these
     * against the converters registered in the configuration.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap.put(DeviceDao::class.java, DeviceDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(QualityTestResultDao::class.java,
                QualityTestResultDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FirmwareDao::class.java, FirmwareDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(StaticPositionDao::class.java,
                StaticPositionDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(NtripProviderDao::class.java,
                NtripProviderDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * The returned set is empty because getAutoMigrations provides no automatic migrations that
     * could need a spec.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    /**
     * The returned list is empty, so any move from an older version to 8 relies on migrations from
     * the configuration or on the destructive dropAllTables path.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * The first call builds the DAO, and every later call returns that same instance. The four
     * accessors below work the same way.
     */
    override fun deviceDao(): DeviceDao = _deviceDao.value

    override fun qualityTestResultDao(): QualityTestResultDao = _qualityTestResultDao.value

    override fun firmwareDao(): FirmwareDao = _firmwareDao.value

    override fun staticPositionDao(): StaticPositionDao = _staticPositionDao.value

    override fun ntripProviderDao(): NtripProviderDao = _ntripProviderDao.value
}
