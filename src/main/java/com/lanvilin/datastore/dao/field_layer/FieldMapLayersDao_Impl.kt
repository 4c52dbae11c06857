/*
 * Maps rows of the field_map_layers table to FieldMapLayers objects and back for a Room database.
 * Inserts, deletes and updates each run in their own transaction through adapter objects built
 * once per instance. Reads bind a query, walk a cursor and build each object column by column,
 * turning the layer_type and layer_sub_type text through the shared selriVelConverter. The
 * raw-query methods take caller-built SimpleSQLiteQuery objects and read either a whole entity,
 * through a lenient private converter, or only the first column of the first row. Every public
 * method first asserts that it is not inside a suspending transaction, and every cursor is closed
 * in a finally block.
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

import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType

import kotlin.jvm.JvmStatic

/**
 * All reads and writes go through db; the converter and the three adapters below are created with
 * the instance and reused on every call.
 */
class FieldMapLayersDao_Impl(
    private val db: RoomDatabase,
) : FieldMapLayersDao() {
  /**
   * Shared by all read paths to turn stored text into LayerType and LayerSubType; being internal,
   * other code in the same module can reach it too.
   */
  internal val selriVelConverter: SelriVelConverter = SelriVelConverter()

  /**
   * The insertion adapter gets this DAO as well as db, unlike the deletion adapter below, which
   * gets only db.
   */
  private val insertionAdapterOfFieldMapLayers: EntityInsertionAdapter<FieldMapLayers> = FieldMapLayersInsertionAdapter(db, this)

  private val deletionAdapterOfFieldMapLayers: EntityDeletionOrUpdateAdapter<FieldMapLayers> = FieldMapLayersDeletionAdapter(db)

  private val updateAdapterOfFieldMapLayers: EntityDeletionOrUpdateAdapter<FieldMapLayers> = FieldMapLayersUpdateAdapter(db, this)

  /**
   * The whole list is written in one transaction, so if any item's insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the items already written in
   * this call.
   */
  public override fun insertAll(items: List<FieldMapLayers>) {
    // Room throws here if the caller is inside a coroutine-based transaction, where this blocking
    // call must not run.
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      insertionAdapterOfFieldMapLayers.insert(items)
      // Must come after the write and before endTransaction; without it, endTransaction discards
      // the changes.
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the single item, inside its own
   * transaction like insertAll.
   */
  public override fun insert(item: FieldMapLayers): Long {
    var _result: Long
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _result = insertionAdapterOfFieldMapLayers.insertAndReturnId(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * handle returns how many rows it deleted, matched on the item's primary key, so the result is 0
   * when no stored row matches and the call still succeeds.
   */
  public override fun delete(item: FieldMapLayers): Int {
    var _result: Int
    db.assertNotSuspendingTransaction()
    _result = 0
    db.beginTransaction()
    try {
      _result += deletionAdapterOfFieldMapLayers.handle(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Same pattern as delete: the result counts updated rows, 0 when no row has the item's key.
   */
  public override fun update(item: FieldMapLayers): Int {
    var _result: Int
    db.assertNotSuspendingTransaction()
    _result = 0
    db.beginTransaction()
    try {
      _result += updateAdapterOfFieldMapLayers.handle(item)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Returns all layers of one field whose status is not 1, in the order SQLite yields them; an
   * unknown fieldId gives an empty list, not null.
   */
  public override fun getFieldMapLayersByField(fieldId: Int): List<FieldMapLayers> {
    val _sql: String = "select t.* from field_map_layers t where t.field_id = ? and t.status != 1"
    // The statement comes from Room's pool, sized for one argument, and goes back to the pool
    // through release in the finally block.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Arguments are 1-based, so for fieldId 7 the value 7 is bound to the single placeholder at
    // index 1.
    _statement.bindLong(_argIndex, fieldId.toLong())
    db.assertNotSuspendingTransaction()
    // false asks Room not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // Indices are looked up once before the loop, and OrThrow makes a missing column fail here,
      // before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfFieldId: Int = getColumnIndexOrThrow(_cursor, "field_id")
      val _cursorIndexOfIsShowOnMap: Int = getColumnIndexOrThrow(_cursor, "is_show_on_map")
      val _cursorIndexOfImportedDate: Int = getColumnIndexOrThrow(_cursor, "imported_date")
      val _cursorIndexOfLayerType: Int = getColumnIndexOrThrow(_cursor, "layer_type")
      val _cursorIndexOfLayerSubType: Int = getColumnIndexOrThrow(_cursor, "layer_sub_type")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfBbox: Int = getColumnIndexOrThrow(_cursor, "bbox")
      val _cursorIndexOfMeasurment: Int = getColumnIndexOrThrow(_cursor, "measurment")
      val _cursorIndexOfValueName: Int = getColumnIndexOrThrow(_cursor, "value_name")
      // Presized to the row count, so adding each row never forces the list to grow.
      val _result: MutableList<FieldMapLayers> = ArrayList<FieldMapLayers>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: FieldMapLayers
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        // uri, name and value_name are read without an isNull check, as columns the entity holds
        // as non-null.
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpFieldId: Int
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId)
        val _tmpIsShowOnMap: Int
        _tmpIsShowOnMap = _cursor.getInt(_cursorIndexOfIsShowOnMap)
        // Nullable columns check isNull first, so a NULL stays null rather than being read as a
        // number.
        val _tmpImportedDate: Long?
        if (_cursor.isNull(_cursorIndexOfImportedDate)) {
          _tmpImportedDate = null
        } else {
          _tmpImportedDate = _cursor.getLong(_cursorIndexOfImportedDate)
        }
        // layer_type is stored as text: NULL stays null, and any other value goes through
        // selriVelConverter.toLayerType.
        val _tmpLayerType: LayerType?
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfLayerType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLayerType)
        }
        if (_tmp == null) {
          _tmpLayerType = null
        } else {
          _tmpLayerType = selriVelConverter.toLayerType(_tmp)
        }
        val _tmpLayerSubType: LayerSubType?
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLayerSubType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLayerSubType)
        }
        if (_tmp_1 == null) {
          _tmpLayerSubType = null
        } else {
          _tmpLayerSubType = selriVelConverter.toLayerSubType(_tmp_1)
        }
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpBbox: String?
        if (_cursor.isNull(_cursorIndexOfBbox)) {
          _tmpBbox = null
        } else {
          _tmpBbox = _cursor.getString(_cursorIndexOfBbox)
        }
        val _tmpMeasurment: String?
        if (_cursor.isNull(_cursorIndexOfMeasurment)) {
          _tmpMeasurment = null
        } else {
          _tmpMeasurment = _cursor.getString(_cursorIndexOfMeasurment)
        }
        val _tmpValueName: String
        _tmpValueName = _cursor.getString(_cursorIndexOfValueName)
        // Arguments are positional, so their order must match the FieldMapLayers constructor
        // exactly.
        _item = FieldMapLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpFieldId,_tmpIsShowOnMap,_tmpImportedDate,_tmpLayerType,_tmpLayerSubType,_tmpStatus,_tmpBbox,_tmpMeasurment,_tmpValueName)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing the cursor and releasing the pooled statement happen even when mapping a row
      // throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up one layer by id with no status filter; it returns null when no row matches, and only
   * the first row is read if more than one does.
   */
  public override fun getFieldMapLayersById(layerId: Int): FieldMapLayers? {
    val _sql: String = "select t.* from field_map_layers t where t.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, layerId.toLong())
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfFieldId: Int = getColumnIndexOrThrow(_cursor, "field_id")
      val _cursorIndexOfIsShowOnMap: Int = getColumnIndexOrThrow(_cursor, "is_show_on_map")
      val _cursorIndexOfImportedDate: Int = getColumnIndexOrThrow(_cursor, "imported_date")
      val _cursorIndexOfLayerType: Int = getColumnIndexOrThrow(_cursor, "layer_type")
      val _cursorIndexOfLayerSubType: Int = getColumnIndexOrThrow(_cursor, "layer_sub_type")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfBbox: Int = getColumnIndexOrThrow(_cursor, "bbox")
      val _cursorIndexOfMeasurment: Int = getColumnIndexOrThrow(_cursor, "measurment")
      val _cursorIndexOfValueName: Int = getColumnIndexOrThrow(_cursor, "value_name")
      val _result: FieldMapLayers?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpFieldId: Int
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId)
        val _tmpIsShowOnMap: Int
        _tmpIsShowOnMap = _cursor.getInt(_cursorIndexOfIsShowOnMap)
        val _tmpImportedDate: Long?
        if (_cursor.isNull(_cursorIndexOfImportedDate)) {
          _tmpImportedDate = null
        } else {
          _tmpImportedDate = _cursor.getLong(_cursorIndexOfImportedDate)
        }
        val _tmpLayerType: LayerType?
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfLayerType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLayerType)
        }
        if (_tmp == null) {
          _tmpLayerType = null
        } else {
          _tmpLayerType = selriVelConverter.toLayerType(_tmp)
        }
        val _tmpLayerSubType: LayerSubType?
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLayerSubType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLayerSubType)
        }
        if (_tmp_1 == null) {
          _tmpLayerSubType = null
        } else {
          _tmpLayerSubType = selriVelConverter.toLayerSubType(_tmp_1)
        }
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpBbox: String?
        if (_cursor.isNull(_cursorIndexOfBbox)) {
          _tmpBbox = null
        } else {
          _tmpBbox = _cursor.getString(_cursorIndexOfBbox)
        }
        val _tmpMeasurment: String?
        if (_cursor.isNull(_cursorIndexOfMeasurment)) {
          _tmpMeasurment = null
        } else {
          _tmpMeasurment = _cursor.getString(_cursorIndexOfMeasurment)
        }
        val _tmpValueName: String
        _tmpValueName = _cursor.getString(_cursorIndexOfValueName)
        _result = FieldMapLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpFieldId,_tmpIsShowOnMap,_tmpImportedDate,_tmpLayerType,_tmpLayerSubType,_tmpStatus,_tmpBbox,_tmpMeasurment,_tmpValueName)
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
   * The caller owns the SQL, so there is no statement to release here; an empty result throws
   * IllegalStateException through error, and only the first row is mapped.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): FieldMapLayers {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      if (!_cursor.moveToFirst()) {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.field_layer.FieldMapLayers>.")
      }
      // Uses the lenient converter below, because a caller's query may select only some columns.
      return entityCursorConverter_comLanvilinDatastoreModelFieldLayerFieldMapLayers(_cursor)
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as text, whatever that column is; for example, a query
   * selecting uri for one id yields that uri, while no rows or a NULL value both yield null.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getString(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as an Int, and 0 when the query yields no rows.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Unlike the DAO queries above, this uses getColumnIndex, which returns -1 for an absent column,
   * so a partial projection still maps. Absent Int columns become 0, absent nullable columns
   * become null, and absent uri, name or value_name throw. For example, a query selecting only id,
   * uri, name and value_name gives an entity whose org_id and status values are 0 and whose bbox
   * is null.
   */
  private fun entityCursorConverter_comLanvilinDatastoreModelFieldLayerFieldMapLayers(cursor: Cursor): FieldMapLayers {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfFieldId: Int = getColumnIndex(cursor, "field_id")
    val _cursorIndexOfIsShowOnMap: Int = getColumnIndex(cursor, "is_show_on_map")
    val _cursorIndexOfImportedDate: Int = getColumnIndex(cursor, "imported_date")
    val _cursorIndexOfLayerType: Int = getColumnIndex(cursor, "layer_type")
    val _cursorIndexOfLayerSubType: Int = getColumnIndex(cursor, "layer_sub_type")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _cursorIndexOfBbox: Int = getColumnIndex(cursor, "bbox")
    val _cursorIndexOfMeasurment: Int = getColumnIndex(cursor, "measurment")
    val _cursorIndexOfValueName: Int = getColumnIndex(cursor, "value_name")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // No default exists for a non-null String, so an absent uri column aborts the mapping with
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
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpFieldId: Int
    if (_cursorIndexOfFieldId == -1) {
      _tmpFieldId = 0
    } else {
      _tmpFieldId = cursor.getInt(_cursorIndexOfFieldId)
    }
    val _tmpIsShowOnMap: Int
    if (_cursorIndexOfIsShowOnMap == -1) {
      _tmpIsShowOnMap = 0
    } else {
      _tmpIsShowOnMap = cursor.getInt(_cursorIndexOfIsShowOnMap)
    }
    // Two levels of null: an absent column and a NULL value in a present column both end as null.
    val _tmpImportedDate: Long?
    if (_cursorIndexOfImportedDate == -1) {
      _tmpImportedDate = null
    } else {
      if (cursor.isNull(_cursorIndexOfImportedDate)) {
        _tmpImportedDate = null
      } else {
        _tmpImportedDate = cursor.getLong(_cursorIndexOfImportedDate)
      }
    }
    // The converter is called only when the column exists and holds text, so it never receives
    // null.
    val _tmpLayerType: LayerType?
    if (_cursorIndexOfLayerType == -1) {
      _tmpLayerType = null
    } else {
      val _tmp: String?
      if (cursor.isNull(_cursorIndexOfLayerType)) {
        _tmp = null
      } else {
        _tmp = cursor.getString(_cursorIndexOfLayerType)
      }
      if (_tmp == null) {
        _tmpLayerType = null
      } else {
        _tmpLayerType = selriVelConverter.toLayerType(_tmp)
      }
    }
    val _tmpLayerSubType: LayerSubType?
    if (_cursorIndexOfLayerSubType == -1) {
      _tmpLayerSubType = null
    } else {
      val _tmp_1: String?
      if (cursor.isNull(_cursorIndexOfLayerSubType)) {
        _tmp_1 = null
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfLayerSubType)
      }
      if (_tmp_1 == null) {
        _tmpLayerSubType = null
      } else {
        _tmpLayerSubType = selriVelConverter.toLayerSubType(_tmp_1)
      }
    }
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    val _tmpBbox: String?
    if (_cursorIndexOfBbox == -1) {
      _tmpBbox = null
    } else {
      if (cursor.isNull(_cursorIndexOfBbox)) {
        _tmpBbox = null
      } else {
        _tmpBbox = cursor.getString(_cursorIndexOfBbox)
      }
    }
    val _tmpMeasurment: String?
    if (_cursorIndexOfMeasurment == -1) {
      _tmpMeasurment = null
    } else {
      if (cursor.isNull(_cursorIndexOfMeasurment)) {
        _tmpMeasurment = null
      } else {
        _tmpMeasurment = cursor.getString(_cursorIndexOfMeasurment)
      }
    }
    val _tmpValueName: String
    if (_cursorIndexOfValueName == -1) {
      error("Missing value for a NON-NULL column 'value_name', found NULL value instead.")
    } else {
      _tmpValueName = cursor.getString(_cursorIndexOfValueName)
    }
    // Same positional order as in the two query methods above; a constructor change must be
    // mirrored in all three places.
    val _entity: FieldMapLayers = FieldMapLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpFieldId,_tmpIsShowOnMap,_tmpImportedDate,_tmpLayerType,_tmpLayerSubType,_tmpStatus,_tmpBbox,_tmpMeasurment,_tmpValueName)
    return _entity
  }

  public companion object {
    /**
     * Returns an empty list, so Room is asked to supply no type converter classes for this DAO;
     * selriVelConverter is created directly in the field above.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
