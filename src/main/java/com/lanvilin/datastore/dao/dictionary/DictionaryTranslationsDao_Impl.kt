/*
 * Implements DictionaryTranslationsDao against a RoomDatabase with the same structure as
 * SectionDao_Impl. It has insert, delete and update adapters plus a shared statement for the
 * locale delete. Each write is wrapped in a transaction that commits only after
 * setTransactionSuccessful. The runQuery methods map the first row of a caller's query, and a
 * private converter turns a cursor row into DictionaryTranslations by column name. All calls block
 * and first assert they are not inside a suspending transaction.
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
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DictionaryTranslationsDao_Impl(
  __db: RoomDatabase,
) : DictionaryTranslationsDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfDictionaryTranslations: EntityInsertionAdapter<DictionaryTranslations>

  private val __deletionAdapterOfDictionaryTranslations: EntityDeletionOrUpdateAdapter<DictionaryTranslations>

  private val __updateAdapterOfDictionaryTranslations: EntityDeletionOrUpdateAdapter<DictionaryTranslations>

  /**
   * Prepared once and handed out by acquire in deleteDictionaryTranslation, which must release it
   * again.
   */
  private val __preparedStmtOfDeleteDictionaryTranslation: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfDictionaryTranslations = object : EntityInsertionAdapter<DictionaryTranslations>(__db) {
      // OR REPLACE replaces a row that clashes on a key instead of failing. nullif writes an id of
      // 0 as NULL, so 0 is never stored as an id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dictionary_translations` (`id`,`locale`,`dictionary_type`,`default_value`,`translate`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binds in the INSERT's column order: position 1 is the id, and positions 2 to 5 are the
      // four text fields.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindString(3, entity.dictionaryType)
        statement.bindString(4, entity.defaultValue)
        statement.bindString(5, entity.translate)
      }
    }
    this.__deletionAdapterOfDictionaryTranslations = object : EntityDeletionOrUpdateAdapter<DictionaryTranslations>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `dictionary_translations` WHERE `id` = ?"

      // Only the id is bound, so the other fields of the entity play no part in the delete.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfDictionaryTranslations = object : EntityDeletionOrUpdateAdapter<DictionaryTranslations>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `dictionary_translations` SET `id` = ?,`locale` = ?,`dictionary_type` = ?,`default_value` = ?,`translate` = ? WHERE `id` = ?"

      // Position 6 is the WHERE id, matching the id written at position 1.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindString(3, entity.dictionaryType)
        statement.bindString(4, entity.defaultValue)
        statement.bindString(5, entity.translate)
        statement.bindLong(6, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteDictionaryTranslation = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM dictionary_translations WHERE locale = ?"
        return _query
      }
    }
  }

  /**
   * The whole list goes in one transaction, so a throw on any row rolls back the rows this call
   * already inserted.
   */
  public override fun insertAll(items: List<DictionaryTranslations>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfDictionaryTranslations.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row.
   */
  public override fun insert(item: DictionaryTranslations): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDictionaryTranslations.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the count of removed rows, which is 0 when item.id matches no row.
   */
  public override fun delete(item: DictionaryTranslations): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfDictionaryTranslations.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the count of changed rows. An unknown id changes nothing and inserts nothing.
   */
  public override fun update(item: DictionaryTranslations): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfDictionaryTranslations.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every row of the locale in one transaction and discards the count. The shared
   * statement is released in the outer finally, even if the delete or the commit throws.
   */
  public override fun deleteDictionaryTranslation(locale: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteDictionaryTranslation.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, locale)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteDictionaryTranslation.release(_stmt)
    }
  }

  /**
   * Maps the first row of a caller's query through the converter, and an empty result throws
   * IllegalStateException. The caller keeps ownership of the query, so it is not released here.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): DictionaryTranslations {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: DictionaryTranslations
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodeldictionaryDictionaryTranslations(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.DictionaryTranslations>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Null stands both for no row and for a NULL first column.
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
   * 0 stands both for no row and for a first column whose value is 0.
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
   * Looks columns up with getColumnIndex, which returns -1 when a column is absent. A missing id
   * becomes 0, but any missing text column throws, because each is a non-null String with no
   * fallback. Example: a query selecting only locale and translate fails at dictionary_type.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeldictionaryDictionaryTranslations(cursor: Cursor): DictionaryTranslations {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfLocale: Int = getColumnIndex(cursor, "locale")
    val _cursorIndexOfDictionaryType: Int = getColumnIndex(cursor, "dictionary_type")
    val _cursorIndexOfDefaultValue: Int = getColumnIndex(cursor, "default_value")
    val _cursorIndexOfTranslate: Int = getColumnIndex(cursor, "translate")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpLocale: String
    if (_cursorIndexOfLocale == -1) {
      // This branch runs when the column is missing from the result, even though the message
      // speaks of a NULL value.
      error("Missing value for a NON-NULL column 'locale', found NULL value instead.")
    } else {
      _tmpLocale = cursor.getString(_cursorIndexOfLocale)
    }
    val _tmpDictionaryType: String
    if (_cursorIndexOfDictionaryType == -1) {
      error("Missing value for a NON-NULL column 'dictionary_type', found NULL value instead.")
    } else {
      _tmpDictionaryType = cursor.getString(_cursorIndexOfDictionaryType)
    }
    val _tmpDefaultValue: String
    if (_cursorIndexOfDefaultValue == -1) {
      error("Missing value for a NON-NULL column 'default_value', found NULL value instead.")
    } else {
      _tmpDefaultValue = cursor.getString(_cursorIndexOfDefaultValue)
    }
    val _tmpTranslate: String
    if (_cursorIndexOfTranslate == -1) {
      error("Missing value for a NON-NULL column 'translate', found NULL value instead.")
    } else {
      _tmpTranslate = cursor.getString(_cursorIndexOfTranslate)
    }
    // Named arguments keep the mapping independent of the order of the constructor parameters.
    return DictionaryTranslations(
      id = _tmpId,
      locale = _tmpLocale,
      dictionaryType = _tmpDictionaryType,
      defaultValue = _tmpDefaultValue,
      translate = _tmpTranslate
    )
  }

  /**
   * Reports no type converters, since every field is an Int or a String.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
