/*
 * Implements StaticPositionDao on a RoomDatabase for rows holding id, name, create_date and a
 * latitude, longitude and altitude stored as doubles. Insert, update and delete each run one
 * adapter inside an explicit transaction on Room's write path. The three reads share the same
 * column lookup and row mapping but differ in statement lifetime. The Flow from getAllStream holds
 * its RoomSQLiteQuery until the callable is finalised, while getAll and getById release theirs in
 * finally after one run.
 */
package com.selrivel.data.db.dao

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
import com.selrivel.data.db.entity.StaticPositionEntity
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
  /**
   * The database every adapter and query runs on.
   */
  private val __db: RoomDatabase

  private val __insertionAdapterOfStaticPositionEntity: EntityInsertionAdapter<StaticPositionEntity>

  private val __deletionAdapterOfStaticPositionEntity: EntityDeletionOrUpdateAdapter<StaticPositionEntity>

  private val __updateAdapterOfStaticPositionEntity: EntityDeletionOrUpdateAdapter<StaticPositionEntity>

  init {
    this.__db = __db
    // The SQL and bind below must list the six columns in the same order.
    this.__insertionAdapterOfStaticPositionEntity = object : EntityInsertionAdapter<StaticPositionEntity>(__db) {
      // A 0 id becomes NULL through nullif, which leaves the key to SQLite when id is an integer
      // primary key. OR ABORT turns a key clash into an exception that fails the whole
      // transaction.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `static_position` (`id`,`name`,`create_date`,`latitude`,`longitude`,`altitude`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPositionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        // Indices 4 to 6 take latitude, longitude and altitude as doubles, with no rounding or
        // unit change.
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        statement.bindDouble(6, entity.altitude)
      }
    }
    this.__deletionAdapterOfStaticPositionEntity = object : EntityDeletionOrUpdateAdapter<StaticPositionEntity>(__db) {
      // Only the id is used to find the row to delete.
      protected override fun createQuery(): String = "DELETE FROM `static_position` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPositionEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfStaticPositionEntity = object : EntityDeletionOrUpdateAdapter<StaticPositionEntity>(__db) {
      // The seventh placeholder is the WHERE id. The SET list rewrites all six columns, id
      // included, with the entity's values.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `static_position` SET `id` = ?,`name` = ?,`create_date` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: StaticPositionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        statement.bindDouble(6, entity.altitude)
        statement.bindLong(7, entity.id.toLong())
      }
    }
  }

  /**
   * Runs on Room's transaction executor. If insertAndReturnId throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back. The result is the new row's id.
   */
  public override suspend fun insert(entity: StaticPositionEntity): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfStaticPositionEntity.insertAndReturnId(entity)
        // Reached only when the insert did not throw.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun update(entity: StaticPositionEntity): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // Adds handle's changed-row count. A count of 0 means no row had this id and the table is
        // unchanged.
        _total += __updateAdapterOfStaticPositionEntity.handle(entity)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun delete(entity: StaticPositionEntity): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // The count of removed rows, which is 0 for an unknown id.
        _total += __deletionAdapterOfStaticPositionEntity.handle(entity)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Room re-runs call whenever static_position changes. Each collector receives the current list,
   * then a new one after every committed write.
   */
  public override fun getAllStream(): Flow<List<StaticPositionEntity>> {
    val _sql: String = "SELECT * FROM static_position ORDER BY create_date DESC"
    // Held across re-runs of call, so it cannot be released in the finally block below.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("static_position"), object :
        Callable<List<StaticPositionEntity>> {
      public override fun call(): List<StaticPositionEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          // Looked up by name on each run, so the order of columns from SELECT * does not matter;
          // a missing column throws.
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _cursorIndexOfAltitude: Int = getColumnIndexOrThrow(_cursor, "altitude")
          // Presized to the row count, so an empty table yields an empty list.
          val _result: MutableList<StaticPositionEntity> = ArrayList<StaticPositionEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: StaticPositionEntity
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            val _tmpAltitude: Double
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude)
            // Positional arguments must match StaticPositionEntity's constructor order.
            _item = StaticPositionEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpLatitude,_tmpLongitude,_tmpAltitude)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the statement when this callable is finalised, once the Flow is unreachable.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getAll(): List<StaticPositionEntity> {
    val _sql: String = "SELECT * FROM static_position ORDER BY create_date DESC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Allows the query to stop when the calling coroutine is cancelled.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return execute(__db, false, _cancellationSignal, object : Callable<List<StaticPositionEntity>> {
      public override fun call(): List<StaticPositionEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _cursorIndexOfAltitude: Int = getColumnIndexOrThrow(_cursor, "altitude")
          val _result: MutableList<StaticPositionEntity> = ArrayList<StaticPositionEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: StaticPositionEntity
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            val _tmpAltitude: Double
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude)
            _item = StaticPositionEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpLatitude,_tmpLongitude,_tmpAltitude)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released in finally, so the pooled statement goes back even when a column lookup
          // throws.
          _statement.release()
        }
      }
    })
  }

  public override suspend fun getById(id: Int): StaticPositionEntity? {
    val _sql: String = "SELECT * FROM static_position WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // SQLite placeholders start at 1, so the id binds to index 1.
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return execute(__db, false, _cancellationSignal, object : Callable<StaticPositionEntity?> {
      public override fun call(): StaticPositionEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _cursorIndexOfAltitude: Int = getColumnIndexOrThrow(_cursor, "altitude")
          // Only the first row is mapped, and moveToFirst is false when nothing matched.
          val _result: StaticPositionEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            val _tmpAltitude: Double
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude)
            _result = StaticPositionEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpLatitude,_tmpLongitude,_tmpAltitude)
          } else {
            // No row for this id gives null.
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * Returns an empty list because every column is an Int, Long, String or Double, so no type
     * converters are needed.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
