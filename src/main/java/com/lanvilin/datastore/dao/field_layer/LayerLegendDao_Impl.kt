/*
 * Implements LayerLegendDao over a RoomDatabase: three entity adapters built once in init handle
 * insert, delete and update on layer_legend, and the query methods turn cursor rows into
 * LayerLegend objects. Each write method wraps its adapter call in its own transaction and marks
 * it successful only after the call returns, so a throw ends the transaction without committing.
 * Every read closes its cursor in a finally block, and the bound lookup also releases its pooled
 * RoomSQLiteQuery. The three runQuery methods execute caller-built SimpleSQLiteQuery objects and
 * differ only in how they read the first row.
 */
package com.lanvilin.datastore.dao.field_layer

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
import com.lanvilin.datastore.model.field_layer.LayerLegend
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LayerLegendDao_Impl(
  __db: RoomDatabase,
) : LayerLegendDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfLayerLegend: EntityInsertionAdapter<LayerLegend>

  private val __deletionAdapterOfLayerLegend: EntityDeletionOrUpdateAdapter<LayerLegend>

  private val __updateAdapterOfLayerLegend: EntityDeletionOrUpdateAdapter<LayerLegend>

  init {
    this.__db = __db
    // An id of 0 reaches the table as NULL through nullif(?, 0). color is bound with bindString,
    // and description falls back to NULL when it is absent.
    this.__insertionAdapterOfLayerLegend = object : EntityInsertionAdapter<LayerLegend>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `layer_legend` (`id`,`field_map_layer_id`,`color`,`description`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.fieldMapLayerId.toLong())
        statement.bindString(3, entity.color)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpDescription)
        }
      }
    }
    // Deletion matches on id alone; the entity's other fields are not used.
    this.__deletionAdapterOfLayerLegend = object : EntityDeletionOrUpdateAdapter<LayerLegend>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `layer_legend` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // The id is bound twice, at 1 for SET and at 5 for WHERE, so an update never moves a row to
    // another id.
    this.__updateAdapterOfLayerLegend = object : EntityDeletionOrUpdateAdapter<LayerLegend>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `layer_legend` SET `id` = ?,`field_map_layer_id` = ?,`color` = ?,`description` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.fieldMapLayerId.toLong())
        statement.bindString(3, entity.color)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpDescription)
        }
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * All items go through the one insertion adapter inside a single transaction. If any row throws,
   * none of the list is committed, and an empty list commits nothing.
   */
  public override fun insertAll(items: List<LayerLegend>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfLayerLegend.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the rowid that insertAndReturnId reports for the inserted or replacing row.
   */
  public override fun insert(item: LayerLegend): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfLayerLegend.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * handle returns the number of rows the DELETE affected, so the result is 0 when no row has the
   * item's id.
   */
  public override fun delete(item: LayerLegend): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfLayerLegend.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the count of rows the UPDATE changed; 0 means no row had that id.
   */
  public override fun update(item: LayerLegend): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfLayerLegend.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binds layerId to the single placeholder of a pooled RoomSQLiteQuery and reads every matching
   * row. It returns an empty list, not null, when none match.
   */
  public override fun getLayerLegendByLayerId(layerId: Int): List<LayerLegend> {
    val _sql: String = "SELECT * FROM layer_legend WHERE field_map_layer_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, layerId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // getColumnIndexOrThrow fails at once if a column is absent, unlike the lenient lookup in
      // the cursor converter below.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndexOrThrow(_cursor, "field_map_layer_id")
      val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _result: MutableList<LayerLegend> = ArrayList<LayerLegend>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: LayerLegend
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpFieldMapLayerId: Int
        _tmpFieldMapLayerId = _cursor.getInt(_cursorIndexOfFieldMapLayerId)
        val _tmpColor: String
        // color is read without a null check, while description is checked with isNull first so
        // that a NULL becomes a Kotlin null.
        _tmpColor = _cursor.getString(_cursorIndexOfColor)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        _item = LayerLegend(_tmpId,_tmpFieldMapLayerId,_tmpColor,_tmpDescription)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the statement released back to Room's pool even when mapping a
      // row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs a caller-built query and maps only its first row, ignoring any others. An empty result
   * throws IllegalStateException through error().
   */
  public override fun runQuery(query: SimpleSQLiteQuery): LayerLegend {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: LayerLegend
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodelfieldlayerLayerLegend(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.field_layer.LayerLegend>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as a string. It gives null both when there are no rows and
   * when that value is NULL, so callers cannot tell these cases apart.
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
   * Returns column 0 of the first row as an Int, with 0 standing for an empty result.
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
   * Maps the current row without requiring every column, because getColumnIndex gives -1 for a
   * missing column. A missing id or field_map_layer_id becomes 0, a missing description becomes
   * null, and only a missing color throws. For example, a row from SELECT color FROM layer_legend
   * yields LayerLegend(0, 0, color, null).
   */
  private fun __entityCursorConverter_comLanvilindatastoremodelfieldlayerLayerLegend(cursor: Cursor): LayerLegend {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfFieldMapLayerId: Int = getColumnIndex(cursor, "field_map_layer_id")
    val _cursorIndexOfColor: Int = getColumnIndex(cursor, "color")
    val _cursorIndexOfDescription: Int = getColumnIndex(cursor, "description")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpFieldMapLayerId: Int
    if (_cursorIndexOfFieldMapLayerId == -1) {
      _tmpFieldMapLayerId = 0
    } else {
      _tmpFieldMapLayerId = cursor.getInt(_cursorIndexOfFieldMapLayerId)
    }
    val _tmpColor: String
    if (_cursorIndexOfColor == -1) {
      error("Missing value for a NON-NULL column 'color', found NULL value instead.")
    } else {
      _tmpColor = cursor.getString(_cursorIndexOfColor)
    }
    val _tmpDescription: String?
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null
    } else {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription)
      }
    }
    return LayerLegend(
      id = _tmpId,
      fieldMapLayerId = _tmpFieldMapLayerId,
      color = _tmpColor,
      description = _tmpDescription
    )
  }

  /**
   * The empty list tells Room that this DAO needs no type converters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
