/*
 * Maps EquipmentStock objects to and from rows of the equipment_stock table through a
 * RoomDatabase. Every write path runs inside its own begin/setTransactionSuccessful/end
 * transaction. These write paths are the three entity adapters and the three shared statements
 * built in init. A thrown exception therefore ends that call's transaction without success, and
 * nothing is committed. Enum-typed fields cross the boundary as text through one SelriVelConverter
 * instance, which both the bind code and the cursor readers use. Fixed-SQL reads resolve columns
 * strictly by name, while caller-supplied queries go through a lenient mapper that tolerates
 * absent columns. Every public method asserts it is not inside a suspending transaction before it
 * touches the database.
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
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.EquipmentStock
import kotlin.jvm.JvmStatic

/**
 * Implements the abstract EquipmentStockDao against the RoomDatabase passed in. Every adapter and
 * shared statement is created once in init and reused for the lifetime of this instance.
 */
@Suppress("CanBeParameter", "CAST_NEVER_SUCCEEDS", "SENSELESS_COMPARISON", "NON_NULL_CAST_FOR_PLATFORM_TYPE")
class EquipmentStockDao_Impl(
  private val db: RoomDatabase,
) : EquipmentStockDao() {
  /**
   * Shared by every bind and every cursor read, so enum text written by one path is parsed back by
   * the same converter instance.
   */
  private val selriVelConverter: SelriVelConverter = SelriVelConverter()

  /**
   * Writes whole entities; insert and insertAll both go through this adapter, so they share its
   * conflict behaviour.
   */
  private val insertionAdapterOfEquipmentStock: EntityInsertionAdapter<EquipmentStock>

  /**
   * Matches rows on the id column alone; every other field of the passed entity is ignored.
   */
  private val deletionAdapterOfEquipmentStock: EntityDeletionOrUpdateAdapter<EquipmentStock>

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private val updateAdapterOfEquipmentStock: EntityDeletionOrUpdateAdapter<EquipmentStock>

  /**
   * Each shared statement is acquired for a single call and released in a finally block
   * afterwards, which lets the next call reuse the same compiled SQL.
   */
  private val __preparedStmtOfInsertCustomerStock: SharedSQLiteStatement

  private val __preparedStmtOfSetStockAsClientConfigured: SharedSQLiteStatement

  private val __preparedStmtOfUpdateForDelete: SharedSQLiteStatement
  init {
    this.insertionAdapterOfEquipmentStock = object : EntityInsertionAdapter<EquipmentStock>(db) {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 is written with a NULL
      // id rather than a literal 0. OR REPLACE means that a conflict on a key or unique constraint
      // deletes the existing row and writes this one, so the insert methods never fail on a
      // duplicate.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `equipment_stock` (`id`,`uri`,`org_id`,`equipment_type`,`name`,`batch_number`,`serial_number`,`firmware_number`,`hardware_number`,`lifecycle_stage`,`owner_id`,`dealer_id`,`order_number`,`order_external_number`,`activation_method`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 16 follow the column list in createQuery exactly. Reordering either side
      // without the other would shift values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        // Enum to text through the converter. insertCustomerStock and the update adapter use the
        // same call, so stored values match across all write paths.
        val _tmp: String = selriVelConverter.fromEquipmentType(entity.equipmentType)
        statement.bindString(4, _tmp)
        statement.bindString(5, entity.name)
        val _tmpBatchNumber: String? = entity.batchNumber
        // Nullable fields bind SQL NULL explicitly because a Kotlin null cannot be passed to
        // bindString. The same pattern repeats for every nullable column below.
        if (_tmpBatchNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpBatchNumber)
        }
        statement.bindString(7, entity.serialNumber)
        val _tmpFirmwareNumber: String? = entity.firmwareNumber
        if (_tmpFirmwareNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirmwareNumber)
        }
        val _tmpHardwareNumber: String? = entity.hardwareNumber
        if (_tmpHardwareNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpHardwareNumber)
        }
        // The lifecycle stage is converted only when present. A null stage is stored as NULL and
        // never reaches the converter.
        val _tmpLifecycleStage: EquipmentLifecycleStage? = entity.lifecycleStage
        if (_tmpLifecycleStage == null) {
          statement.bindNull(10)
        } else {
          val _tmp_1: String = selriVelConverter.fromEquipmentLifecycleStage(_tmpLifecycleStage)
          statement.bindString(10, _tmp_1)
        }
        val _tmpOwnerId: Int? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpOwnerId.toLong())
        }
        val _tmpDealerId: Int? = entity.dealerId
        if (_tmpDealerId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDealerId.toLong())
        }
        val _tmpOrderNumber: Int? = entity.orderNumber
        if (_tmpOrderNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpOrderNumber.toLong())
        }
        val _tmpOrderExternalNumber: Int? = entity.orderExternalNumber
        if (_tmpOrderExternalNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpOrderExternalNumber.toLong())
        }
        val _tmp_2: String = selriVelConverter.fromActivationMethod(entity.activationMethod)
        statement.bindString(15, _tmp_2)
        // status is always bound from the entity. insertCustomerStock, by contrast, does not list
        // status, so that column takes whatever the table defaults to.
        statement.bindLong(16, entity.status.toLong())
      }
    }
    this.deletionAdapterOfEquipmentStock = object : EntityDeletionOrUpdateAdapter<EquipmentStock>(db)
        {
      // Only the id placeholder exists, so two entities with the same id delete the same row.
      protected override fun createQuery(): String = "DELETE FROM `equipment_stock` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.updateAdapterOfEquipmentStock = object : EntityDeletionOrUpdateAdapter<EquipmentStock>(db)
        {
      // OR ABORT makes a constraint conflict fail this statement with an exception. That exception
      // ends the surrounding transaction in update without success.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `equipment_stock` SET `id` = ?,`uri` = ?,`org_id` = ?,`equipment_type` = ?,`name` = ?,`batch_number` = ?,`serial_number` = ?,`firmware_number` = ?,`hardware_number` = ?,`lifecycle_stage` = ?,`owner_id` = ?,`dealer_id` = ?,`order_number` = ?,`order_external_number` = ?,`activation_method` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        // Position 1 writes back the same id that position 17 matches on, so the key never changes
        // through this adapter.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        val _tmp: String = selriVelConverter.fromEquipmentType(entity.equipmentType)
        statement.bindString(4, _tmp)
        statement.bindString(5, entity.name)
        val _tmpBatchNumber: String? = entity.batchNumber
        if (_tmpBatchNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpBatchNumber)
        }
        statement.bindString(7, entity.serialNumber)
        val _tmpFirmwareNumber: String? = entity.firmwareNumber
        if (_tmpFirmwareNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirmwareNumber)
        }
        val _tmpHardwareNumber: String? = entity.hardwareNumber
        if (_tmpHardwareNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpHardwareNumber)
        }
        val _tmpLifecycleStage: EquipmentLifecycleStage? = entity.lifecycleStage
        if (_tmpLifecycleStage == null) {
          statement.bindNull(10)
        } else {
          val _tmp_1: String = selriVelConverter.fromEquipmentLifecycleStage(_tmpLifecycleStage)
          statement.bindString(10, _tmp_1)
        }
        val _tmpOwnerId: Int? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpOwnerId.toLong())
        }
        val _tmpDealerId: Int? = entity.dealerId
        if (_tmpDealerId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDealerId.toLong())
        }
        val _tmpOrderNumber: Int? = entity.orderNumber
        if (_tmpOrderNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpOrderNumber.toLong())
        }
        val _tmpOrderExternalNumber: Int? = entity.orderExternalNumber
        if (_tmpOrderExternalNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpOrderExternalNumber.toLong())
        }
        val _tmp_2: String = selriVelConverter.fromActivationMethod(entity.activationMethod)
        statement.bindString(15, _tmp_2)
        statement.bindLong(16, entity.status.toLong())
        // This is the WHERE id parameter. An entity whose id has no row updates nothing, and
        // handle then returns 0.
        statement.bindLong(17, entity.id.toLong())
      }
    }
    this.__preparedStmtOfInsertCustomerStock = object : SharedSQLiteStatement(db) {
      public override fun createQuery(): String {
        // Only five columns are supplied; id, uri and every other column take their table
        // defaults. With OR IGNORE, a row that would violate a constraint is skipped without
        // raising an exception.
        val _query: String = "INSERT OR IGNORE INTO equipment_stock (org_id,equipment_type,name,serial_number,activation_method) values (?,?,?,?,?)"
        return _query
      }
    }
    this.__preparedStmtOfSetStockAsClientConfigured = object : SharedSQLiteStatement(db) {
      public override fun createQuery(): String {
        // Matches by serial number, so every row sharing that serial gets the new stage.
        val _query: String = "UPDATE equipment_stock SET lifecycle_stage = ? WHERE serial_number = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateForDelete = object : SharedSQLiteStatement(db) {
      public override fun createQuery(): String {
        // Only status changes, to the literal 100, and the row stays in the table. None of the
        // reads in this class filter on status, so getEquipmentStockById still returns such a row.
        val _query: String = "UPDATE equipment_stock SET status=100 WHERE id = ?"
        return _query
      }
    }
  }

  /**
   * Uses one transaction for the whole list. If any row fails, endTransaction runs without
   * setTransactionSuccessful and none of the list is kept. An empty list writes nothing and
   * commits an empty transaction.
   */
  public override fun insertAll(items: List<EquipmentStock>): Unit {
    // Throws if the caller is inside a suspending Room transaction, so blocking and suspending
    // transactions are never mixed on this path.
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      insertionAdapterOfEquipmentStock.insert(items)
      // This call must come before endTransaction in the finally block; otherwise endTransaction
      // rolls the work back.
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the SQLite row id of the row just written. Because of OR REPLACE, this is also the
   * path that overwrites an existing row with the same key.
   */
  public override fun insert(item: EquipmentStock): Long {
    var _result: Long
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _result = insertionAdapterOfEquipmentStock.insertAndReturnId(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Returns the number of rows removed; the result is 0 when no row has the entity's id.
   */
  public override fun delete(item: EquipmentStock): Int {
    var _total: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _total += deletionAdapterOfEquipmentStock.handle(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _total
  }

  /**
   * Returns the number of rows changed; the result is 0 when no row has the entity's id.
   */
  public override fun update(item: EquipmentStock): Int {
    var _total: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _total += updateAdapterOfEquipmentStock.handle(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _total
  }

  /**
   * Binds all five arguments in the order of the INSERT column list, then executes inside a
   * transaction. The result is executeInsert's row id; on Android's framework SQLite, a row
   * skipped by OR IGNORE is reported as -1.
   */
  public override fun insertCustomerStock(
    orgId: Int,
    equipmentType: EquipmentType,
    name: String,
    serialNumber: String,
    activationMethod: ActivationMethod,
  ): Long {
    db.assertNotSuspendingTransaction()
    // Each acquire here is paired with the release in the outer finally, so the shared statement
    // can be handed out again.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfInsertCustomerStock.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, orgId.toLong())
    _argIndex = 2
    val _tmp: String = selriVelConverter.fromEquipmentType(equipmentType)
    _stmt.bindString(_argIndex, _tmp)
    _argIndex = 3
    _stmt.bindString(_argIndex, name)
    _argIndex = 4
    _stmt.bindString(_argIndex, serialNumber)
    _argIndex = 5
    val _tmp_1: String = selriVelConverter.fromActivationMethod(activationMethod)
    _stmt.bindString(_argIndex, _tmp_1)
    // The outer try releases the statement and the inner try ends the transaction. Release
    // therefore runs after endTransaction, whether the insert succeeded or threw.
    try {
      db.beginTransaction()
      try {
        val _result: Long = _stmt.executeInsert()
        db.setTransactionSuccessful()
        return _result
      } finally {
        db.endTransaction()
      }
    } finally {
      __preparedStmtOfInsertCustomerStock.release(_stmt)
    }
  }

  /**
   * deviceId is compared against serial_number, not against id. Returns the number of rows
   * changed, or 0 when no serial matches.
   */
  public override fun setStockAsClientConfigured(deviceId: String, stage: EquipmentLifecycleStage):
      Int {
    db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfSetStockAsClientConfigured.acquire()
    var _argIndex: Int = 1
    // The stage is bound first because it fills the SET placeholder; the serial fills the WHERE
    // placeholder at position 2.
    val _tmp: String = selriVelConverter.fromEquipmentLifecycleStage(stage)
    _stmt.bindString(_argIndex, _tmp)
    _argIndex = 2
    _stmt.bindString(_argIndex, deviceId)
    try {
      db.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        db.setTransactionSuccessful()
        return _result
      } finally {
        db.endTransaction()
      }
    } finally {
      __preparedStmtOfSetStockAsClientConfigured.release(_stmt)
    }
  }

  /**
   * The changed-row count from executeUpdateDelete is discarded, so callers cannot tell whether
   * stockId matched a row.
   */
  public override fun updateForDelete(stockId: Int): Unit {
    db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateForDelete.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, stockId.toLong())
    try {
      db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateForDelete.release(_stmt)
    }
  }

  /**
   * Returns null when no row has the serial. When several rows share it, only the first row the
   * cursor yields is mapped, and the rest are ignored.
   */
  public override fun getEquipmentStockByNumber(serialNumber: String): EquipmentStock? {
    val _sql: String = "SELECT a.* FROM equipment_stock a where a.serial_number = ?"
    // Takes a pooled query sized for one argument; the release in the finally block returns it to
    // the pool.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, serialNumber)
    db.assertNotSuspendingTransaction()
    // Runs the query with no cancellation signal and without asking Room to copy the cursor.
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // The OrThrow variant fails immediately on a missing column instead of returning -1. That
      // suits this code because the SQL always selects a.*, so every entity column is expected.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfEquipmentType: Int = getColumnIndexOrThrow(_cursor, "equipment_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfBatchNumber: Int = getColumnIndexOrThrow(_cursor, "batch_number")
      val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
      val _cursorIndexOfFirmwareNumber: Int = getColumnIndexOrThrow(_cursor, "firmware_number")
      val _cursorIndexOfHardwareNumber: Int = getColumnIndexOrThrow(_cursor, "hardware_number")
      val _cursorIndexOfLifecycleStage: Int = getColumnIndexOrThrow(_cursor, "lifecycle_stage")
      val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "owner_id")
      val _cursorIndexOfDealerId: Int = getColumnIndexOrThrow(_cursor, "dealer_id")
      val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_cursor, "order_number")
      val _cursorIndexOfOrderExternalNumber: Int = getColumnIndexOrThrow(_cursor,
          "order_external_number")
      val _cursorIndexOfActivationMethod: Int = getColumnIndexOrThrow(_cursor, "activation_method")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: EquipmentStock?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfEquipmentType)
        val _tmpEquipmentType: EquipmentType
        _tmpEquipmentType = selriVelConverter.toEquipmentType(_tmp)
        var _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpBatchNumber: String?
        if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
          _tmpBatchNumber = null
        } else {
          _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber)
        }
        val _tmpSerialNumber: String
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
        val _tmpFirmwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfFirmwareNumber)) {
          _tmpFirmwareNumber = null
        } else {
          _tmpFirmwareNumber = _cursor.getString(_cursorIndexOfFirmwareNumber)
        }
        val _tmpHardwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfHardwareNumber)) {
          _tmpHardwareNumber = null
        } else {
          _tmpHardwareNumber = _cursor.getString(_cursorIndexOfHardwareNumber)
        }
        // The stage text is read and null-checked first, then converted, so the converter only
        // ever receives a non-null string.
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLifecycleStage)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLifecycleStage)
        }
        val _tmpLifecycleStage: EquipmentLifecycleStage?
        if (_tmp_1 == null) {
          _tmpLifecycleStage = null
        } else {
          _tmpLifecycleStage = selriVelConverter.toEquipmentLifecycleStage(_tmp_1)
        }
        val _tmpOwnerId: Int?
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null
        } else {
          _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId)
        }
        val _tmpDealerId: Int?
        if (_cursor.isNull(_cursorIndexOfDealerId)) {
          _tmpDealerId = null
        } else {
          _tmpDealerId = _cursor.getInt(_cursorIndexOfDealerId)
        }
        val _tmpOrderNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
          _tmpOrderNumber = null
        } else {
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber)
        }
        val _tmpOrderExternalNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
          _tmpOrderExternalNumber = null
        } else {
          _tmpOrderExternalNumber = _cursor.getInt(_cursorIndexOfOrderExternalNumber)
        }
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfActivationMethod)
        val _tmpActivationMethod: ActivationMethod
        _tmpActivationMethod = selriVelConverter.toActivationMethod(_tmp_2)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        // Arguments are positional and must follow EquipmentStock's constructor order. An added
        // column needs matching changes here, in both adapters and in toEquipmentStock.
        _result = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released on every exit, including an exception
      // thrown by a converter.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the same column mapping as getEquipmentStockByNumber but never returns null. An id with
   * no row throws an IllegalStateException through error.
   */
  public override fun getEquipmentStockById(stockId: Int): EquipmentStock {
    val _sql: String = "SELECT a.* FROM equipment_stock a where a.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, stockId.toLong())
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfEquipmentType: Int = getColumnIndexOrThrow(_cursor, "equipment_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfBatchNumber: Int = getColumnIndexOrThrow(_cursor, "batch_number")
      val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
      val _cursorIndexOfFirmwareNumber: Int = getColumnIndexOrThrow(_cursor, "firmware_number")
      val _cursorIndexOfHardwareNumber: Int = getColumnIndexOrThrow(_cursor, "hardware_number")
      val _cursorIndexOfLifecycleStage: Int = getColumnIndexOrThrow(_cursor, "lifecycle_stage")
      val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "owner_id")
      val _cursorIndexOfDealerId: Int = getColumnIndexOrThrow(_cursor, "dealer_id")
      val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_cursor, "order_number")
      val _cursorIndexOfOrderExternalNumber: Int = getColumnIndexOrThrow(_cursor,
          "order_external_number")
      val _cursorIndexOfActivationMethod: Int = getColumnIndexOrThrow(_cursor, "activation_method")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: EquipmentStock
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfEquipmentType)
        val _tmpEquipmentType: EquipmentType
        _tmpEquipmentType = selriVelConverter.toEquipmentType(_tmp)
        var _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpBatchNumber: String?
        if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
          _tmpBatchNumber = null
        } else {
          _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber)
        }
        val _tmpSerialNumber: String
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
        val _tmpFirmwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfFirmwareNumber)) {
          _tmpFirmwareNumber = null
        } else {
          _tmpFirmwareNumber = _cursor.getString(_cursorIndexOfFirmwareNumber)
        }
        val _tmpHardwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfHardwareNumber)) {
          _tmpHardwareNumber = null
        } else {
          _tmpHardwareNumber = _cursor.getString(_cursorIndexOfHardwareNumber)
        }
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLifecycleStage)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLifecycleStage)
        }
        val _tmpLifecycleStage: EquipmentLifecycleStage?
        if (_tmp_1 == null) {
          _tmpLifecycleStage = null
        } else {
          _tmpLifecycleStage = selriVelConverter.toEquipmentLifecycleStage(_tmp_1)
        }
        val _tmpOwnerId: Int?
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null
        } else {
          _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId)
        }
        val _tmpDealerId: Int?
        if (_cursor.isNull(_cursorIndexOfDealerId)) {
          _tmpDealerId = null
        } else {
          _tmpDealerId = _cursor.getInt(_cursorIndexOfDealerId)
        }
        val _tmpOrderNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
          _tmpOrderNumber = null
        } else {
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber)
        }
        val _tmpOrderExternalNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
          _tmpOrderExternalNumber = null
        } else {
          _tmpOrderExternalNumber = _cursor.getInt(_cursorIndexOfOrderExternalNumber)
        }
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfActivationMethod)
        val _tmpActivationMethod: ActivationMethod
        _tmpActivationMethod = selriVelConverter.toActivationMethod(_tmp_2)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        _result = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentStock>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Only uri is selected, so the value sits at column 0. An id with no row throws instead of
   * returning null.
   */
  public override fun getEquipmentStockUri(stockId: Int): String {
    val _sql: String = "SELECT a.uri FROM equipment_stock a where a.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, stockId.toLong())
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _result: String
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.String>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The caller supplies the whole SQL, and the result is mapped through toEquipmentStock, so the
   * query may select only some of the columns. The query object is not released here and stays
   * with the caller. An empty result throws.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): EquipmentStock {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      val _result: EquipmentStock
      if (_cursor.moveToFirst()) {
        _result = this@EquipmentStockDao_Impl.toEquipmentStock(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentStock>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row, whatever that column is named. Both "no row" and "NULL value"
   * come back as null, so a caller cannot tell the two apart.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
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
   * Reads column 0 of the first row as an Int. Returns 0 when the query yields no row, so an empty
   * result looks the same as a real 0.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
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
   * This is a lenient mapper for caller-built queries: getColumnIndex returns -1 for a column the
   * query did not select. A missing Int column defaults to 0 and a missing nullable column to
   * null. A missing non-null text column (uri, equipment_type, name, serial_number or
   * activation_method) throws. For example, selecting only those five text columns yields id 0,
   * orgId 0, status 0 and null for every nullable field.
   */
  private fun toEquipmentStock(cursor: Cursor): EquipmentStock {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfEquipmentType: Int = getColumnIndex(cursor, "equipment_type")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfBatchNumber: Int = getColumnIndex(cursor, "batch_number")
    val _cursorIndexOfSerialNumber: Int = getColumnIndex(cursor, "serial_number")
    val _cursorIndexOfFirmwareNumber: Int = getColumnIndex(cursor, "firmware_number")
    val _cursorIndexOfHardwareNumber: Int = getColumnIndex(cursor, "hardware_number")
    val _cursorIndexOfLifecycleStage: Int = getColumnIndex(cursor, "lifecycle_stage")
    val _cursorIndexOfOwnerId: Int = getColumnIndex(cursor, "owner_id")
    val _cursorIndexOfDealerId: Int = getColumnIndex(cursor, "dealer_id")
    val _cursorIndexOfOrderNumber: Int = getColumnIndex(cursor, "order_number")
    val _cursorIndexOfOrderExternalNumber: Int = getColumnIndex(cursor, "order_external_number")
    val _cursorIndexOfActivationMethod: Int = getColumnIndex(cursor, "activation_method")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrgId: Int
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmp: String
    if (_cursorIndexOfEquipmentType == -1) {
      error("Missing value for a NON-NULL column 'equipment_type', found NULL value instead.")
    } else {
      _tmp = cursor.getString(_cursorIndexOfEquipmentType)
    }
    val _tmpEquipmentType: EquipmentType
    _tmpEquipmentType = selriVelConverter.toEquipmentType(_tmp)
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpBatchNumber: String?
    if (_cursorIndexOfBatchNumber == -1) {
      _tmpBatchNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfBatchNumber)) {
        _tmpBatchNumber = null
      } else {
        _tmpBatchNumber = cursor.getString(_cursorIndexOfBatchNumber)
      }
    }
    val _tmpSerialNumber: String
    if (_cursorIndexOfSerialNumber == -1) {
      error("Missing value for a NON-NULL column 'serial_number', found NULL value instead.")
    } else {
      _tmpSerialNumber = cursor.getString(_cursorIndexOfSerialNumber)
    }
    val _tmpFirmwareNumber: String?
    if (_cursorIndexOfFirmwareNumber == -1) {
      _tmpFirmwareNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfFirmwareNumber)) {
        _tmpFirmwareNumber = null
      } else {
        _tmpFirmwareNumber = cursor.getString(_cursorIndexOfFirmwareNumber)
      }
    }
    val _tmpHardwareNumber: String?
    if (_cursorIndexOfHardwareNumber == -1) {
      _tmpHardwareNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfHardwareNumber)) {
        _tmpHardwareNumber = null
      } else {
        _tmpHardwareNumber = cursor.getString(_cursorIndexOfHardwareNumber)
      }
    }
    // Two levels of check apply here: a column absent from the query gives null, and a present but
    // NULL value also gives null. Only non-null text reaches toEquipmentLifecycleStage.
    val _tmpLifecycleStage: EquipmentLifecycleStage?
    if (_cursorIndexOfLifecycleStage == -1) {
      _tmpLifecycleStage = null
    } else {
      val _tmp_1: String?
      if (cursor.isNull(_cursorIndexOfLifecycleStage)) {
        _tmp_1 = null
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfLifecycleStage)
      }
      _tmpLifecycleStage = if (_tmp_1 == null) {
        null
      } else {
        selriVelConverter.toEquipmentLifecycleStage(_tmp_1)
      }
    }
    val _tmpOwnerId: Int?
    if (_cursorIndexOfOwnerId == -1) {
      _tmpOwnerId = null
    } else {
      if (cursor.isNull(_cursorIndexOfOwnerId)) {
        _tmpOwnerId = null
      } else {
        _tmpOwnerId = cursor.getInt(_cursorIndexOfOwnerId)
      }
    }
    val _tmpDealerId: Int?
    if (_cursorIndexOfDealerId == -1) {
      _tmpDealerId = null
    } else {
      if (cursor.isNull(_cursorIndexOfDealerId)) {
        _tmpDealerId = null
      } else {
        _tmpDealerId = cursor.getInt(_cursorIndexOfDealerId)
      }
    }
    val _tmpOrderNumber: Int?
    if (_cursorIndexOfOrderNumber == -1) {
      _tmpOrderNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfOrderNumber)) {
        _tmpOrderNumber = null
      } else {
        _tmpOrderNumber = cursor.getInt(_cursorIndexOfOrderNumber)
      }
    }
    val _tmpOrderExternalNumber: Int?
    if (_cursorIndexOfOrderExternalNumber == -1) {
      _tmpOrderExternalNumber = null
    } else {
      if (cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
        _tmpOrderExternalNumber = null
      } else {
        _tmpOrderExternalNumber = cursor.getInt(_cursorIndexOfOrderExternalNumber)
      }
    }
    val _tmpActivationMethod: ActivationMethod
    // The text is read before conversion, so a missing activation_method column throws here rather
    // than passing anything to the converter.
    val _tmp_2: String
    if (_cursorIndexOfActivationMethod == -1) {
      error("Missing value for a NON-NULL column 'activation_method', found NULL value instead.")
    } else {
      _tmp_2 = cursor.getString(_cursorIndexOfActivationMethod)
    }
    _tmpActivationMethod = selriVelConverter.toActivationMethod(_tmp_2)
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    val _entity = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
    return _entity
  }

  /**
   * The database does not need to supply any type converters, because this DAO creates its own
   * SelriVelConverter.
   */
  public companion object {
    /**
     * Makes the function callable as a static method from Java.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
