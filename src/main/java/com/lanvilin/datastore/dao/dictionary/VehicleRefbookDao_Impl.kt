/*
 * Implements the vehicle refbook DAO on a RoomDatabase. Init builds insert, delete and update
 * adapters and a shared statement for deleting by refbook_id. Write methods run one of these
 * inside a transaction that is marked successful only after the statement returns and is ended in
 * finally, so an exception rolls the change back. Read methods resolve column indexes once per
 * query, then copy id, refbook_id, brand, model, verified and the nullable handshake from each
 * cursor row into a VehicleRefbook, releasing cursor and pooled query in finally. The runQuery
 * methods serve caller-built SQL, and runQuery maps its row through a converter that tolerates
 * missing columns.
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
import com.lanvilin.datastore.model.dictionary.VehicleRefbook
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class VehicleRefbookDao_Impl(
  __db: RoomDatabase,
) : VehicleRefbookDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfVehicleRefbook: EntityInsertionAdapter<VehicleRefbook>

  private val __deletionAdapterOfVehicleRefbook: EntityDeletionOrUpdateAdapter<VehicleRefbook>

  private val __updateAdapterOfVehicleRefbook: EntityDeletionOrUpdateAdapter<VehicleRefbook>

  /**
   * Compiled DELETE by refbook_id reused across calls; acquire and release must stay paired.
   */
  private val __preparedStmtOfDeleteVehicleRefbookByRefbook: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfVehicleRefbook = object : EntityInsertionAdapter<VehicleRefbook>(__db) {
      // There is no nullif here: id is bound as given, so an item with id 0 is stored under key 0,
      // and a second item with id 0 replaces it under OR REPLACE instead of getting a new key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `vehicle_refbook` (`id`,`refbook_id`,`brand`,`model`,`verified`,`handshake`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.refbookId.toLong())
        statement.bindString(3, entity.brand)
        statement.bindString(4, entity.model)
        statement.bindLong(5, entity.verified.toLong())
        // handshake is the only nullable field: null binds SQL NULL at position 6, any other value
        // binds a long.
        val _tmpHandshake: Int? = entity.handshake
        if (_tmpHandshake == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpHandshake.toLong())
        }
      }
    }
    this.__deletionAdapterOfVehicleRefbook = object : EntityDeletionOrUpdateAdapter<VehicleRefbook>(__db) {
      // Deletes by id alone; every other field of the item is ignored.
      protected override fun createQuery(): String = "DELETE FROM `vehicle_refbook` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfVehicleRefbook = object : EntityDeletionOrUpdateAdapter<VehicleRefbook>(__db) {
      // Position 7 is the WHERE id, taken from the same entity id as position 1, so the row keeps
      // its key; OR ABORT makes a constraint violation throw before setTransactionSuccessful,
      // rolling back.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `vehicle_refbook` SET `id` = ?,`refbook_id` = ?,`brand` = ?,`model` = ?,`verified` = ?,`handshake` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.refbookId.toLong())
        statement.bindString(3, entity.brand)
        statement.bindString(4, entity.model)
        statement.bindLong(5, entity.verified.toLong())
        val _tmpHandshake: Int? = entity.handshake
        if (_tmpHandshake == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpHandshake.toLong())
        }
        statement.bindLong(7, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteVehicleRefbookByRefbook = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM vehicle_refbook WHERE refbook_id = ?"
        return _query
      }
    }
  }

  /**
   * All items share one transaction, so one failing row rolls back every row inserted before it.
   */
  public override fun insertAll(items: List<VehicleRefbook>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfVehicleRefbook.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row.
   */
  public override fun insert(item: VehicleRefbook): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfVehicleRefbook.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns rows removed by id, 0 if the id is absent.
   */
  public override fun delete(item: VehicleRefbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfVehicleRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns rows changed, 0 if the item's id is not stored.
   */
  public override fun update(item: VehicleRefbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfVehicleRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every row with that refbook_id in one statement and transaction; no count comes back,
   * and a refbook_id with no rows is a silent no-op.
   */
  public override fun deleteVehicleRefbookByRefbook(refbookId: Int) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteVehicleRefbookByRefbook.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, refbookId.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Released in the outer finally so the statement is freed even if the delete or the
      // transaction throws.
      __preparedStmtOfDeleteVehicleRefbookByRefbook.release(_stmt)
    }
  }

  /**
   * GROUP BY brand yields one row per distinct brand, and with SELECT * SQLite fills the remaining
   * columns from one row of that group, so only brand is dependable: rows (A, m1), (A, m2), (B,
   * m3) give two items, A then B, where A's model, id and handshake come from either the m1 row or
   * the m2 row.
   */
  public override fun getBrands(): List<VehicleRefbook> {
    val _sql: String = "SELECT * FROM vehicle_refbook GROUP BY brand ORDER BY brand"
    // The query has no placeholders, so nothing is bound before it runs.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // getColumnIndexOrThrow fails at once if the table lacks any of the six columns, before any
      // row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefbookId: Int = getColumnIndexOrThrow(_cursor, "refbook_id")
      val _cursorIndexOfBrand: Int = getColumnIndexOrThrow(_cursor, "brand")
      val _cursorIndexOfModel: Int = getColumnIndexOrThrow(_cursor, "model")
      val _cursorIndexOfVerified: Int = getColumnIndexOrThrow(_cursor, "verified")
      val _cursorIndexOfHandshake: Int = getColumnIndexOrThrow(_cursor, "handshake")
      // Pre-sized to the row count; an empty table returns an empty list, never null.
      val _result: MutableList<VehicleRefbook> = ArrayList<VehicleRefbook>(_cursor.getCount())
      // moveToNext starts before the first row, so the loop visits every row, the first included,
      // exactly once.
      while (_cursor.moveToNext()) {
        val _item: VehicleRefbook
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpRefbookId: Int
        _tmpRefbookId = _cursor.getInt(_cursorIndexOfRefbookId)
        val _tmpBrand: String
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand)
        val _tmpModel: String
        _tmpModel = _cursor.getString(_cursorIndexOfModel)
        val _tmpVerified: Int
        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified)
        val _tmpHandshake: Int?
        if (_cursor.isNull(_cursorIndexOfHandshake)) {
          _tmpHandshake = null
        } else {
          _tmpHandshake = _cursor.getInt(_cursorIndexOfHandshake)
        }
        _item = VehicleRefbook(_tmpId,_tmpRefbookId,_tmpBrand,_tmpModel,_tmpVerified,_tmpHandshake)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Exact match on brand, sorted by model; returns an empty list when no row has that brand.
   */
  public override fun getModelsByBrand(brand: String): List<VehicleRefbook> {
    val _sql: String = "SELECT * FROM vehicle_refbook WHERE brand = ? ORDER BY model"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, brand)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefbookId: Int = getColumnIndexOrThrow(_cursor, "refbook_id")
      val _cursorIndexOfBrand: Int = getColumnIndexOrThrow(_cursor, "brand")
      val _cursorIndexOfModel: Int = getColumnIndexOrThrow(_cursor, "model")
      val _cursorIndexOfVerified: Int = getColumnIndexOrThrow(_cursor, "verified")
      val _cursorIndexOfHandshake: Int = getColumnIndexOrThrow(_cursor, "handshake")
      val _result: MutableList<VehicleRefbook> = ArrayList<VehicleRefbook>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VehicleRefbook
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpRefbookId: Int
        _tmpRefbookId = _cursor.getInt(_cursorIndexOfRefbookId)
        val _tmpBrand: String
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand)
        val _tmpModel: String
        _tmpModel = _cursor.getString(_cursorIndexOfModel)
        val _tmpVerified: Int
        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified)
        val _tmpHandshake: Int?
        if (_cursor.isNull(_cursorIndexOfHandshake)) {
          _tmpHandshake = null
        } else {
          _tmpHandshake = _cursor.getInt(_cursorIndexOfHandshake)
        }
        _item = VehicleRefbook(_tmpId,_tmpRefbookId,_tmpBrand,_tmpModel,_tmpVerified,_tmpHandshake)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Non-null result: an id with no row throws IllegalStateException from the else branch, so
   * callers must pass only ids that exist, unlike the nullable lookups elsewhere.
   */
  public override fun getVehicleRefbookById(id: Int): VehicleRefbook {
    val _sql: String = "SELECT * FROM vehicle_refbook WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefbookId: Int = getColumnIndexOrThrow(_cursor, "refbook_id")
      val _cursorIndexOfBrand: Int = getColumnIndexOrThrow(_cursor, "brand")
      val _cursorIndexOfModel: Int = getColumnIndexOrThrow(_cursor, "model")
      val _cursorIndexOfVerified: Int = getColumnIndexOrThrow(_cursor, "verified")
      val _cursorIndexOfHandshake: Int = getColumnIndexOrThrow(_cursor, "handshake")
      val _result: VehicleRefbook
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpRefbookId: Int
        _tmpRefbookId = _cursor.getInt(_cursorIndexOfRefbookId)
        val _tmpBrand: String
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand)
        val _tmpModel: String
        _tmpModel = _cursor.getString(_cursorIndexOfModel)
        val _tmpVerified: Int
        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified)
        val _tmpHandshake: Int?
        if (_cursor.isNull(_cursorIndexOfHandshake)) {
          _tmpHandshake = null
        } else {
          _tmpHandshake = _cursor.getInt(_cursorIndexOfHandshake)
        }
        _result = VehicleRefbook(_tmpId,_tmpRefbookId,_tmpBrand,_tmpModel,_tmpVerified,_tmpHandshake)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.VehicleRefbook>.")
      }
      return _result
    } finally {
      // Cursor and pooled query are released on both the return path and the throw path.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps the first row of a caller-built query through the lenient converter; an empty result
   * throws IllegalStateException.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): VehicleRefbook {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: VehicleRefbook
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodeldictionaryVehicleRefbook(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.dictionary.VehicleRefbook>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Column 0 of the first row as a string; null both for an empty result and for an SQL NULL.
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
   * Column 0 of the first row as an Int, 0 when there are no rows, so an empty result cannot be
   * told apart from a stored 0.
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
   * Looks columns up by name so partial SELECTs work: an absent id, refbook_id or verified becomes
   * 0, an absent handshake becomes null, but an absent brand or model throws because the entity
   * needs both.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeldictionaryVehicleRefbook(cursor: Cursor): VehicleRefbook {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfRefbookId: Int = getColumnIndex(cursor, "refbook_id")
    val _cursorIndexOfBrand: Int = getColumnIndex(cursor, "brand")
    val _cursorIndexOfModel: Int = getColumnIndex(cursor, "model")
    val _cursorIndexOfVerified: Int = getColumnIndex(cursor, "verified")
    val _cursorIndexOfHandshake: Int = getColumnIndex(cursor, "handshake")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpRefbookId: Int
    if (_cursorIndexOfRefbookId == -1) {
      _tmpRefbookId = 0
    } else {
      _tmpRefbookId = cursor.getInt(_cursorIndexOfRefbookId)
    }
    val _tmpBrand: String
    if (_cursorIndexOfBrand == -1) {
      error("Missing value for a NON-NULL column 'brand', found NULL value instead.")
    } else {
      _tmpBrand = cursor.getString(_cursorIndexOfBrand)
    }
    val _tmpModel: String
    if (_cursorIndexOfModel == -1) {
      error("Missing value for a NON-NULL column 'model', found NULL value instead.")
    } else {
      _tmpModel = cursor.getString(_cursorIndexOfModel)
    }
    val _tmpVerified: Int
    if (_cursorIndexOfVerified == -1) {
      _tmpVerified = 0
    } else {
      _tmpVerified = cursor.getInt(_cursorIndexOfVerified)
    }
    // Two cases give null here: the column is absent from the query, or it is present and holds
    // SQL NULL.
    val _tmpHandshake: Int?
    if (_cursorIndexOfHandshake == -1) {
      _tmpHandshake = null
    } else {
      if (cursor.isNull(_cursorIndexOfHandshake)) {
        _tmpHandshake = null
      } else {
        _tmpHandshake = cursor.getInt(_cursorIndexOfHandshake)
      }
    }
    return VehicleRefbook(
      id = _tmpId,
      refbookId = _tmpRefbookId,
      brand = _tmpBrand,
      model = _tmpModel,
      verified = _tmpVerified,
      handshake = _tmpHandshake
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
