/*
 * Implements ASBAdjustmentDao on Room's runtime. The constructor prepares three statement
 * adapters: insert-or-replace, delete by id and update by id. Each write method runs its adapter
 * in a transaction that commits only when no exception escapes. The read methods run a query, map
 * cursor columns to ASBAdjustment fields, and close the cursor on every path. The three raw-query
 * methods run SQL built by the caller and read only the first row. In every bind method the order
 * of the calls must match the placeholders of that adapter's SQL string.
 */
package com.lanvilin.datastore.dao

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
import com.lanvilin.datastore.model.ASBAdjustment
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ASBAdjustmentDao_Impl(
  __db: RoomDatabase,
) : ASBAdjustmentDao() {
  /**
   * The database that every statement and transaction in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter. OR REPLACE means a row with an existing id is overwritten instead of rejected.
   */
  private val __insertionAdapterOfASBAdjustment: EntityInsertionAdapter<ASBAdjustment>

  /**
   * Delete adapter; rows are matched by id only.
   */
  private val __deletionAdapterOfASBAdjustment: EntityDeletionOrUpdateAdapter<ASBAdjustment>

  /**
   * Update adapter; rows are matched by id.
   */
  private val __updateAdapterOfASBAdjustment: EntityDeletionOrUpdateAdapter<ASBAdjustment>

  init {
    this.__db = __db
    this.__insertionAdapterOfASBAdjustment = object : EntityInsertionAdapter<ASBAdjustment>(__db) {
      // nullif(?, 0) turns id 0 into NULL, which SQLite replaces with a new row id for an integer
      // primary key. Example: an entity with id 0 becomes a new row with the next free id, while
      // an entity with id 7 replaces row 7 if it exists.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `asb_adjustment` (`id`,`uri`,`org_id`,`asb_installation_id`,`name`,`output_low`,`output_high`,`distance_zero`,`distance_near`,`distance_far`,`course_zero`,`course_near`,`course_far`,`is_active`,`algorithm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list of the SQL above. The three strings
      // are bound with bindString and the numbers with bindLong or bindDouble.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.asbInstallationId.toLong())
        statement.bindString(5, entity.name)
        statement.bindDouble(6, entity.outputLow)
        statement.bindDouble(7, entity.outputHigh)
        statement.bindDouble(8, entity.distanceZero)
        statement.bindDouble(9, entity.distanceNear)
        statement.bindDouble(10, entity.distanceFar)
        statement.bindDouble(11, entity.courseZero)
        statement.bindDouble(12, entity.courseNear)
        statement.bindDouble(13, entity.courseFar)
        // isActive is an Int on the entity and is stored through bindLong.
        statement.bindLong(14, entity.isActive.toLong())
        statement.bindString(15, entity.algorithm)
      }
    }
    this.__deletionAdapterOfASBAdjustment = object : EntityDeletionOrUpdateAdapter<ASBAdjustment>(__db) {
      // Deletes by primary key only; every other field of the passed entity is ignored.
      protected override fun createQuery(): String = "DELETE FROM `asb_adjustment` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfASBAdjustment = object : EntityDeletionOrUpdateAdapter<ASBAdjustment>(__db) {
      // OR ABORT: a constraint violation aborts this statement. The row is found by id, and its id
      // column is set to the same value.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `asb_adjustment` SET `id` = ?,`uri` = ?,`org_id` = ?,`asb_installation_id` = ?,`name` = ?,`output_low` = ?,`output_high` = ?,`distance_zero` = ?,`distance_near` = ?,`distance_far` = ?,`course_zero` = ?,`course_near` = ?,`course_far` = ?,`is_active` = ?,`algorithm` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.asbInstallationId.toLong())
        statement.bindString(5, entity.name)
        statement.bindDouble(6, entity.outputLow)
        statement.bindDouble(7, entity.outputHigh)
        statement.bindDouble(8, entity.distanceZero)
        statement.bindDouble(9, entity.distanceNear)
        statement.bindDouble(10, entity.distanceFar)
        statement.bindDouble(11, entity.courseZero)
        statement.bindDouble(12, entity.courseNear)
        statement.bindDouble(13, entity.courseFar)
        statement.bindLong(14, entity.isActive.toLong())
        statement.bindString(15, entity.algorithm)
        // The sixteenth placeholder is the WHERE id. Because the same entity id fills both the SET
        // and the WHERE, an update cannot move a row to another id.
        statement.bindLong(16, entity.id.toLong())
      }
    }
  }

  /**
   * The whole batch runs in one transaction. If any insert throws, endTransaction runs without
   * setTransactionSuccessful, and every insert of the batch is rolled back.
   */
  public override fun insertAll(items: List<ASBAdjustment>) {
    // Room's check that this blocking call is not made from within a suspending transaction on
    // this database.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfASBAdjustment.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite used. For an entity with id 0, that is the newly generated id.
   */
  public override fun insert(item: ASBAdjustment): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfASBAdjustment.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows deleted: 0 when no row has the entity's id, 1 when one does.
   */
  public override fun delete(item: ASBAdjustment): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfASBAdjustment.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed. It is 0 when no row has the id, so an update never creates
   * a row.
   */
  public override fun update(item: ASBAdjustment): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfASBAdjustment.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getById(id: Int): ASBAdjustment {
    val _sql: String = "SELECT * FROM asb_adjustment WHERE id = ?"
    // Takes a statement with one argument slot from Room's pool. It is given back in finally.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indices are looked up by name once, before any row is read. A missing column throws
      // here, unlike in the tolerant converter further down.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfAsbInstallationId: Int = getColumnIndexOrThrow(_cursor, "asb_installation_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOutputLow: Int = getColumnIndexOrThrow(_cursor, "output_low")
      val _cursorIndexOfOutputHigh: Int = getColumnIndexOrThrow(_cursor, "output_high")
      val _cursorIndexOfDistanceZero: Int = getColumnIndexOrThrow(_cursor, "distance_zero")
      val _cursorIndexOfDistanceNear: Int = getColumnIndexOrThrow(_cursor, "distance_near")
      val _cursorIndexOfDistanceFar: Int = getColumnIndexOrThrow(_cursor, "distance_far")
      val _cursorIndexOfCourseZero: Int = getColumnIndexOrThrow(_cursor, "course_zero")
      val _cursorIndexOfCourseNear: Int = getColumnIndexOrThrow(_cursor, "course_near")
      val _cursorIndexOfCourseFar: Int = getColumnIndexOrThrow(_cursor, "course_far")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfAlgorithm: Int = getColumnIndexOrThrow(_cursor, "algorithm")
      val _result: ASBAdjustment
      // Only the first row is read. An empty result throws IllegalStateException through error(),
      // so callers must only ask for ids that exist.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpAsbInstallationId: Int
        _tmpAsbInstallationId = _cursor.getInt(_cursorIndexOfAsbInstallationId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpOutputLow: Double
        _tmpOutputLow = _cursor.getDouble(_cursorIndexOfOutputLow)
        val _tmpOutputHigh: Double
        _tmpOutputHigh = _cursor.getDouble(_cursorIndexOfOutputHigh)
        val _tmpDistanceZero: Double
        _tmpDistanceZero = _cursor.getDouble(_cursorIndexOfDistanceZero)
        val _tmpDistanceNear: Double
        _tmpDistanceNear = _cursor.getDouble(_cursorIndexOfDistanceNear)
        val _tmpDistanceFar: Double
        _tmpDistanceFar = _cursor.getDouble(_cursorIndexOfDistanceFar)
        val _tmpCourseZero: Double
        _tmpCourseZero = _cursor.getDouble(_cursorIndexOfCourseZero)
        val _tmpCourseNear: Double
        _tmpCourseNear = _cursor.getDouble(_cursorIndexOfCourseNear)
        val _tmpCourseFar: Double
        _tmpCourseFar = _cursor.getDouble(_cursorIndexOfCourseFar)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpAlgorithm: String
        _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm)
        _result = ASBAdjustment(_tmpId,_tmpUri,_tmpOrgId,_tmpAsbInstallationId,_tmpName,_tmpOutputLow,_tmpOutputHigh,_tmpDistanceZero,_tmpDistanceNear,_tmpDistanceFar,_tmpCourseZero,_tmpCourseNear,_tmpCourseFar,_tmpIsActive,_tmpAlgorithm)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBAdjustment>.")
      }
      return _result
    } finally {
      // The cursor is closed and the statement released on every path, including the throw for an
      // empty result.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Reads every row in the order SQLite returns them, since the query has no ORDER BY. An empty
   * table gives an empty list, not an error.
   */
  public override fun getASBAdjustmentPresets(): List<ASBAdjustment> {
    val _sql: String = "SELECT * FROM asb_adjustment"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfAsbInstallationId: Int = getColumnIndexOrThrow(_cursor, "asb_installation_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOutputLow: Int = getColumnIndexOrThrow(_cursor, "output_low")
      val _cursorIndexOfOutputHigh: Int = getColumnIndexOrThrow(_cursor, "output_high")
      val _cursorIndexOfDistanceZero: Int = getColumnIndexOrThrow(_cursor, "distance_zero")
      val _cursorIndexOfDistanceNear: Int = getColumnIndexOrThrow(_cursor, "distance_near")
      val _cursorIndexOfDistanceFar: Int = getColumnIndexOrThrow(_cursor, "distance_far")
      val _cursorIndexOfCourseZero: Int = getColumnIndexOrThrow(_cursor, "course_zero")
      val _cursorIndexOfCourseNear: Int = getColumnIndexOrThrow(_cursor, "course_near")
      val _cursorIndexOfCourseFar: Int = getColumnIndexOrThrow(_cursor, "course_far")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfAlgorithm: Int = getColumnIndexOrThrow(_cursor, "algorithm")
      // Sized to the row count up front, so the list does not grow while rows are added.
      val _result: MutableList<ASBAdjustment> = ArrayList<ASBAdjustment>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBAdjustment
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpAsbInstallationId: Int
        _tmpAsbInstallationId = _cursor.getInt(_cursorIndexOfAsbInstallationId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpOutputLow: Double
        _tmpOutputLow = _cursor.getDouble(_cursorIndexOfOutputLow)
        val _tmpOutputHigh: Double
        _tmpOutputHigh = _cursor.getDouble(_cursorIndexOfOutputHigh)
        val _tmpDistanceZero: Double
        _tmpDistanceZero = _cursor.getDouble(_cursorIndexOfDistanceZero)
        val _tmpDistanceNear: Double
        _tmpDistanceNear = _cursor.getDouble(_cursorIndexOfDistanceNear)
        val _tmpDistanceFar: Double
        _tmpDistanceFar = _cursor.getDouble(_cursorIndexOfDistanceFar)
        val _tmpCourseZero: Double
        _tmpCourseZero = _cursor.getDouble(_cursorIndexOfCourseZero)
        val _tmpCourseNear: Double
        _tmpCourseNear = _cursor.getDouble(_cursorIndexOfCourseNear)
        val _tmpCourseFar: Double
        _tmpCourseFar = _cursor.getDouble(_cursorIndexOfCourseFar)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpAlgorithm: String
        _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm)
        _item = ASBAdjustment(_tmpId,_tmpUri,_tmpOrgId,_tmpAsbInstallationId,_tmpName,_tmpOutputLow,_tmpOutputHigh,_tmpDistanceZero,_tmpDistanceNear,_tmpDistanceFar,_tmpCourseZero,_tmpCourseNear,_tmpCourseFar,_tmpIsActive,_tmpAlgorithm)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs SQL supplied by the caller and maps only the first row, through the tolerant converter.
   * No row throws; extra rows are ignored. The query is not a pooled statement, so only the cursor
   * needs closing.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ASBAdjustment {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: ASBAdjustment
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodelASBAdjustment(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBAdjustment>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as text. No row and a NULL value both give null, so the caller
   * cannot tell them apart.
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
   * Reads column 0 of the first row as an int. A result with no row gives 0.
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
   * Maps the current row by column name and accepts queries that select only some columns. A
   * missing numeric column reads as 0 or 0.0, while a missing uri, name or algorithm column
   * throws. Example: SELECT id, uri, name, algorithm FROM asb_adjustment gives entities whose six
   * distance and course fields, both output fields, orgId, asbInstallationId and isActive are all
   * zero.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodelASBAdjustment(cursor: Cursor): ASBAdjustment {
    // getColumnIndex returns -1 for a column the query did not select; each field below tests for
    // that value.
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfAsbInstallationId: Int = getColumnIndex(cursor, "asb_installation_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfOutputLow: Int = getColumnIndex(cursor, "output_low")
    val _cursorIndexOfOutputHigh: Int = getColumnIndex(cursor, "output_high")
    val _cursorIndexOfDistanceZero: Int = getColumnIndex(cursor, "distance_zero")
    val _cursorIndexOfDistanceNear: Int = getColumnIndex(cursor, "distance_near")
    val _cursorIndexOfDistanceFar: Int = getColumnIndex(cursor, "distance_far")
    val _cursorIndexOfCourseZero: Int = getColumnIndex(cursor, "course_zero")
    val _cursorIndexOfCourseNear: Int = getColumnIndex(cursor, "course_near")
    val _cursorIndexOfCourseFar: Int = getColumnIndex(cursor, "course_far")
    val _cursorIndexOfIsActive: Int = getColumnIndex(cursor, "is_active")
    val _cursorIndexOfAlgorithm: Int = getColumnIndex(cursor, "algorithm")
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
    val _tmpOrgId: Int
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmpAsbInstallationId: Int
    if (_cursorIndexOfAsbInstallationId == -1) {
      _tmpAsbInstallationId = 0
    } else {
      _tmpAsbInstallationId = cursor.getInt(_cursorIndexOfAsbInstallationId)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpOutputLow: Double
    if (_cursorIndexOfOutputLow == -1) {
      _tmpOutputLow = 0.0
    } else {
      _tmpOutputLow = cursor.getDouble(_cursorIndexOfOutputLow)
    }
    val _tmpOutputHigh: Double
    if (_cursorIndexOfOutputHigh == -1) {
      _tmpOutputHigh = 0.0
    } else {
      _tmpOutputHigh = cursor.getDouble(_cursorIndexOfOutputHigh)
    }
    val _tmpDistanceZero: Double
    if (_cursorIndexOfDistanceZero == -1) {
      _tmpDistanceZero = 0.0
    } else {
      _tmpDistanceZero = cursor.getDouble(_cursorIndexOfDistanceZero)
    }
    val _tmpDistanceNear: Double
    if (_cursorIndexOfDistanceNear == -1) {
      _tmpDistanceNear = 0.0
    } else {
      _tmpDistanceNear = cursor.getDouble(_cursorIndexOfDistanceNear)
    }
    val _tmpDistanceFar: Double
    if (_cursorIndexOfDistanceFar == -1) {
      _tmpDistanceFar = 0.0
    } else {
      _tmpDistanceFar = cursor.getDouble(_cursorIndexOfDistanceFar)
    }
    val _tmpCourseZero: Double
    if (_cursorIndexOfCourseZero == -1) {
      _tmpCourseZero = 0.0
    } else {
      _tmpCourseZero = cursor.getDouble(_cursorIndexOfCourseZero)
    }
    val _tmpCourseNear: Double
    if (_cursorIndexOfCourseNear == -1) {
      _tmpCourseNear = 0.0
    } else {
      _tmpCourseNear = cursor.getDouble(_cursorIndexOfCourseNear)
    }
    val _tmpCourseFar: Double
    if (_cursorIndexOfCourseFar == -1) {
      _tmpCourseFar = 0.0
    } else {
      _tmpCourseFar = cursor.getDouble(_cursorIndexOfCourseFar)
    }
    val _tmpIsActive: Int
    if (_cursorIndexOfIsActive == -1) {
      _tmpIsActive = 0
    } else {
      _tmpIsActive = cursor.getInt(_cursorIndexOfIsActive)
    }
    val _tmpAlgorithm: String
    if (_cursorIndexOfAlgorithm == -1) {
      error("Missing value for a NON-NULL column 'algorithm', found NULL value instead.")
    } else {
      _tmpAlgorithm = cursor.getString(_cursorIndexOfAlgorithm)
    }
    // Uses named arguments here, while the two query methods above pass the fields by position in
    // constructor order.
    return ASBAdjustment(
      id = _tmpId,
      uri = _tmpUri,
      orgId = _tmpOrgId,
      asbInstallationId = _tmpAsbInstallationId,
      name = _tmpName,
      outputLow = _tmpOutputLow,
      outputHigh = _tmpOutputHigh,
      distanceZero = _tmpDistanceZero,
      distanceNear = _tmpDistanceNear,
      distanceFar = _tmpDistanceFar,
      courseZero = _tmpCourseZero,
      courseNear = _tmpCourseNear,
      courseFar = _tmpCourseFar,
      isActive = _tmpIsActive,
      algorithm = _tmpAlgorithm
    )
  }

  public companion object {
    /**
     * This DAO needs no type converters, since every column is a plain number or string.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
