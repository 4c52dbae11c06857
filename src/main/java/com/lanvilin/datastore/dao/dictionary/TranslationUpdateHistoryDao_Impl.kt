/*
 * Implements the translation update history DAO on a RoomDatabase. Init builds insert, delete and
 * update adapters plus one shared statement for the locale update. Each write method runs one of
 * these between beginTransaction and endTransaction, so an exception skips
 * setTransactionSuccessful and rolls the change back. Read methods run a pooled or caller-built
 * query, map the first cursor row and close the cursor in finally. Every public method asserts,
 * before touching the database, that it is not inside a suspending transaction.
 */
package com.lanvilin.datastore.dao.dictionary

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
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TranslationUpdateHistoryDao_Impl(
  __db: RoomDatabase,
) : TranslationUpdateHistoryDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTranslationUpdateHistory: EntityInsertionAdapter<TranslationUpdateHistory>

  private val __deletionAdapterOfTranslationUpdateHistory: EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>

  private val __updateAdapterOfTranslationUpdateHistory: EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>

  /**
   * Compiled statement reused by updateLastUpdateDate; each acquire is paired with a release so
   * the cached statement can serve the next call.
   */
  private val __preparedStmtOfUpdateLastUpdateDate: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfTranslationUpdateHistory = object : EntityInsertionAdapter<TranslationUpdateHistory>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key: id 0 inserts a
      // new row, while id 7 replaces any existing row 7 under OR REPLACE.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `translations_update_history` (`id`,`locale`,`last_update_date`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindLong(3, entity.lastUpdateDate)
      }
    }
    this.__deletionAdapterOfTranslationUpdateHistory = object : EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `translations_update_history` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfTranslationUpdateHistory = object : EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>(__db) {
      // The row is found by its current id (parameter 4) and all columns are rewritten; under OR
      // ABORT a constraint violation throws, so update never reaches setTransactionSuccessful and
      // nothing is kept.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `translations_update_history` SET `id` = ?,`locale` = ?,`last_update_date` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindLong(3, entity.lastUpdateDate)
        statement.bindLong(4, entity.id.toLong())
      }
    }
    this.__preparedStmtOfUpdateLastUpdateDate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE translations_update_history SET last_update_date = ? WHERE locale = ?"
        return _query
      }
    }
  }

  /**
   * One transaction covers the whole list, so a failure on any item rolls back the items already
   * inserted; an empty list commits an empty transaction.
   */
  public override fun insertAll(items: List<TranslationUpdateHistory>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTranslationUpdateHistory.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the insert, which for an item with id 0 is the newly
   * assigned key.
   */
  public override fun insert(item: TranslationUpdateHistory): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTranslationUpdateHistory.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * handle returns the number of rows removed, 0 when no row has the item's id.
   */
  public override fun delete(item: TranslationUpdateHistory): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTranslationUpdateHistory.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(item: TranslationUpdateHistory): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfTranslationUpdateHistory.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Touches only rows whose locale matches; an unknown locale changes nothing and raises no error,
   * so a row must be inserted before its date can be updated.
   */
  public override fun updateLastUpdateDate(locale: String, lastUpdateDate: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLastUpdateDate.acquire()
    var _argIndex: Int = 1
    // The SQL places last_update_date before locale, so bind positions are 1 for the date and 2
    // for the locale, not the argument order.
    _stmt.bindLong(_argIndex, lastUpdateDate)
    _argIndex = 2
    _stmt.bindString(_argIndex, locale)
    // The outer finally returns the statement to the shared holder even when the update or the
    // transaction throws.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateLastUpdateDate.release(_stmt)
    }
  }

  /**
   * Returns null when no row has the locale; if several do, only the first row the cursor yields
   * is mapped.
   */
  public override fun getTranslationUpdateHistoryByLocale(locale: String): TranslationUpdateHistory? {
    val _sql: String = "SELECT * FROM translations_update_history WHERE locale = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, locale)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLocale: Int = getColumnIndexOrThrow(_cursor, "locale")
      val _cursorIndexOfLastUpdateDate: Int = getColumnIndexOrThrow(_cursor, "last_update_date")
      val _result: TranslationUpdateHistory?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpLocale: String
        _tmpLocale = _cursor.getString(_cursorIndexOfLocale)
        val _tmpLastUpdateDate: Long
        _tmpLastUpdateDate = _cursor.getLong(_cursorIndexOfLastUpdateDate)
        _result = TranslationUpdateHistory(_tmpId,_tmpLocale,_tmpLastUpdateDate)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Both the cursor and the pooled query are released whether mapping succeeds or throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of a caller-built query; an empty result throws IllegalStateException
   * through error(), unlike getTranslationUpdateHistoryByLocale, which returns null.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TranslationUpdateHistory {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: TranslationUpdateHistory
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodeldictionaryTranslationUpdateHistory(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as a string; the result is null both for an empty result and
   * for an SQL NULL value, so the two cases look the same.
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
   * Reads column 0 of the first row as an Int and returns 0 for an empty result, so 0 also stands
   * for no match.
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
   * Looks columns up by name and tolerates queries that select only some of them: a missing id or
   * last_update_date becomes 0, while a missing locale throws because the entity requires it.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeldictionaryTranslationUpdateHistory(cursor: Cursor): TranslationUpdateHistory {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfLocale: Int = getColumnIndex(cursor, "locale")
    val _cursorIndexOfLastUpdateDate: Int = getColumnIndex(cursor, "last_update_date")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpLocale: String
    if (_cursorIndexOfLocale == -1) {
      error("Missing value for a NON-NULL column 'locale', found NULL value instead.")
    } else {
      _tmpLocale = cursor.getString(_cursorIndexOfLocale)
    }
    val _tmpLastUpdateDate: Long
    if (_cursorIndexOfLastUpdateDate == -1) {
      _tmpLastUpdateDate = 0
    } else {
      _tmpLastUpdateDate = cursor.getLong(_cursorIndexOfLastUpdateDate)
    }
    return TranslationUpdateHistory(
      id = _tmpId,
      locale = _tmpLocale,
      lastUpdateDate = _tmpLastUpdateDate
    )
  }

  public companion object {
    /**
     * Tells Room this DAO needs no type converters.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
