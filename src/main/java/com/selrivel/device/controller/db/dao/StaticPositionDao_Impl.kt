/*
 * Implements StaticPositionDao over a Room database. The init block builds three statement
 * adapters: one for insert, one for delete and one for update. Each public method runs its adapter
 * in a suspending Room call inside a write transaction. If the adapter throws,
 * setTransactionSuccessful is skipped, so endTransaction rolls the write back.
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
import com.selrivel.device.controller.db.entity.StaticPosition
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
public class StaticPositionDao_Impl(
  __db: RoomDatabase,
) : StaticPositionDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfStaticPosition: EntityInsertionAdapter<StaticPosition>

  private val __deletionAdapterOfStaticPosition: EntityDeletionOrUpdateAdapter<StaticPosition>

  private val __updateAdapterOfStaticPosition: EntityDeletionOrUpdateAdapter<StaticPosition>

  init {
    this.__db = __db
    // OR REPLACE replaces a row whose id already exists instead of rejecting it. nullif turns id 0
    // into NULL so SQLite assigns a new key: StaticPosition(id = 0, ...) gets the next free id,
    // while id = 5 overwrites row 5.
    this.__insertionAdapterOfStaticPosition = object : EntityInsertionAdapter<StaticPosition>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `StaticPosition` (`id`,`name`,`create_date`,`deviceId`,`latitude`,`longitude`,`altitude`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Bind indexes 1 to 7 must follow the column order in the INSERT text above.
      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPosition) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        statement.bindString(4, entity.deviceId)
        statement.bindDouble(5, entity.latitude)
        statement.bindDouble(6, entity.longitude)
        statement.bindDouble(7, entity.altitude)
      }
    }
    // Rows are matched by primary key only; the other fields of the passed entity are ignored.
    this.__deletionAdapterOfStaticPosition = object : EntityDeletionOrUpdateAdapter<StaticPosition>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `StaticPosition` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPosition) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfStaticPosition = object : EntityDeletionOrUpdateAdapter<StaticPosition>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `StaticPosition` SET `id` = ?,`name` = ?,`create_date` = ?,`deviceId` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ? WHERE `id` = ?"

      // Parameter 8 binds the id again for the WHERE clause, so the row is found by its current
      // id. OR ABORT makes a constraint conflict fail the statement with an exception.
      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPosition) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        statement.bindString(4, entity.deviceId)
        statement.bindDouble(5, entity.latitude)
        statement.bindDouble(6, entity.longitude)
        statement.bindDouble(7, entity.altitude)
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * All items share one transaction: if any insert throws, none of them stays written.
   */
  public override suspend fun insertAll(items: List<StaticPosition>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfStaticPosition.insert(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insert(item: StaticPosition): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // insertAndReturnId gives the row id of the new or replacing row, which is the assigned
        // key when the entity had id 0.
        val _result: Long = __insertionAdapterOfStaticPosition.insertAndReturnId(item)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun delete(item: StaticPosition): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // handle returns the number of rows removed: 0 when no row has this id.
        _total += __deletionAdapterOfStaticPosition.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun update(item: StaticPosition): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // Returns the number of rows changed, which is 0 when no row matches the id.
        _total += __updateAdapterOfStaticPosition.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The list is empty because every column is a number or a string, so the table needs no type
   * converters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
