/*
 * Carries out NtripProviderDao against a RoomDatabase with SQL strings, statement binding and
 * cursor mapping. Writes go through three adapters built once in init. Each write runs inside an
 * explicit transaction on Room's write path via CoroutinesRoom.execute. Reads acquire a pooled
 * RoomSQLiteQuery, run it through query() and map each row's ten columns into NtripProviderEntity
 * in the constructor's positional order. getAllStream keeps its statement for the life of its
 * Flow, while getAll and getById release theirs after one run.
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
import com.selrivel.data.db.entity.NtripProviderEntity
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
public class NtripProviderDao_Impl(
  __db: RoomDatabase,
) : NtripProviderDao {
  /**
   * The database shared by every adapter and query in this class.
   */
  private val __db: RoomDatabase

  /**
   * Built in init. Each adapter pairs one SQL string with a bind function that fills its
   * placeholders from an entity.
   */
  private val __insertionAdapterOfNtripProviderEntity: EntityInsertionAdapter<NtripProviderEntity>

  private val __deletionAdapterOfNtripProviderEntity: EntityDeletionOrUpdateAdapter<NtripProviderEntity>

  private val __updateAdapterOfNtripProviderEntity: EntityDeletionOrUpdateAdapter<NtripProviderEntity>

  init {
    this.__db = __db
    this.__insertionAdapterOfNtripProviderEntity = object : EntityInsertionAdapter<NtripProviderEntity>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so with an integer primary key SQLite assigns the
      // next rowid; any other id is inserted as given. OR ABORT makes a clash on a unique key fail
      // the statement with an exception rather than replace the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ntrip_provider` (`id`,`name`,`create_date`,`url_address`,`ip_address`,`address_type`,`port`,`mountpoint`,`login`,`password`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Indices 1 to 10 follow the column list above. Reordering either side stores values in the
      // wrong columns without any error.
      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripProviderEntity) {
        // An id of 0 bound here is what nullif turns into NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        statement.bindString(4, entity.urlAddress)
        statement.bindString(5, entity.ipAddress)
        statement.bindLong(6, entity.addressType.toLong())
        statement.bindLong(7, entity.port.toLong())
        statement.bindString(8, entity.mountpoint)
        statement.bindString(9, entity.login)
        statement.bindString(10, entity.password)
      }
    }
    this.__deletionAdapterOfNtripProviderEntity = object : EntityDeletionOrUpdateAdapter<NtripProviderEntity>(__db) {
      // Deletion matches on id alone, and the entity's other fields are ignored.
      protected override fun createQuery(): String = "DELETE FROM `ntrip_provider` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripProviderEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfNtripProviderEntity = object : EntityDeletionOrUpdateAdapter<NtripProviderEntity>(__db) {
      // The eleventh placeholder is the WHERE id. The row is found by the entity's id, and every
      // column, id included, is overwritten with the entity's values.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `ntrip_provider` SET `id` = ?,`name` = ?,`create_date` = ?,`url_address` = ?,`ip_address` = ?,`address_type` = ?,`port` = ?,`mountpoint` = ?,`login` = ?,`password` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripProviderEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createDate)
        statement.bindString(4, entity.urlAddress)
        statement.bindString(5, entity.ipAddress)
        statement.bindLong(6, entity.addressType.toLong())
        statement.bindLong(7, entity.port.toLong())
        statement.bindString(8, entity.mountpoint)
        statement.bindString(9, entity.login)
        statement.bindString(10, entity.password)
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * Passing true for inTransaction hands the work to Room's transaction executor. If
   * insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls back.
   * The result is the new row's id.
   */
  public override suspend fun insert(entity: NtripProviderEntity): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfNtripProviderEntity.insertAndReturnId(entity)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun update(entity: NtripProviderEntity): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // handle returns the number of rows changed, so 0 means no row had this id and nothing was
        // written.
        _total += __updateAdapterOfNtripProviderEntity.handle(entity)
        __db.setTransactionSuccessful()
        // Returning inside try still runs endTransaction in finally before the value leaves call.
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun delete(entity: NtripProviderEntity): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      var _total: Int = 0
      __db.beginTransaction()
      try {
        // The count of deleted rows, which is 0 when no row had this id.
        _total += __deletionAdapterOfNtripProviderEntity.handle(entity)
        __db.setTransactionSuccessful()
        return _total
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Room's invalidation tracker re-runs call after each committed write to ntrip_provider. A
   * collector therefore first gets the current list and then a new one after every change. The
   * false argument means the reads are not wrapped in a transaction.
   */
  public override fun getAllStream(): Flow<List<NtripProviderEntity>> {
    val _sql: String = "SELECT * FROM ntrip_provider ORDER BY create_date DESC"
    // Acquired once for the whole Flow, because call runs again on every emission and still needs
    // it.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("ntrip_provider"), object :
        Callable<List<NtripProviderEntity>> {
      public override fun call(): List<NtripProviderEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name on each run, so the order of columns from SELECT
          // * does not matter; a missing column throws.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          val _cursorIndexOfUrlAddress: Int = getColumnIndexOrThrow(_cursor, "url_address")
          val _cursorIndexOfIpAddress: Int = getColumnIndexOrThrow(_cursor, "ip_address")
          val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
          val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
          val _cursorIndexOfMountpoint: Int = getColumnIndexOrThrow(_cursor, "mountpoint")
          val _cursorIndexOfLogin: Int = getColumnIndexOrThrow(_cursor, "login")
          val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
          // Presized to the row count, which is 0 for an empty table and gives an empty list.
          val _result: MutableList<NtripProviderEntity> = ArrayList<NtripProviderEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NtripProviderEntity
            val _tmpId: Int
            // Each row is read field by field into locals, then passed to the constructor in one
            // step.
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpUrlAddress: String
            _tmpUrlAddress = _cursor.getString(_cursorIndexOfUrlAddress)
            val _tmpIpAddress: String
            _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
            val _tmpPort: Int
            _tmpPort = _cursor.getInt(_cursorIndexOfPort)
            val _tmpMountpoint: String
            _tmpMountpoint = _cursor.getString(_cursorIndexOfMountpoint)
            val _tmpLogin: String
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
            // Arguments follow NtripProviderEntity's constructor order. A change to that
            // constructor must be mirrored here and in the other two readers.
            _item = NtripProviderEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpUrlAddress,_tmpIpAddress,_tmpAddressType,_tmpPort,_tmpMountpoint,_tmpLogin,_tmpPassword)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed after each run, but the statement stays held for the next
          // re-query.
          _cursor.close()
        }
      }

      // The statement goes back to the pool only when this callable is garbage collected, which
      // happens after the Flow is no longer referenced.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getAll(): List<NtripProviderEntity> {
    val _sql: String = "SELECT * FROM ntrip_provider ORDER BY create_date DESC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return execute(__db, false, _cancellationSignal, object : Callable<List<NtripProviderEntity>> {
      public override fun call(): List<NtripProviderEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          val _cursorIndexOfUrlAddress: Int = getColumnIndexOrThrow(_cursor, "url_address")
          val _cursorIndexOfIpAddress: Int = getColumnIndexOrThrow(_cursor, "ip_address")
          val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
          val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
          val _cursorIndexOfMountpoint: Int = getColumnIndexOrThrow(_cursor, "mountpoint")
          val _cursorIndexOfLogin: Int = getColumnIndexOrThrow(_cursor, "login")
          val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
          val _result: MutableList<NtripProviderEntity> = ArrayList<NtripProviderEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NtripProviderEntity
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpUrlAddress: String
            _tmpUrlAddress = _cursor.getString(_cursorIndexOfUrlAddress)
            val _tmpIpAddress: String
            _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
            val _tmpPort: Int
            _tmpPort = _cursor.getInt(_cursorIndexOfPort)
            val _tmpMountpoint: String
            _tmpMountpoint = _cursor.getString(_cursorIndexOfMountpoint)
            val _tmpLogin: String
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
            _item = NtripProviderEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpUrlAddress,_tmpIpAddress,_tmpAddressType,_tmpPort,_tmpMountpoint,_tmpLogin,_tmpPassword)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released in finally so the pooled statement returns even when a column lookup or
          // mapping throws.
          _statement.release()
        }
      }
    })
  }

  public override suspend fun getById(id: Int): NtripProviderEntity? {
    val _sql: String = "SELECT * FROM ntrip_provider WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // SQLite placeholders are numbered from 1, so the id binds to index 1.
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return execute(__db, false, _cancellationSignal, object : Callable<NtripProviderEntity?> {
      public override fun call(): NtripProviderEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfCreateDate: Int = getColumnIndexOrThrow(_cursor, "create_date")
          val _cursorIndexOfUrlAddress: Int = getColumnIndexOrThrow(_cursor, "url_address")
          val _cursorIndexOfIpAddress: Int = getColumnIndexOrThrow(_cursor, "ip_address")
          val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
          val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
          val _cursorIndexOfMountpoint: Int = getColumnIndexOrThrow(_cursor, "mountpoint")
          val _cursorIndexOfLogin: Int = getColumnIndexOrThrow(_cursor, "login")
          val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
          // Only the first row is mapped, and moveToFirst is false on an empty result.
          val _result: NtripProviderEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpCreateDate: Long
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate)
            val _tmpUrlAddress: String
            _tmpUrlAddress = _cursor.getString(_cursorIndexOfUrlAddress)
            val _tmpIpAddress: String
            _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
            val _tmpPort: Int
            _tmpPort = _cursor.getInt(_cursorIndexOfPort)
            val _tmpMountpoint: String
            _tmpMountpoint = _cursor.getString(_cursorIndexOfMountpoint)
            val _tmpLogin: String
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
            _result = NtripProviderEntity(_tmpId,_tmpName,_tmpCreateDate,_tmpUrlAddress,_tmpIpAddress,_tmpAddressType,_tmpPort,_tmpMountpoint,_tmpLogin,_tmpPassword)
          } else {
            // A missing id gives null rather than an exception.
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
     * Returns an empty list because every column maps to Int, Long or String, so no type
     * converters are needed.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
