/*
 * Implements RefbookDao's lookup by type and the BaseDao write and raw-query methods over the
 * refbook table. Inserts, deletes and updates use statement adapters created once in init, and
 * each call is wrapped in a transaction that commits only if the adapter returns normally.
 * getRefbookByType binds a pooled query, maps the first row by column name and releases the
 * statement in finally. The raw-query methods map queries built by the caller and close only the
 * cursor.
 */
package com.lanvilin.datastore.dao.dictionary

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.dictionary.Refbook
import kotlin.jvm.JvmStatic

/**
 * Holds the database and three write adapters bound to it. Each method first asserts that it is
 * not inside a suspending transaction, since every call here blocks.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RefbookDao_Impl(
  __db: RoomDatabase,
) : RefbookDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfRefbook: EntityInsertionAdapter<Refbook>

  private val __deletionAdapterOfRefbook: EntityDeletionOrUpdateAdapter<Refbook>

  private val __updateAdapterOfRefbook: EntityDeletionOrUpdateAdapter<Refbook>

  init {
    this.__db = __db
    this.__insertionAdapterOfRefbook = object : EntityInsertionAdapter<Refbook>(__db) {
      // An id of 0 is bound as NULL through nullif, which lets SQLite choose the id when id is an
      // integer primary key. OR REPLACE overwrites a row that clashes on a key instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `refbook` (`id`,`uri`,`type`,`lastUpdateDate`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindString(3, entity.type)
        // lastUpdateDate is stored as a 64-bit integer and bound at the fourth placeholder in
        // column order.
        statement.bindLong(4, entity.lastUpdateDate)
      }
    }
    this.__deletionAdapterOfRefbook = object : EntityDeletionOrUpdateAdapter<Refbook>(__db) {
      // Only the entity's id is bound, so its other fields do not affect which row is deleted.
      protected override fun createQuery(): String = "DELETE FROM `refbook` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfRefbook = object : EntityDeletionOrUpdateAdapter<Refbook>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `refbook` SET `id` = ?,`uri` = ?,`type` = ?,`lastUpdateDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindString(3, entity.type)
        statement.bindLong(4, entity.lastUpdateDate)
        // id is bound both as the new value at 1 and in the WHERE clause at 5, so the row keeps
        // its id. An id with no row updates 0 rows.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * All items go in one transaction. An exception from any insert skips setTransactionSuccessful,
   * so endTransaction rolls back the whole batch.
   */
  public override fun insertAll(items: List<Refbook>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfRefbook.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the written row, including when OR REPLACE replaced an
   * existing one.
   */
  public override fun insert(item: Refbook): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfRefbook.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows matched the id and were deleted; 0 when none existed.
   */
  public override fun delete(item: Refbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were rewritten; 0 means no row had the entity's id.
   */
  public override fun update(item: Refbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns null when no row has this type. If several rows share it, only the first one the
   * cursor yields is mapped.
   */
  public override fun getRefbookByType(type: String): Refbook? {
    val _sql: String = "SELECT * FROM refbook WHERE type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, type)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfLastUpdateDate: Int = getColumnIndexOrThrow(_cursor, "lastUpdateDate")
      val _result: Refbook?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpType: String
        _tmpType = _cursor.getString(_cursorIndexOfType)
        val _tmpLastUpdateDate: Long
        // Read with getLong because lastUpdateDate is a Long; getInt would cut off values beyond
        // the Int range.
        _tmpLastUpdateDate = _cursor.getLong(_cursorIndexOfLastUpdateDate)
        _result = Refbook(_tmpId,_tmpUri,_tmpType,_tmpLastUpdateDate)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor and pooled statement are freed whether mapping succeeds or throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of a query built by the caller and throws IllegalStateException when
   * the result is empty. The caller owns the query, so only the cursor is closed.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): Refbook {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Refbook
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodeldictionaryRefbook(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.Refbook>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as text; an empty result and a NULL value both
   * return null.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        val _tmp: String?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int; an empty result returns 0, which cannot
   * be told apart from a stored 0.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        _result = _tmp
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Tolerates absent columns: getColumnIndex gives -1, which maps id and lastUpdateDate to 0 but
   * makes a missing uri or type throw. For example, a query selecting only uri and type yields a
   * Refbook with id 0 and lastUpdateDate 0.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeldictionaryRefbook(cursor: Cursor): Refbook {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfType: Int = getColumnIndex(cursor, "type")
    val _cursorIndexOfLastUpdateDate: Int = getColumnIndex(cursor, "lastUpdateDate")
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
    val _tmpType: String
    if (_cursorIndexOfType == -1) {
      error("Missing value for a NON-NULL column 'type', found NULL value instead.")
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType)
    }
    val _tmpLastUpdateDate: Long
    if (_cursorIndexOfLastUpdateDate == -1) {
      _tmpLastUpdateDate = 0
    } else {
      _tmpLastUpdateDate = cursor.getLong(_cursorIndexOfLastUpdateDate)
    }
    return Refbook(
      id = _tmpId,
      uri = _tmpUri,
      type = _tmpType,
      lastUpdateDate = _tmpLastUpdateDate
    )
  }

  public companion object {
    /**
     * This DAO needs no type converters, so the list is empty.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
