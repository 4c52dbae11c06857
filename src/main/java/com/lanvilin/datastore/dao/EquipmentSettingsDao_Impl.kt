/*
 * Stores and reads EquipmentSettings rows in the equipment_settings table of a Room database, with
 * each entity field held in one of fifteen columns. Writes go through three entity adapters and
 * one shared prepared statement, all built once in init; each write runs in its own transaction,
 * which commits only when setTransactionSuccessful is reached. Reads bind arguments into pooled
 * queries, walk a cursor and rebuild entities field by field. ConnectionType and
 * EquipmentProviderType pass both ways through one SelriVelConverter instance, so the strings
 * written and the strings compared in WHERE clauses come from the same calls. Every method blocks
 * the calling thread and checks first that it is not inside a suspending transaction.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import kotlin.jvm.JvmStatic

/**
 * Implements the abstract EquipmentSettingsDao against the single RoomDatabase given to the
 * constructor. The adapters and the shared statement are created eagerly in init and reused for
 * the object's whole life. Beyond that, methods keep no state between calls: each one acquires
 * what it needs and releases it before returning.
 */
@Suppress("unused")
@SuppressWarnings(value = ["unchecked", "deprecation"])
public class EquipmentSettingsDao_Impl(
  __db: RoomDatabase,
) : EquipmentSettingsDao() {
  /**
   * Database that every statement, cursor and transaction in this class goes through; assigned
   * once in init from the constructor argument of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the INSERT used by both insert and insertAll.
   */
  private val __insertionAdapterOfEquipmentSettings: EntityInsertionAdapter<EquipmentSettings>

  /**
   * Delete-by-id adapter used only by delete; it reads nothing from the entity except id.
   */
  private val __deletionAdapterOfEquipmentSettings: EntityDeletionOrUpdateAdapter<EquipmentSettings>

  /**
   * Full-row update adapter used only by update. It rewrites all fifteen columns of the row whose
   * id equals the entity's id.
   */
  private val __updateAdapterOfEquipmentSettings: EntityDeletionOrUpdateAdapter<EquipmentSettings>

  /**
   * Compiled DELETE shared across calls of deleteBySerialNumber. Because a single compiled
   * statement is shared, each use acquires it and must release it afterward.
   */
  private val __preparedStmtOfDeleteBySerialNumber: SharedSQLiteStatement

  /**
   * The one converter instance used by every bind and read path for ConnectionType and
   * EquipmentProviderType. It is created here rather than supplied by the database builder.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__db = __db
    // Insertion adapter; its createQuery and bind below must stay in step, placeholder for
    // placeholder.
    this.__insertionAdapterOfEquipmentSettings = object :
        EntityInsertionAdapter<EquipmentSettings>(__db) {
      // The column list fixes the bind indexes used in bind: index 1 is id, 7 is connection_type,
      // 10 is provider_type and 15 is actuator_type. Adding or reordering a column means changing
      // both the SQL and every bind index. nullif(?, 0) stores NULL when the bound id is 0, so id
      // 0 is written as NULL while id 7 is written as 7. OR ABORT makes a constraint conflict fail
      // the statement, and the failure throws out of insert or insertAll.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `equipment_settings` (`id`,`uri`,`org_id`,`name`,`description`,`equipment_stock_id`,`connection_type`,`connection_ip`,`connection_port`,`provider_type`,`kit_serial_number`,`ssid`,`esp_firmware_version`,`imu_firmware_version`,`actuator_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds all fifteen placeholders from the entity. Non-null fields are bound directly. Each
      // nullable field (description, connection_ip, connection_port, kit_serial_number, ssid and
      // both firmware versions) goes through bindNull when absent, so a missing value is stored as
      // SQL NULL.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        // id is always bound, even for a new entity; the nullif in the SQL is what turns 0 into
        // NULL. Any non-zero id is written as given and takes part in whatever constraints the
        // table enforces on id.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        // Int fields widen to Long for bindLong, so every Int value is written exactly; the read
        // paths narrow them back with getInt.
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpDescription)
        }
        statement.bindLong(6, entity.equipmentStockId.toLong())
        // connection_type and provider_type are stored as the strings SelriVelConverter produces.
        // Every read path converts them back with the matching to… method. A stored string the
        // converter cannot map therefore breaks reads, not writes.
        val _tmp: String = __selriVelConverter.fromConnectionType(entity.connectionType)
        statement.bindString(7, _tmp)
        val _tmpConnectionIp: String? = entity.connectionIp
        if (_tmpConnectionIp == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpConnectionIp)
        }
        // A port of 0 is stored as 0, not as NULL, because nullif applies only to the id
        // placeholder; only a null port binds NULL.
        val _tmpConnectionPort: Int? = entity.connectionPort
        if (_tmpConnectionPort == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpConnectionPort.toLong())
        }
        val _tmp_1: String = __selriVelConverter.fromEquipmentProviderType(entity.providerType)
        statement.bindString(10, _tmp_1)
        val _tmpKitSerialNumber: String? = entity.kitSerialNumber
        if (_tmpKitSerialNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpKitSerialNumber)
        }
        val _tmpSsid: String? = entity.ssid
        if (_tmpSsid == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpSsid)
        }
        val _tmpEspFirmwareVersion: String? = entity.espFirmwareVersion
        if (_tmpEspFirmwareVersion == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String? = entity.imuFirmwareVersion
        if (_tmpImuFirmwareVersion == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpImuFirmwareVersion)
        }
        statement.bindString(15, entity.actuatorType)
      }
    }
    // Only the id is bound. Two entities with the same id but different other fields therefore
    // delete the same row. handle returns the number of rows removed, 0 when no row has that id.
    this.__deletionAdapterOfEquipmentSettings = object :
        EntityDeletionOrUpdateAdapter<EquipmentSettings>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `equipment_settings` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfEquipmentSettings = object :
        EntityDeletionOrUpdateAdapter<EquipmentSettings>(__db) {
      // SET rewrites every column, id included, but the WHERE clause uses the same entity id, so
      // this update cannot change a row's key; it replaces all the other columns of the matching
      // row. OR ABORT makes a constraint failure throw instead of skipping the row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `equipment_settings` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`description` = ?,`equipment_stock_id` = ?,`connection_type` = ?,`connection_ip` = ?,`connection_port` = ?,`provider_type` = ?,`kit_serial_number` = ?,`ssid` = ?,`esp_firmware_version` = ?,`imu_firmware_version` = ?,`actuator_type` = ? WHERE `id` = ?"

      // Binds indexes 1 to 15 the same way the insert adapter does, then index 16 for the WHERE
      // clause. Here id at index 1 has no nullif around it. A change to one bind method must be
      // mirrored in the other.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpDescription)
        }
        statement.bindLong(6, entity.equipmentStockId.toLong())
        val _tmp: String = __selriVelConverter.fromConnectionType(entity.connectionType)
        statement.bindString(7, _tmp)
        val _tmpConnectionIp: String? = entity.connectionIp
        if (_tmpConnectionIp == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpConnectionIp)
        }
        val _tmpConnectionPort: Int? = entity.connectionPort
        if (_tmpConnectionPort == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpConnectionPort.toLong())
        }
        val _tmp_1: String = __selriVelConverter.fromEquipmentProviderType(entity.providerType)
        statement.bindString(10, _tmp_1)
        val _tmpKitSerialNumber: String? = entity.kitSerialNumber
        if (_tmpKitSerialNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpKitSerialNumber)
        }
        val _tmpSsid: String? = entity.ssid
        if (_tmpSsid == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpSsid)
        }
        val _tmpEspFirmwareVersion: String? = entity.espFirmwareVersion
        if (_tmpEspFirmwareVersion == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String? = entity.imuFirmwareVersion
        if (_tmpImuFirmwareVersion == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpImuFirmwareVersion)
        }
        statement.bindString(15, entity.actuatorType)
        // Index 16 fills WHERE `id` = ?. An entity whose id matches no stored row changes nothing,
        // and update then returns 0.
        statement.bindLong(16, entity.id.toLong())
      }
    }
    // Compiled once and handed out through acquire. It matches rows on the name column, so
    // deleteBySerialNumber removes every row whose name equals the given string, not one row by
    // key.
    this.__preparedStmtOfDeleteBySerialNumber = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "DELETE FROM equipment_settings WHERE name = ?"
    }
  }

  /**
   * Inserts all items in one transaction. If any insert throws, for example through OR ABORT on a
   * conflict, setTransactionSuccessful is skipped and endTransaction rolls back the whole batch,
   * so either every item is stored or none is. An empty list runs an empty transaction and stores
   * nothing. Generated keys are not returned; use insert when the new id is needed.
   */
  public override fun insertAll(items: List<EquipmentSettings>) {
    // Throws IllegalStateException if called from inside a suspending Room transaction; every
    // method here does blocking work on the caller's thread.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfEquipmentSettings.insert(items)
      // Marking success before endTransaction is what makes the transaction commit; without it,
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts one entity and returns the row id that SQLite reports for the new row. With id 0 the
   * id is bound as NULL, and the returned value is how a caller learns the key that was stored. A
   * conflict throws out of insertAndReturnId instead of returning.
   */
  public override fun insert(item: EquipmentSettings): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfEquipmentSettings.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      // The return inside try still runs the finally, so endTransaction commits after _result has
      // been captured.
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes the row whose id matches item.id and returns how many rows were removed. 0 means
   * nothing matched and is not treated as an error; no exception is raised for it.
   */
  public override fun delete(item: EquipmentSettings): Int {
    // _total collects the count the adapter reports; with a single entity it is just that one
    // count.
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfEquipmentSettings.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Overwrites the stored row that has item.id with every field of item and returns the number of
   * rows changed. 0 means no row had that id: nothing is written and no insert takes place.
   */
  public override fun update(item: EquipmentSettings): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle binds item through the update adapter's bind and runs the UPDATE once.
      _total += __updateAdapterOfEquipmentSettings.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every row whose name column equals deviceSerial and returns how many were deleted, 0
   * when none matched.
   */
  public override fun deleteBySerialNumber(deviceSerial: String): Int {
    __db.assertNotSuspendingTransaction()
    // The shared statement is acquired and bound before the transaction begins. The outer finally
    // releases it whether the delete succeeds, throws, or the transaction fails to begin, so the
    // next caller can acquire it again.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySerialNumber.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, deviceSerial)
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows the DELETE removed.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteBySerialNumber.release(_stmt)
    }
  }

  /**
   * Returns the first row whose equipment_stock_id matches. The SQL has no ORDER BY, so when
   * several rows share the stock id, SQLite decides which comes first. No match throws
   * IllegalStateException rather than returning null, so callers must know the row exists or catch
   * the exception.
   */
  public override fun getSettingsByStockId(equipmentStockId: Int): EquipmentSettings {
    val _sql: String = "SELECT e.* FROM equipment_settings e where e.equipment_stock_id = ?"
    // acquire takes a query from Room's shared pool, sized for one argument. The release in the
    // finally returns it to the pool, so the query must not be used after this method returns.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Index 1 fills the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, equipmentStockId.toLong())
    __db.assertNotSuspendingTransaction()
    // No cancellation signal is passed. The finally below closes the cursor on every exit,
    // including when mapping a row throws.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once per call, not once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a named column,
      // so each column the entity maps must exist in the table.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      val _result: EquipmentSettings
      // moveToFirst is false on an empty result, which leads to the throw below. When it is true
      // the cursor sits on the first row, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        // uri, name and actuator_type are assigned to non-null String locals. A NULL stored in any
        // of them makes the assignment throw NullPointerException, so these columns must always
        // hold values.
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        // Nullable columns are checked with isNull before reading, so a stored NULL becomes null
        // in the entity and never an empty string.
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmp: String
        // The raw stored string is mapped back through toConnectionType, the inverse of the
        // fromConnectionType call in the bind methods.
        _tmp = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        // The port is read with getInt only after isNull has ruled out NULL, so an absent port
        // stays null and a stored 0 stays 0.
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_1: String
        // provider_type follows the same path as connection_type, with its own converter pair.
        _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        // The arguments are positional, so this list must follow the order of the
        // EquipmentSettings constructor parameters, not the order of the columns in the table.
        _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
      } else {
        // An empty result cannot satisfy the non-null return type, so it becomes this exception
        // instead.
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
      }
      return _result
    } finally {
      // Closing the cursor and then releasing the pooled query happens on every exit, including
      // the throw above.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every row as a list, in whatever order the cursor yields them, since there is no ORDER
   * BY. An empty table gives an empty list, never null. All rows are built in memory at once, so
   * memory use grows with the size of the table.
   */
  public override fun getAllEquipmentSettings(): List<EquipmentSettings> {
    val _sql: String = "SELECT e.* FROM equipment_settings e"
    // Zero arguments: the SQL has no placeholders, so nothing is bound before the query runs.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      // The list is presized to the cursor's row count; for example, 12 rows give an initial
      // capacity of 12, so the loop never has to grow it.
      val _result: MutableList<EquipmentSettings> = ArrayList<EquipmentSettings>(_cursor.getCount())
      // The cursor starts before the first row, so moveToNext visits each row exactly once. It
      // returns false after the last row, and at once when the table is empty.
      while (_cursor.moveToNext()) {
        val _item: EquipmentSettings
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmp: String
        // The same per-row mapping as in getSettingsByStockId, repeated here; a change to the
        // column handling has to be made in every query method.
        _tmp = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        _item =
            EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
        // Rows are appended in cursor order, so list index 0 is the first row returned.
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up a row by matching deviceSerial against the name column, the same column
   * deleteBySerialNumber uses. Returns null when no row matches. If several rows share the name,
   * only the first one the cursor yields is returned.
   */
  public override fun getBySerialNumber(deviceSerial: String): EquipmentSettings? {
    val _sql: String = "SELECT e.* FROM equipment_settings e where name = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The string is bound as given, so the comparison uses SQLite's default case-sensitive text
    // equality.
    _statement.bindString(_argIndex, deviceSerial)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      // The result is nullable: an empty result yields null here, whereas getSettingsById and
      // getSettingsByStockId throw.
      val _result: EquipmentSettings?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
      } else {
        // null signals that no row has that name; nothing else in this method produces null.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Like getBySerialNumber, but also requires provider_type to equal the stored form of
   * providerType; returns null when no row matches both. The WHERE clause is the same as in
   * getPrevInstalledEquipment apart from the table alias, so both return the same row for the same
   * arguments.
   */
  public override
      fun getBySerialNumberAndProviderType(deviceSerial: String, providerType: EquipmentProviderType):
      EquipmentSettings? {
    val _sql: String =
        "SELECT e.* FROM equipment_settings e where name = ? and provider_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deviceSerial)
    // Bind order follows the order of ? in _sql: name first, then provider_type at index 2.
    _argIndex = 2
    // The enum argument is converted with fromEquipmentProviderType, the same call the bind
    // methods use on write. A row is found only when the string written for its provider type
    // equals the string produced here.
    val _tmp: String = __selriVelConverter.fromEquipmentProviderType(providerType)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      val _result: EquipmentSettings?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        // _tmp already holds the bound argument string, so the column reads use _tmp_1 and _tmp_2;
        // these are separate locals from the argument.
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp_1)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        // The stored provider type is converted back even though the WHERE clause already fixed
        // its string, so the entity carries the enum value.
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_2)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
      } else {
        // null when no row has both that name and that provider type.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fetches the row whose id equals id. Throws IllegalStateException when none exists; unlike the
   * lookups by name, there is no nullable variant here.
   */
  public override fun getSettingsById(id: Int): EquipmentSettings {
    val _sql: String = "SELECT e.* FROM equipment_settings e where e.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The Int id is widened to Long for the bind, matching how the adapters write id.
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      val _result: EquipmentSettings
      // With a matching id the cursor lands on that row; any further rows with the same id would
      // be ignored.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
      } else {
        // Reached when no row has this id; the pooled query and cursor are still released by the
        // finally.
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Finds a row by name and provider type and returns null when there is none. It binds name and
   * then the converted provider type, exactly as getBySerialNumberAndProviderType does.
   */
  public override
      fun getPrevInstalledEquipment(name: String, providerType: EquipmentProviderType):
      EquipmentSettings? {
    val _sql: String =
        "SELECT e.* FROM equipment_settings e where e.name = ? and e.provider_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, name)
    _argIndex = 2
    // The same conversion as the write path, so the comparison is between identical string forms.
    val _tmp: String = __selriVelConverter.fromEquipmentProviderType(providerType)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor, "connection_type")
      val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
      val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor, "connection_port")
      val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
      val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor, "kit_serial_number")
      val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
      val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "esp_firmware_version")
      val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
          "imu_firmware_version")
      val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
      val _result: EquipmentSettings?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        // As in the other two-argument lookup, _tmp holds the argument, so the row's strings go to
        // _tmp_1 and _tmp_2.
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType)
        val _tmpConnectionType: ConnectionType
        _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp_1)
        val _tmpConnectionIp: String?
        if (_cursor.isNull(_cursorIndexOfConnectionIp)) {
          _tmpConnectionIp = null
        } else {
          _tmpConnectionIp = _cursor.getString(_cursorIndexOfConnectionIp)
        }
        val _tmpConnectionPort: Int?
        if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
          _tmpConnectionPort = null
        } else {
          _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
        }
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfProviderType)
        val _tmpProviderType: EquipmentProviderType
        _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_2)
        val _tmpKitSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) {
          _tmpKitSerialNumber = null
        } else {
          _tmpKitSerialNumber = _cursor.getString(_cursorIndexOfKitSerialNumber)
        }
        val _tmpSsid: String?
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid)
        }
        val _tmpEspFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
          _tmpEspFirmwareVersion = null
        } else {
          _tmpEspFirmwareVersion = _cursor.getString(_cursorIndexOfEspFirmwareVersion)
        }
        val _tmpImuFirmwareVersion: String?
        if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
          _tmpImuFirmwareVersion = null
        } else {
          _tmpImuFirmwareVersion = _cursor.getString(_cursorIndexOfImuFirmwareVersion)
        }
        val _tmpActuatorType: String
        _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
        _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
      } else {
        // null when no row has both the name and the provider type.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs a query that the caller builds and maps its first row through the converter below, which
   * tolerates missing columns. The SQL and its arguments come entirely from the SimpleSQLiteQuery,
   * and columns are matched by name, so the query should select columns named like those of
   * equipment_settings. An empty result throws IllegalStateException; extra rows are ignored.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): EquipmentSettings {
    __db.assertNotSuspendingTransaction()
    // Here query names both the parameter and the imported function; the four-argument call goes
    // to the function. No pooled RoomSQLiteQuery is involved, so only the cursor needs closing.
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      if (_cursor.moveToFirst()) {
        // The cursor is already on the first row when it is handed over; the converter reads the
        // current row and does not move the cursor.
        return __entityCursorConverter_comLanvilinDatastoreModelEquipmentSettings(_cursor)
      } else {
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the text in column 0 of the first row, or null when the result is empty or that value
   * is NULL. The column is taken by position, not by name, so the caller's query must select the
   * wanted value first; for example, a query selecting only uri returns the uri of the first row.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      // An empty result and a NULL value both give null, so the caller cannot tell them apart from
      // the return value alone.
      val _result: String?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getString(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as an Int, or 0 when the result is empty. Since 0 can also
   * be a stored value, a return of 0 does not by itself show whether a row was found. As in
   * runQueryUri, position 0 must hold the wanted value.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        // The value is read with getInt without an isNull check.
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Maps the cursor's current row to an entity for runQuery, whose column set is not known in
   * advance. getColumnIndex returns -1 for an absent column instead of throwing, and each field
   * then falls back: Int fields become 0, nullable fields become null, and the non-null uri, name,
   * connection_type, provider_type and actuator_type throw IllegalStateException through error().
   * For example, selecting only id, uri, name, connection_type, provider_type and actuator_type
   * yields an entity with org_id 0, equipment_stock_id 0 and every nullable field null.
   */
  private
      fun __entityCursorConverter_comLanvilinDatastoreModelEquipmentSettings(cursor: Cursor):
      EquipmentSettings {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfDescription: Int = getColumnIndex(cursor, "description")
    val _cursorIndexOfEquipmentStockId: Int = getColumnIndex(cursor, "equipment_stock_id")
    val _cursorIndexOfConnectionType: Int = getColumnIndex(cursor, "connection_type")
    val _cursorIndexOfConnectionIp: Int = getColumnIndex(cursor, "connection_ip")
    val _cursorIndexOfConnectionPort: Int = getColumnIndex(cursor, "connection_port")
    val _cursorIndexOfProviderType: Int = getColumnIndex(cursor, "provider_type")
    val _cursorIndexOfKitSerialNumber: Int = getColumnIndex(cursor, "kit_serial_number")
    val _cursorIndexOfSsid: Int = getColumnIndex(cursor, "ssid")
    val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndex(cursor, "esp_firmware_version")
    val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndex(cursor, "imu_firmware_version")
    val _cursorIndexOfActuatorType: Int = getColumnIndex(cursor, "actuator_type")
    val _tmpId: Int
    // A missing id column yields 0, the value the insert SQL binds as NULL, so such an entity
    // passed to insert is not written with id 0.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // Reached when the result has no uri column; error() throws IllegalStateException with the
      // message shown.
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrgId: Int
    // org_id defaults to 0 when absent, the same fallback as id and equipment_stock_id.
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    // Two separate checks apply: -1 means the column is absent from the result, and isNull means
    // it is present but NULL; both give null.
    val _tmpDescription: String?
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null
    } else {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription)
      }
    }
    val _tmpEquipmentStockId: Int
    if (_cursorIndexOfEquipmentStockId == -1) {
      _tmpEquipmentStockId = 0
    } else {
      _tmpEquipmentStockId = cursor.getInt(_cursorIndexOfEquipmentStockId)
    }
    // toConnectionType is called only when the column exists; a column that is present still goes
    // through the converter, so its stored string is handled the same way as in the typed queries.
    val _tmpConnectionType: ConnectionType
    if (_cursorIndexOfConnectionType == -1) {
      error("Missing value for a NON-NULL column 'connection_type', found NULL value instead.")
    } else {
      val _tmp: String
      _tmp = cursor.getString(_cursorIndexOfConnectionType)
      _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
    }
    // connection_ip follows the same absent-or-NULL rule as description.
    val _tmpConnectionIp: String?
    if (_cursorIndexOfConnectionIp == -1) {
      _tmpConnectionIp = null
    } else {
      if (cursor.isNull(_cursorIndexOfConnectionIp)) {
        _tmpConnectionIp = null
      } else {
        _tmpConnectionIp = cursor.getString(_cursorIndexOfConnectionIp)
      }
    }
    // The port is nullable here too, so an absent column and a NULL value both leave it null
    // rather than 0.
    val _tmpConnectionPort: Int?
    if (_cursorIndexOfConnectionPort == -1) {
      _tmpConnectionPort = null
    } else {
      if (cursor.isNull(_cursorIndexOfConnectionPort)) {
        _tmpConnectionPort = null
      } else {
        _tmpConnectionPort = cursor.getInt(_cursorIndexOfConnectionPort)
      }
    }
    // Like connection_type, provider_type cannot default; its absence throws before any entity is
    // built.
    val _tmpProviderType: EquipmentProviderType
    if (_cursorIndexOfProviderType == -1) {
      error("Missing value for a NON-NULL column 'provider_type', found NULL value instead.")
    } else {
      val _tmp_1: String
      _tmp_1 = cursor.getString(_cursorIndexOfProviderType)
      _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
    }
    // The remaining nullable strings use the same two-step check.
    val _tmpKitSerialNumber: String?
    if (_cursorIndexOfKitSerialNumber == -1) {
      _tmpKitSerialNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfKitSerialNumber)) {
        _tmpKitSerialNumber = null
      } else {
        _tmpKitSerialNumber = cursor.getString(_cursorIndexOfKitSerialNumber)
      }
    }
    val _tmpSsid: String?
    if (_cursorIndexOfSsid == -1) {
      _tmpSsid = null
    } else {
      if (cursor.isNull(_cursorIndexOfSsid)) {
        _tmpSsid = null
      } else {
        _tmpSsid = cursor.getString(_cursorIndexOfSsid)
      }
    }
    val _tmpEspFirmwareVersion: String?
    if (_cursorIndexOfEspFirmwareVersion == -1) {
      _tmpEspFirmwareVersion = null
    } else {
      if (cursor.isNull(_cursorIndexOfEspFirmwareVersion)) {
        _tmpEspFirmwareVersion = null
      } else {
        _tmpEspFirmwareVersion = cursor.getString(_cursorIndexOfEspFirmwareVersion)
      }
    }
    val _tmpImuFirmwareVersion: String?
    if (_cursorIndexOfImuFirmwareVersion == -1) {
      _tmpImuFirmwareVersion = null
    } else {
      if (cursor.isNull(_cursorIndexOfImuFirmwareVersion)) {
        _tmpImuFirmwareVersion = null
      } else {
        _tmpImuFirmwareVersion = cursor.getString(_cursorIndexOfImuFirmwareVersion)
      }
    }
    val _tmpActuatorType: String
    // actuator_type is the last required column; it is read without an isNull check, so a stored
    // NULL fails on assignment to the non-null local.
    if (_cursorIndexOfActuatorType == -1) {
      error("Missing value for a NON-NULL column 'actuator_type', found NULL value instead.")
    } else {
      _tmpActuatorType = cursor.getString(_cursorIndexOfActuatorType)
    }
    // The arguments are positional, in the same order as in the typed query methods.
    val _entity: EquipmentSettings =
        EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
    return _entity
  }

  public companion object {
    /**
     * Empty because SelriVelConverter is created by this DAO itself, so nothing has to be
     * registered on the database builder for it.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
