/*
 * Implements TaskFieldLayersDao over a RoomDatabase. Entity adapters for insert, delete and
 * update, plus one reusable DELETE statement, are built in init, and each write wraps its work in
 * a transaction that is committed only if no exception escapes. The three list queries follow the
 * same pattern: acquire a pooled RoomSQLiteQuery, bind Int arguments as longs, read all six
 * columns by strict index lookup, then close the cursor and release the statement in finally. The
 * runQuery methods instead execute caller-built SQL, and the entity variant uses a lenient
 * converter that tolerates missing columns.
 */
package com.lanvilin.datastore.dao.field_layer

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
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TaskFieldLayersDao_Impl(
  __db: RoomDatabase,
) : TaskFieldLayersDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTaskFieldLayers: EntityInsertionAdapter<TaskFieldLayers>

  private val __deletionAdapterOfTaskFieldLayers: EntityDeletionOrUpdateAdapter<TaskFieldLayers>

  private val __updateAdapterOfTaskFieldLayers: EntityDeletionOrUpdateAdapter<TaskFieldLayers>

  /**
   * This SharedSQLiteStatement hands out its DELETE through acquire and release, reusing the
   * compiled statement while it is free, so every acquire must be paired with a release.
   */
  private val __preparedStmtOfDeleteTaskFieldLayersById: SharedSQLiteStatement

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL. With OR REPLACE, a non-zero id that conflicts with
    // an existing row replaces that row, so re-inserting id 3 overwrites row 3 rather than
    // failing.
    this.__insertionAdapterOfTaskFieldLayers = object : EntityInsertionAdapter<TaskFieldLayers>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `task_field_layers` (`id`,`uri`,`org_id`,`task_id`,`field_map_layer_id`,`z_index`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.fieldMapLayerId.toLong())
        statement.bindLong(6, entity.zIndex.toLong())
      }
    }
    // Deletes by id only; the entity's other fields are ignored.
    this.__deletionAdapterOfTaskFieldLayers = object : EntityDeletionOrUpdateAdapter<TaskFieldLayers>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `task_field_layers` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // Parameter 7 repeats entity.id for the WHERE clause, so setting id at parameter 1 leaves the
    // key unchanged.
    this.__updateAdapterOfTaskFieldLayers = object : EntityDeletionOrUpdateAdapter<TaskFieldLayers>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `task_field_layers` SET `id` = ?,`uri` = ?,`org_id` = ?,`task_id` = ?,`field_map_layer_id` = ?,`z_index` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.fieldMapLayerId.toLong())
        statement.bindLong(6, entity.zIndex.toLong())
        statement.bindLong(7, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteTaskFieldLayersById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM task_field_layers WHERE id = ?"
        return _query
      }
    }
  }

  /**
   * A single transaction covers the whole list, so a failure on any item rolls back the items
   * already written in this call.
   */
  public override fun insertAll(items: List<TaskFieldLayers>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTaskFieldLayers.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the rowid from insertAndReturnId for the written row.
   */
  public override fun insert(item: TaskFieldLayers): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTaskFieldLayers.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The count from handle is 0 when no row had the item's id.
   */
  public override fun delete(item: TaskFieldLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTaskFieldLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the UPDATE changed, or 0 if the id is not present. A constraint
   * violation aborts with an exception, and the transaction is not committed.
   */
  public override fun update(item: TaskFieldLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfTaskFieldLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes by id without loading an entity and returns nothing, so deleting an absent id passes
   * silently.
   */
  public override fun deleteTaskFieldLayersById(id: Int) {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired and bound before the transaction opens. The outer finally returns
    // it to the shared slot whether or not the delete or the commit throws, which keeps the shared
    // statement from staying locked.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTaskFieldLayersById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id.toLong())
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the affected-row count, which this method discards.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteTaskFieldLayersById.release(_stmt)
    }
  }

  /**
   * Returns every layer of the task in ascending z_index order, or an empty list when the task has
   * none.
   */
  public override fun getTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE task_id = ? ORDER BY z_index"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // These strict lookups throw IllegalArgumentException if the result lacks any of the six
      // columns.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndexOrThrow(_cursor, "field_map_layer_id")
      val _cursorIndexOfZIndex: Int = getColumnIndexOrThrow(_cursor, "z_index")
      // Capacity is set to the row count so the list need not grow while it is filled.
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TaskFieldLayers
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        // uri is read with getString and no null check, since the local it feeds is a non-null
        // String.
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTaskId: Int
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId)
        val _tmpFieldMapLayerId: Int
        _tmpFieldMapLayerId = _cursor.getInt(_cursorIndexOfFieldMapLayerId)
        val _tmpZIndex: Int
        _tmpZIndex = _cursor.getInt(_cursorIndexOfZIndex)
        // The constructor arguments are positional and must follow the TaskFieldLayers parameter
        // order.
        _item = TaskFieldLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpTaskId,_tmpFieldMapLayerId,_tmpZIndex)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      // The cursor is closed before the pooled query is released, even if a getter throws partway
      // through the loop.
      _statement.release()
    }
  }

  /**
   * Two placeholders are bound in SQL order: index 1 gets fieldMapLayerId and index 2 gets taskId.
   * Swapping them would filter on the wrong columns.
   */
  public override fun getSavedTaskFieldLayersByIdAndTaskId(fieldMapLayerId: Int, taskId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE field_map_layer_id = ? AND task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, fieldMapLayerId.toLong())
    _argIndex = 2
    _statement.bindLong(_argIndex, taskId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndexOrThrow(_cursor, "field_map_layer_id")
      val _cursorIndexOfZIndex: Int = getColumnIndexOrThrow(_cursor, "z_index")
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TaskFieldLayers
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTaskId: Int
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId)
        val _tmpFieldMapLayerId: Int
        _tmpFieldMapLayerId = _cursor.getInt(_cursorIndexOfFieldMapLayerId)
        val _tmpZIndex: Int
        _tmpZIndex = _cursor.getInt(_cursorIndexOfZIndex)
        _item = TaskFieldLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpTaskId,_tmpFieldMapLayerId,_tmpZIndex)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Finds the rows, across all tasks, that point at one field map layer, in no set order.
   */
  public override fun getTaskFieldLayersByFieldMapLayerId(fieldMapLayerId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE field_map_layer_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, fieldMapLayerId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndexOrThrow(_cursor, "field_map_layer_id")
      val _cursorIndexOfZIndex: Int = getColumnIndexOrThrow(_cursor, "z_index")
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TaskFieldLayers
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTaskId: Int
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId)
        val _tmpFieldMapLayerId: Int
        _tmpFieldMapLayerId = _cursor.getInt(_cursorIndexOfFieldMapLayerId)
        val _tmpZIndex: Int
        _tmpZIndex = _cursor.getInt(_cursorIndexOfZIndex)
        _item = TaskFieldLayers(_tmpId,_tmpUri,_tmpOrgId,_tmpTaskId,_tmpFieldMapLayerId,_tmpZIndex)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of caller-built SQL through the lenient converter. An empty result
   * throws IllegalStateException via error().
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TaskFieldLayers {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: TaskFieldLayers
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodelfieldlayerTaskFieldLayers(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.field_layer.TaskFieldLayers>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as a string; null covers both no rows and a NULL value.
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
   * Returns column 0 of the first row as an Int, or 0 when the query yields no rows.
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
   * Uses getColumnIndex, which gives -1 for absent columns: missing Int columns become 0, and only
   * a missing uri throws. For example, SELECT uri, task_id FROM task_field_layers yields id 0,
   * orgId 0, fieldMapLayerId 0 and zIndex 0, with the real uri and taskId.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodelfieldlayerTaskFieldLayers(cursor: Cursor): TaskFieldLayers {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfTaskId: Int = getColumnIndex(cursor, "task_id")
    val _cursorIndexOfFieldMapLayerId: Int = getColumnIndex(cursor, "field_map_layer_id")
    val _cursorIndexOfZIndex: Int = getColumnIndex(cursor, "z_index")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    // A missing uri throws rather than taking a default, because the value is a non-null String
    // with no fallback here.
    if (_cursorIndexOfUri == -1) {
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
    val _tmpTaskId: Int
    if (_cursorIndexOfTaskId == -1) {
      _tmpTaskId = 0
    } else {
      _tmpTaskId = cursor.getInt(_cursorIndexOfTaskId)
    }
    val _tmpFieldMapLayerId: Int
    if (_cursorIndexOfFieldMapLayerId == -1) {
      _tmpFieldMapLayerId = 0
    } else {
      _tmpFieldMapLayerId = cursor.getInt(_cursorIndexOfFieldMapLayerId)
    }
    val _tmpZIndex: Int
    if (_cursorIndexOfZIndex == -1) {
      _tmpZIndex = 0
    } else {
      _tmpZIndex = cursor.getInt(_cursorIndexOfZIndex)
    }
    return TaskFieldLayers(
      id = _tmpId,
      uri = _tmpUri,
      orgId = _tmpOrgId,
      taskId = _tmpTaskId,
      fieldMapLayerId = _tmpFieldMapLayerId,
      zIndex = _tmpZIndex
    )
  }

  /**
   * No type converters are required, so the list is empty.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
