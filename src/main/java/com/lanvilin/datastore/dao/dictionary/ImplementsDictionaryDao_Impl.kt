/*
 * Implements the ImplementsDictionaryDao queries and the BaseDao write and raw-query methods on
 * top of a RoomDatabase. Writes go through three statement adapters built once in init, and each
 * call runs in its own transaction that commits only when the adapter returns normally. Typed
 * reads bind their arguments to a pooled RoomSQLiteQuery in placeholder order, run it, and map
 * cursor columns by name into ImplementsDictionary objects. They close the cursor and release the
 * statement in finally. The raw-query methods instead take a SimpleSQLiteQuery built by the caller
 * and map rows with a converter that tolerates missing columns.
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
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import kotlin.jvm.JvmStatic

/**
 * Holds the database and three write adapters bound to it. Each method first checks that it is not
 * inside a suspending transaction, since every call here blocks the calling thread.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ImplementsDictionaryDao_Impl(
  __db: RoomDatabase,
) : ImplementsDictionaryDao() {
  /**
   * All queries and transactions run against this database, and the adapters below are bound to
   * the same instance.
   */
  private val __db: RoomDatabase

  /**
   * Compiles and binds the INSERT OR REPLACE statement used by insert and insertAll.
   */
  private val __insertionAdapterOfImplementsDictionary: EntityInsertionAdapter<ImplementsDictionary>

  /**
   * Deletes by primary key only; used by delete.
   */
  private val __deletionAdapterOfImplementsDictionary: EntityDeletionOrUpdateAdapter<ImplementsDictionary>

  /**
   * Rewrites every column of the row that matches the entity's id; used by update.
   */
  private val __updateAdapterOfImplementsDictionary: EntityDeletionOrUpdateAdapter<ImplementsDictionary>

  init {
    this.__db = __db
    this.__insertionAdapterOfImplementsDictionary = object : EntityInsertionAdapter<ImplementsDictionary>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so a new entity built with id 0 lets SQLite
      // choose the id when id is an integer primary key. OR REPLACE deletes and replaces a row
      // that clashes on a key or unique constraint rather than failing the insert.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `implements_dictionary` (`id`,`uri`,`org_id`,`operation_type`,`name`,`image_url`,`section_able`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Binds parameters in the column order of the INSERT: 1 id, 2 uri, 3 org_id, 4
      // operation_type, 5 name, 6 image_url, 7 section_able. Changing the column list requires
      // matching these indices.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.operationType)
        statement.bindString(5, entity.name)
        val _tmpImageUrl: String? = entity.imageUrl
        // imageUrl is nullable, so a null value is bound as SQL NULL rather than as text.
        if (_tmpImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpImageUrl)
        }
        // Booleans are stored as 1 or 0, and getDictionariesSectionAbleCount depends on true being
        // exactly 1.
        val _tmp_7: Int = if (entity.sectionable) 1 else 0
        statement.bindLong(7, _tmp_7.toLong())
      }
    }
    this.__deletionAdapterOfImplementsDictionary = object : EntityDeletionOrUpdateAdapter<ImplementsDictionary>(__db) {
      // Only the id identifies the row to delete; the entity's other fields are ignored.
      protected override fun createQuery(): String = "DELETE FROM `implements_dictionary` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfImplementsDictionary = object : EntityDeletionOrUpdateAdapter<ImplementsDictionary>(__db) {
      // OR ABORT makes a constraint violation fail this statement with an error instead of
      // replacing a row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `implements_dictionary` SET `id` = ?,`uri` = ?,`org_id` = ?,`operation_type` = ?,`name` = ?,`image_url` = ?,`section_able` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.operationType)
        statement.bindString(5, entity.name)
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpImageUrl)
        }
        val _tmp_7: Int = if (entity.sectionable) 1 else 0
        statement.bindLong(7, _tmp_7.toLong())
        // The id is bound twice, at 1 as the new value and at 8 in the WHERE clause, so an update
        // never moves a row to a different id. An entity whose id has no row updates nothing.
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * Inserts every item inside one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the whole batch. An empty list commits an empty
   * transaction.
   */
  public override fun insertAll(items: List<ImplementsDictionary>) {
    // Fails fast if the caller is inside a suspending Room transaction, where this blocking call
    // must not run.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfImplementsDictionary.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the written row; with OR REPLACE this is also the id of
   * a row that replaced an older one.
   */
  public override fun insert(item: ImplementsDictionary): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfImplementsDictionary.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows matched the entity's id and were removed; 0 means no such row existed.
   */
  public override fun delete(item: ImplementsDictionary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfImplementsDictionary.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows matched the entity's id and were rewritten; 0 means the id had no row
   * and nothing changed.
   */
  public override fun update(item: ImplementsDictionary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfImplementsDictionary.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up a row by id and maps it column by column. Unlike getImplementTypeByUri, it has no
   * null result and throws when the id is absent.
   */
  public override fun getImplementTypeById(id: Int): ImplementsDictionary {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE id = ?"
    // acquire borrows a pooled query with room for one argument, and release hands it back in
    // finally.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are found by name rather than position, so a change in the table's column order
      // does not break the mapping. A missing column throws here.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfOperationType: Int = getColumnIndexOrThrow(_cursor, "operation_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
      val _cursorIndexOfSectionable: Int = getColumnIndexOrThrow(_cursor, "section_able")
      val _result: ImplementsDictionary
      // Only the first row is read, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpOperationType: String
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpSectionable: Boolean
        val _tmp_sectionable: Int
        _tmp_sectionable = _cursor.getInt(_cursorIndexOfSectionable)
        // Any nonzero value maps to true, so 1 and 2 both give true and 0 gives false.
        _tmpSectionable = _tmp_sectionable != 0
        _result = ImplementsDictionary(_tmpId,_tmpUri,_tmpOrgId,_tmpOperationType,_tmpName,_tmpImageUrl,_tmpSectionable)
      } else {
        // error throws IllegalStateException, so a missing id surfaces as an exception rather than
        // as a null that the non-null return type cannot hold.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.ImplementsDictionary>.")
      }
      return _result
    } finally {
      // The cursor is closed and the statement released whether mapping succeeds or throws,
      // including the empty-result error above.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the same mapping as getImplementTypeById, but an unmatched uri returns null. When several
   * rows share a uri, only the first row the cursor yields is returned.
   */
  public override fun getImplementTypeByUri(uri: String): ImplementsDictionary? {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE uri = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfOperationType: Int = getColumnIndexOrThrow(_cursor, "operation_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
      val _cursorIndexOfSectionable: Int = getColumnIndexOrThrow(_cursor, "section_able")
      val _result: ImplementsDictionary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpOperationType: String
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpSectionable: Boolean
        val _tmp_sectionable: Int
        _tmp_sectionable = _cursor.getInt(_cursorIndexOfSectionable)
        _tmpSectionable = _tmp_sectionable != 0
        _result = ImplementsDictionary(_tmpId,_tmpUri,_tmpOrgId,_tmpOperationType,_tmpName,_tmpImageUrl,_tmpSectionable)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Collects every row with the given operation type; no match gives an empty list, never null.
   */
  public override fun getImplementTypesByOperationType(operationType: String): List<ImplementsDictionary> {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE operation_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, operationType)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfOperationType: Int = getColumnIndexOrThrow(_cursor, "operation_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
      val _cursorIndexOfSectionable: Int = getColumnIndexOrThrow(_cursor, "section_able")
      // getCount sizes the list up front, so adding each mapped row does not force the array to
      // grow.
      val _result: MutableList<ImplementsDictionary> = ArrayList<ImplementsDictionary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ImplementsDictionary
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpOperationType: String
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpSectionable: Boolean
        val _tmp_sectionable: Int
        _tmp_sectionable = _cursor.getInt(_cursorIndexOfSectionable)
        _tmpSectionable = _tmp_sectionable != 0
        _item = ImplementsDictionary(_tmpId,_tmpUri,_tmpOrgId,_tmpOperationType,_tmpName,_tmpImageUrl,_tmpSectionable)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the same row shape as getImplementTypesByOperationType, but name comes from a
   * translation where one exists. The LEFT JOIN keeps untranslated rows, and a name with two
   * translations for the same locale appears as two rows.
   */
  public override fun getTranslatedDict(locale: String, operationType: String): List<ImplementsDictionary> {
    val _sql: String = "SELECT d.id, d.uri, d.org_id, d.operation_type, IFNULL(t.translate, d.name) AS name, d.image_url, d.section_able FROM implements_dictionary d LEFT JOIN dictionary_translations t ON t.default_value = d.name AND t.locale = ? WHERE d.operation_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    // locale goes to placeholder 1 because its ? sits in the join condition, before the WHERE
    // clause's operationType at 2. For example, ('de', 'X') binds 'de' to t.locale and 'X' to
    // d.operation_type.
    _statement.bindString(_argIndex, locale)
    _argIndex = 2
    _statement.bindString(_argIndex, operationType)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfOperationType: Int = getColumnIndexOrThrow(_cursor, "operation_type")
      // Here name is the IFNULL alias: the translation for the locale, or the stored name when
      // none matched.
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
      val _cursorIndexOfSectionable: Int = getColumnIndexOrThrow(_cursor, "section_able")
      val _result: MutableList<ImplementsDictionary> = ArrayList<ImplementsDictionary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ImplementsDictionary
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpOperationType: String
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpSectionable: Boolean
        val _tmp_sectionable: Int
        _tmp_sectionable = _cursor.getInt(_cursorIndexOfSectionable)
        _tmpSectionable = _tmp_sectionable != 0
        _item = ImplementsDictionary(_tmpId,_tmpUri,_tmpOrgId,_tmpOperationType,_tmpName,_tmpImageUrl,_tmpSectionable)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * A single-row translated lookup. Like getImplementTypeById, it throws when the id has no row,
   * and the left join means a missing translation does not drop the row.
   */
  public override fun getTranslatedImplementTypeById(locale: String, id: Int): ImplementsDictionary {
    val _sql: String = "SELECT d.id, d.uri, d.org_id, d.operation_type, IFNULL(t.translate, d.name) AS name, d.image_url, d.section_able FROM implements_dictionary d LEFT JOIN dictionary_translations t ON t.default_value = d.name AND t.locale = ? WHERE d.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, locale)
    _argIndex = 2
    // Placeholder order again follows the SQL text: the locale in the join comes first and the id
    // in the WHERE comes second.
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfOperationType: Int = getColumnIndexOrThrow(_cursor, "operation_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
      val _cursorIndexOfSectionable: Int = getColumnIndexOrThrow(_cursor, "section_able")
      val _result: ImplementsDictionary
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpOperationType: String
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpSectionable: Boolean
        val _tmp_sectionable: Int
        _tmp_sectionable = _cursor.getInt(_cursorIndexOfSectionable)
        _tmpSectionable = _tmp_sectionable != 0
        _result = ImplementsDictionary(_tmpId,_tmpUri,_tmpOrgId,_tmpOperationType,_tmpName,_tmpImageUrl,_tmpSectionable)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.ImplementsDictionary>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * COUNT(*) always yields exactly one row, so the 0 in the else branch only guards against an
   * empty cursor. A locale with no translations gets 0 from the query itself.
   */
  public override fun getDictionariesCountByLocale(locale: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM dictionary_translations WHERE locale = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, locale)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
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
      _statement.release()
    }
  }

  /**
   * Counts rows stored with section_able = 1, which is how the insert and update adapters write a
   * true sectionable.
   */
  public override fun getDictionariesSectionAbleCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM implements_dictionary WHERE section_able = 1"
    // Takes zero arguments, so nothing is bound before the query runs.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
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
      _statement.release()
    }
  }

  /**
   * Runs a query built by the caller and maps only its first row; an empty result throws. Only the
   * cursor is closed, because the SimpleSQLiteQuery belongs to the caller and was not acquired
   * from the pool.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ImplementsDictionary {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: ImplementsDictionary
      if (_cursor.moveToFirst()) {
        // The tolerant converter is used because a raw query may select any subset of columns.
        _result = __entityCursorConverter_comLanvilindatastoremodeldictionaryImplementsDictionary(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.ImplementsDictionary>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as text, whatever that column is named. An empty
   * result and a NULL value both give null, so callers cannot tell them apart.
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
   * Returns the first column of the first row as an Int. An empty result gives 0, the same as a
   * row whose value is 0.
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
   * Maps the current cursor row without requiring every column, because getColumnIndex returns -1
   * for an absent column. That gives 0 for id and org_id, false for sectionable and null for
   * imageUrl, while an absent uri, operation_type or name throws. For example, a query selecting
   * only uri, operation_type and name yields an entity with id 0, orgId 0, imageUrl null and
   * sectionable false.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeldictionaryImplementsDictionary(cursor: Cursor): ImplementsDictionary {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfOperationType: Int = getColumnIndex(cursor, "operation_type")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfImageUrl: Int = getColumnIndex(cursor, "image_url")
    val _cursorIndexOfSectionable: Int = getColumnIndex(cursor, "section_able")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // String columns have no default, so their absence from the result ends mapping with
      // IllegalStateException.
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
    val _tmpOperationType: String
    if (_cursorIndexOfOperationType == -1) {
      error("Missing value for a NON-NULL column 'operation_type', found NULL value instead.")
    } else {
      _tmpOperationType = cursor.getString(_cursorIndexOfOperationType)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpImageUrl: String?
    if (_cursorIndexOfImageUrl == -1) {
      _tmpImageUrl = null
    } else {
      // image_url is checked twice: once for an absent column and once for a NULL value in a
      // present one.
      if (cursor.isNull(_cursorIndexOfImageUrl)) {
        _tmpImageUrl = null
      } else {
        _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl)
      }
    }
    val _tmpSectionable: Boolean
    if (_cursorIndexOfSectionable == -1) {
      _tmpSectionable = false
    } else {
      val _tmp_sectionable: Int
      _tmp_sectionable = cursor.getInt(_cursorIndexOfSectionable)
      _tmpSectionable = _tmp_sectionable != 0
    }
    return ImplementsDictionary(
      id = _tmpId,
      uri = _tmpUri,
      orgId = _tmpOrgId,
      operationType = _tmpOperationType,
      name = _tmpName,
      imageUrl = _tmpImageUrl,
      sectionable = _tmpSectionable
    )
  }

  public companion object {
    /**
     * Returns an empty list because this DAO needs no type converter classes for its columns.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
