/*
 * Implements FirmwareDao over the FirmwarePackDto table with prepared write adapters, a bulk
 * delete and getAll as an observable query. Nullable fields become SQL NULL on the way in and come
 * back as null on the way out, and booleans travel as 1 or 0. rolloutPartList passes through
 * CollectToStringConverter in both directions. Writes run as suspend transactions through
 * CoroutinesRoom.execute, while getAll returns a Flow that re-runs its query whenever the table
 * changes.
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
import com.selrivel.device.controller.db.entity.CollectToStringConverter
import com.selrivel.device.controller.db.entity.FirmwarePackDto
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
public class FirmwareDao_Impl(
  __db: RoomDatabase,
) : FirmwareDao {
  private val __db: RoomDatabase

  /**
   * Used by insert and insertAll; binds all nine columns.
   */
  private val __insertionAdapterOfFirmwarePackDto: EntityInsertionAdapter<FirmwarePackDto>

  /**
   * One converter instance, shared by both write adapters and by getAll's row mapping.
   */
  private val __collectToStringConverter: CollectToStringConverter = CollectToStringConverter()

  private val __deletionAdapterOfFirmwarePackDto: EntityDeletionOrUpdateAdapter<FirmwarePackDto>

  private val __updateAdapterOfFirmwarePackDto: EntityDeletionOrUpdateAdapter<FirmwarePackDto>

  /**
   * A reusable compiled DELETE without parameters; it must be acquired before use and released
   * afterwards.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfFirmwarePackDto = object : EntityInsertionAdapter<FirmwarePackDto>(__db) {
      // nullif(?, 0) stores an id of 0 as NULL so the database picks the row id. OR REPLACE lets a
      // pack with an existing id overwrite that row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `FirmwarePackDto` (`id`,`fwVersion`,`url`,`partitionName`,`isActive`,`releaseNotes`,`fileName`,`rolloutStatus`,`rolloutPartList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FirmwarePackDto) {
        // id is a non-null Long, so it is bound directly without any null branch.
        statement.bindLong(1, entity.id)
        val _tmpFwVersion: String? = entity.fwVersion
        // Every nullable column follows the same shape: bindNull when the field is null, otherwise
        // bind the value. This way a null field reaches the column as SQL NULL rather than as
        // text.
        if (_tmpFwVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpFwVersion)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUrl)
        }
        val _tmpPartitionName: String? = entity.partitionName
        if (_tmpPartitionName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpPartitionName)
        }
        // Maps the nullable Boolean to a column value: true gives 1, false gives 0 and null stays
        // NULL, so all three states survive storage.
        val _tmp5: Int? = entity.isActive?.let { if (it) 1 else 0 }
        if (_tmp5 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp5.toLong())
        }
        val _tmpReleaseNotes: String? = entity.releaseNotes
        if (_tmpReleaseNotes == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpReleaseNotes)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpFileName)
        }
        val _tmpRolloutStatus: String? = entity.rolloutStatus
        if (_tmpRolloutStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpRolloutStatus)
        }
        // The list is stored as the single string returned by fromCollection; a null list is
        // stored as NULL and never reaches the converter.
        val _tmp9: String? = entity.rolloutPartList?.let { __collectToStringConverter.fromCollection(it) }
        if (_tmp9 == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmp9)
        }
      }
    }
    this.__deletionAdapterOfFirmwarePackDto = object : EntityDeletionOrUpdateAdapter<FirmwarePackDto>(__db) {
      // Only the id is bound, so the other fields of the passed pack do not affect which row is
      // deleted.
      protected override fun createQuery(): String = "DELETE FROM `FirmwarePackDto` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FirmwarePackDto) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfFirmwarePackDto = object : EntityDeletionOrUpdateAdapter<FirmwarePackDto>(__db) {
      // Ten parameters: the nine columns in insert order, then the id again for the WHERE clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `FirmwarePackDto` SET `id` = ?,`fwVersion` = ?,`url` = ?,`partitionName` = ?,`isActive` = ?,`releaseNotes` = ?,`fileName` = ?,`rolloutStatus` = ?,`rolloutPartList` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FirmwarePackDto) {
        statement.bindLong(1, entity.id)
        val _tmpFwVersion: String? = entity.fwVersion
        if (_tmpFwVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpFwVersion)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUrl)
        }
        val _tmpPartitionName: String? = entity.partitionName
        if (_tmpPartitionName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpPartitionName)
        }
        val _tmp5: Int? = entity.isActive?.let { if (it) 1 else 0 }
        if (_tmp5 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp5.toLong())
        }
        val _tmpReleaseNotes: String? = entity.releaseNotes
        if (_tmpReleaseNotes == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpReleaseNotes)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpFileName)
        }
        val _tmpRolloutStatus: String? = entity.rolloutStatus
        if (_tmpRolloutStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpRolloutStatus)
        }
        val _tmp9: String? = entity.rolloutPartList?.let { __collectToStringConverter.fromCollection(it) }
        if (_tmp9 == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmp9)
        }
        // Matches the row by the pack's current id, so position 1 only rewrites the id to the same
        // value.
        statement.bindLong(10, entity.id)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // No WHERE clause, so every firmware pack row is removed.
        val _query: String = "DELETE FROM FirmwarePackDto"
        return _query
      }
    }
  }

  /**
   * One transaction for the whole list, so a failure part way through leaves none of it written.
   */
  public override suspend fun insertAll(items: List<FirmwarePackDto>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfFirmwarePackDto.insert(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the row id written; for a pack with id 0, this is the id the database assigned.
   */
  public override suspend fun insert(item: FirmwarePackDto): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfFirmwarePackDto.insertAndReturnId(item)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns how many rows were removed, which is 0 when no row carries this id.
   */
  public override suspend fun delete(item: FirmwarePackDto): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __deletionAdapterOfFirmwarePackDto.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the count of changed rows. A pack whose id is not stored changes nothing and is not
   * inserted.
   */
  public override suspend fun update(item: FirmwarePackDto): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        _total += __updateAdapterOfFirmwarePackDto.handle(item)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // Acquired first and released in the outer finally, so the shared statement is returned even
      // when the transaction throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          // The number of deleted rows is not passed back to the caller.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  /**
   * The query and the mapping are set up here, but no SQL runs until the returned Flow is
   * collected.
   */
  public override fun getAll(): Flow<List<FirmwarePackDto>> {
    val _sql: String = "SELECT * FROM FirmwarePackDto"
    // Taken from Room's query pool with zero arguments. It is kept for the Flow's whole life
    // because call() may run many times.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // false means the read is not wrapped in a transaction. The table name tells Room to re-run
    // call() after any write to FirmwarePackDto and emit the new list.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("FirmwarePackDto"), object :
        Callable<List<FirmwarePackDto>> {
      public override fun call(): List<FirmwarePackDto> {
        // No cancellation signal is passed, so a running query is not interrupted.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once per query; a missing column throws instead
          // of reading the wrong field.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFwVersion: Int = getColumnIndexOrThrow(_cursor, "fwVersion")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfPartitionName: Int = getColumnIndexOrThrow(_cursor, "partitionName")
          val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "isActive")
          val _cursorIndexOfReleaseNotes: Int = getColumnIndexOrThrow(_cursor, "releaseNotes")
          val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
          val _cursorIndexOfRolloutStatus: Int = getColumnIndexOrThrow(_cursor, "rolloutStatus")
          val _cursorIndexOfRolloutPartList: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
          // Sized to the row count so the list does not grow while filling. The query has no ORDER
          // BY, so rows come in whatever order SQLite returns them.
          val _result: MutableList<FirmwarePackDto> = ArrayList<FirmwarePackDto>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: FirmwarePackDto
            val _tmpId: Long
            // id is read without a null check because the entity declares it non-null.
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpFwVersion: String?
            if (_cursor.isNull(_cursorIndexOfFwVersion)) {
              _tmpFwVersion = null
            } else {
              _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion)
            }
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpPartitionName: String?
            if (_cursor.isNull(_cursorIndexOfPartitionName)) {
              _tmpPartitionName = null
            } else {
              _tmpPartitionName = _cursor.getString(_cursorIndexOfPartitionName)
            }
            val _tmpIsActive: Boolean?
            val _tmp_0: Int?
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_0 = null
            } else {
              _tmp_0 = _cursor.getInt(_cursorIndexOfIsActive)
            }
            // Any non-zero value reads as true: 1 and 2 both give true, 0 gives false and NULL
            // gives null.
            _tmpIsActive = _tmp_0?.let { it != 0 }
            val _tmpReleaseNotes: String?
            if (_cursor.isNull(_cursorIndexOfReleaseNotes)) {
              _tmpReleaseNotes = null
            } else {
              _tmpReleaseNotes = _cursor.getString(_cursorIndexOfReleaseNotes)
            }
            val _tmpFileName: String?
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
            }
            val _tmpRolloutStatus: String?
            if (_cursor.isNull(_cursorIndexOfRolloutStatus)) {
              _tmpRolloutStatus = null
            } else {
              _tmpRolloutStatus = _cursor.getString(_cursorIndexOfRolloutStatus)
            }
            val _tmpRolloutPartList: List<String>?
            val _tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfRolloutPartList)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRolloutPartList)
            }
            // toCollection rebuilds the list from the stored string; a NULL column gives a null
            // list, not an empty one.
            _tmpRolloutPartList = _tmp_1?.let { __collectToStringConverter.toCollection(it) }
            // Constructor arguments are positional, so this order must follow FirmwarePackDto's
            // parameter order.
            _item = FirmwarePackDto(_tmpId,_tmpFwVersion,_tmpUrl,_tmpPartitionName,_tmpIsActive,_tmpReleaseNotes,_tmpFileName,_tmpRolloutStatus,_tmpRolloutPartList)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closed in finally so an exception while mapping does not leave the cursor open.
          _cursor.close()
        }
      }

      // Returns the pooled query only when this callable is garbage collected, since the Flow can
      // invoke call() again at any time before then.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Reports no converters that must be supplied from outside; CollectToStringConverter is created
   * directly in this class.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
