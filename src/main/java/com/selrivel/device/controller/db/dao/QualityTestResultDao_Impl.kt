/*
 * Implements QualityTestResultDao over the quality_test_result table. It provides the shared
 * writes, a delete for one test of one device, and an observable list of a device's results.
 * Writes run as suspend transactions through CoroutinesRoom.execute and roll back when anything
 * inside throws. getTestByDeviceId returns a Flow that re-queries whenever the table changes.
 */
package com.selrivel.device.controller.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.CoroutinesRoom.Companion.execute
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.selrivel.device.controller.db.entity.QualityTestResult
import java.lang.Class
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class QualityTestResultDao_Impl(
  __db: RoomDatabase,
) : QualityTestResultDao {
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll; writes all nine columns.
   */
  private val __insertionAdapterOfQualityTestResult: EntityInsertionAdapter<QualityTestResult>

  private val __deletionAdapterOfQualityTestResult: EntityDeletionOrUpdateAdapter<QualityTestResult>

  private val __updateAdapterOfQualityTestResult: EntityDeletionOrUpdateAdapter<QualityTestResult>

  /**
   * A reusable two-parameter DELETE; each use binds device_id and test_name, then releases the
   * statement.
   */
  private val __preparedStmtOfDeleteTestByDeviceId: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfQualityTestResult = object : EntityInsertionAdapter<QualityTestResult>(__db) {
      // An id of 0 becomes NULL through nullif, so a new result gets a database-assigned id. OR
      // REPLACE overwrites a result whose id already exists.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `quality_test_result` (`id`,`device_id`,`test_name`,`test_packet_count`,`test_status`,`test_pass`,`test_pass_time`,`test_value_long`,`test_value_string`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QualityTestResult) {
        // The Int id is widened to Long, the only integer type bindLong accepts.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.deviceId)
        statement.bindString(3, entity.testName)
        statement.bindLong(4, entity.testPacketCount.toLong())
        // test_status is the only nullable column, so a null status is stored as NULL.
        val _tmpTestStatus: String? = entity.testStatus
        if (_tmpTestStatus == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpTestStatus)
        }
        // testPass is a plain Boolean, so it is always stored as 1 or 0, never NULL.
        val _tmp6: Int = if (entity.testPass) 1 else 0
        statement.bindLong(6, _tmp6.toLong())
        statement.bindLong(7, entity.testPassTime)
        statement.bindLong(8, entity.testValueLong)
        statement.bindString(9, entity.testValueString)
      }
    }
    this.__deletionAdapterOfQualityTestResult = object : EntityDeletionOrUpdateAdapter<QualityTestResult>(__db) {
      // Deletes by id only, unlike deleteTestByDeviceId, which matches on device and test name.
      protected override fun createQuery(): String = "DELETE FROM `quality_test_result` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QualityTestResult) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfQualityTestResult = object : EntityDeletionOrUpdateAdapter<QualityTestResult>(__db) {
      // Ten parameters: the nine columns, then the id once more for the WHERE clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `quality_test_result` SET `id` = ?,`device_id` = ?,`test_name` = ?,`test_packet_count` = ?,`test_status` = ?,`test_pass` = ?,`test_pass_time` = ?,`test_value_long` = ?,`test_value_string` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QualityTestResult) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.deviceId)
        statement.bindString(3, entity.testName)
        statement.bindLong(4, entity.testPacketCount.toLong())
        val _tmpTestStatus: String? = entity.testStatus
        if (_tmpTestStatus == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpTestStatus)
        }
        val _tmp6: Int = if (entity.testPass) 1 else 0
        statement.bindLong(6, _tmp6.toLong())
        statement.bindLong(7, entity.testPassTime)
        statement.bindLong(8, entity.testValueLong)
        statement.bindString(9, entity.testValueString)
        // The row is matched by the result's own id, so update cannot change a result's id.
        statement.bindLong(10, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteTestByDeviceId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Both conditions must match, so only the named test of that device is removed and the
        // device's other tests stay.
        val _query: String = "DELETE FROM quality_test_result WHERE device_id = ? AND test_name = ?"
        return _query
      }
    }
  }

  /**
   * All results are written in one transaction, so one failing insert undoes the whole list.
   */
  public override suspend fun insertAll(items: List<QualityTestResult>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfQualityTestResult.insert(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the row id written; for an id of 0, that is the newly assigned id.
   */
  public override suspend fun insert(item: QualityTestResult): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfQualityTestResult.insertAndReturnId(item)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the number of rows removed, which is 0 when no row has this id.
   */
  public override suspend fun delete(item: QualityTestResult): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __deletionAdapterOfQualityTestResult.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the number of rows changed. An id not in the table changes nothing and adds nothing.
   */
  public override suspend fun update(item: QualityTestResult): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __updateAdapterOfQualityTestResult.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteTestByDeviceId(deviceId: String, testName: String): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // Arguments are bound by position, matching their order in the SQL: 1 is device_id and 2 is
      // test_name.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTestByDeviceId.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, deviceId)
      _argIndex = 2
      _stmt.bindString(_argIndex, testName)
      try {
        __db.beginTransaction()
        try {
          // The deleted count is dropped; the function returns Unit whether or not any row
          // matched.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Released even if the transaction throws, so the shared statement is free for the next
        // call.
        __preparedStmtOfDeleteTestByDeviceId.release(_stmt)
      }
    }
  })

  /**
   * A cold Flow: nothing is read until it is collected. Each later change to quality_test_result
   * triggers a fresh read for the same device.
   */
  public override fun getTestByDeviceId(deviceId: String): Flow<List<QualityTestResult>> {
    val _sql: String = "SELECT * FROM quality_test_result WHERE device_id = ?"
    // A pooled query with one argument slot; the device id is bound once here and reused on every
    // re-run.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deviceId)
    // Observes only quality_test_result; false means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("quality_test_result"), object :
        Callable<List<QualityTestResult>> {
      public override fun call(): List<QualityTestResult> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // A missing column throws here rather than mapping wrong data.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "device_id")
          val _cursorIndexOfTestName: Int = getColumnIndexOrThrow(_cursor, "test_name")
          val _cursorIndexOfTestPacketCount: Int = getColumnIndexOrThrow(_cursor, "test_packet_count")
          val _cursorIndexOfTestStatus: Int = getColumnIndexOrThrow(_cursor, "test_status")
          val _cursorIndexOfTestPass: Int = getColumnIndexOrThrow(_cursor, "test_pass")
          val _cursorIndexOfTestPassTime: Int = getColumnIndexOrThrow(_cursor, "test_pass_time")
          val _cursorIndexOfTestValueLong: Int = getColumnIndexOrThrow(_cursor, "test_value_long")
          val _cursorIndexOfTestValueString: Int = getColumnIndexOrThrow(_cursor, "test_value_string")
          // The query has no ORDER BY, so results come in the order SQLite returns them.
          val _result: MutableList<QualityTestResult> = ArrayList<QualityTestResult>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: QualityTestResult
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpDeviceId: String
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            val _tmpTestName: String
            _tmpTestName = _cursor.getString(_cursorIndexOfTestName)
            val _tmpTestPacketCount: Int
            _tmpTestPacketCount = _cursor.getInt(_cursorIndexOfTestPacketCount)
            val _tmpTestStatus: String?
            if (_cursor.isNull(_cursorIndexOfTestStatus)) {
              _tmpTestStatus = null
            } else {
              _tmpTestStatus = _cursor.getString(_cursorIndexOfTestStatus)
            }
            val _tmpTestPass: Boolean
            val _tmp_0: Int
            _tmp_0 = _cursor.getInt(_cursorIndexOfTestPass)
            // A stored 0 reads as false and any non-zero value reads as true, so 1 gives true.
            _tmpTestPass = _tmp_0 != 0
            val _tmpTestPassTime: Long
            _tmpTestPassTime = _cursor.getLong(_cursorIndexOfTestPassTime)
            val _tmpTestValueLong: Long
            _tmpTestValueLong = _cursor.getLong(_cursorIndexOfTestValueLong)
            val _tmpTestValueString: String
            _tmpTestValueString = _cursor.getString(_cursorIndexOfTestValueString)
            // Positional constructor call, so the order must follow QualityTestResult's
            // parameters.
            _item = QualityTestResult(_tmpId,_tmpDeviceId,_tmpTestName,_tmpTestPacketCount,_tmpTestStatus,_tmpTestPass,_tmpTestPassTime,_tmpTestValueLong,_tmpTestValueString)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query is released only when this callable is garbage collected, because the
      // Flow may run call() again until then.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    /**
     * No converters from outside are needed for this entity.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
