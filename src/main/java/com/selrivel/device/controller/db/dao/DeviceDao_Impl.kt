/*
 * Implements DeviceDao over the StoredDevice table. Each write wraps one prepared adapter in its
 * own transaction and runs through CoroutinesRoom.execute, so the suspend functions do their
 * database work off the caller's thread. An exception inside skips setTransactionSuccessful, and
 * the finally block then ends the transaction without committing.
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
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.selrivel.device.controller.db.entity.StoredDevice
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
public class DeviceDao_Impl(
  __db: RoomDatabase,
) : DeviceDao {
  /**
   * The database that every adapter and transaction in this class uses.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter shared by insertAll and insert.
   */
  private val __insertionAdapterOfStoredDevice: EntityInsertionAdapter<StoredDevice>

  private val __deletionAdapterOfStoredDevice: EntityDeletionOrUpdateAdapter<StoredDevice>

  private val __updateAdapterOfStoredDevice: EntityDeletionOrUpdateAdapter<StoredDevice>

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so a device not yet saved gets a row id chosen by
    // the database instead of 0. OR REPLACE means a device whose id already exists overwrites that
    // row.
    this.__insertionAdapterOfStoredDevice = object : EntityInsertionAdapter<StoredDevice>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `StoredDevice` (`id`,`device_id`,`ip`,`device_mode`,`status_flags`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StoredDevice) {
        // Binding order must match the column list above: id, device_id, ip, device_mode and
        // status_flags at positions 1 to 5.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.deviceId)
        statement.bindString(3, entity.ip)
        statement.bindString(4, entity.deviceMode)
        statement.bindString(5, entity.statusFlags)
      }
    }
    // Deletes by id alone; the other fields of the passed device are ignored.
    this.__deletionAdapterOfStoredDevice = object : EntityDeletionOrUpdateAdapter<StoredDevice>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `StoredDevice` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StoredDevice) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // Six parameters: the five columns, then the id again for the WHERE clause.
    this.__updateAdapterOfStoredDevice = object : EntityDeletionOrUpdateAdapter<StoredDevice>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `StoredDevice` SET `id` = ?,`device_id` = ?,`ip` = ?,`device_mode` = ?,`status_flags` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StoredDevice) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.deviceId)
        statement.bindString(3, entity.ip)
        statement.bindString(4, entity.deviceMode)
        statement.bindString(5, entity.statusFlags)
        // The row is found by the entity's own id, so update can rewrite every other column but
        // cannot move a device to a new id.
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  /**
   * All devices go in under one transaction, so if any insert fails, none of the list stays
   * written.
   */
  public override suspend fun insertAll(items: List<StoredDevice>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfStoredDevice.insert(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the row id of the written row; for a device with id 0, that is the newly assigned id.
   */
  public override suspend fun insert(item: StoredDevice): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfStoredDevice.insertAndReturnId(item)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the number of rows removed, which is 0 when no row has this device's id.
   */
  public override suspend fun delete(item: StoredDevice): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __deletionAdapterOfStoredDevice.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the number of rows changed. A result of 0 means no row had this id, and nothing is
   * inserted in that case.
   */
  public override suspend fun update(item: StoredDevice): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __updateAdapterOfStoredDevice.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * This DAO needs no type converters supplied from outside.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
