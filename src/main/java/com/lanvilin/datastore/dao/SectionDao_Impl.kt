/*
 * Implements SectionDao against a RoomDatabase. The constructor builds insert, delete and update
 * adapters, plus one shared statement for the soft-delete. Every write wraps its adapter call in a
 * transaction, which commits only when setTransactionSuccessful runs before endTransaction. Reads
 * either borrow a pooled RoomSQLiteQuery or take the caller's SimpleSQLiteQuery, then walk the
 * cursor and map columns to Section by name. All methods block the calling thread. Cursors and
 * pooled statements are freed in finally blocks, so a mapping step that throws still gives them
 * back.
 */
package com.lanvilin.datastore.dao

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
import com.lanvilin.datastore.model.section.Section
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SectionDao_Impl(
  __db: RoomDatabase,
) : SectionDao() {
  /**
   * All adapters and queries below run against this database, and it also supplies the begin,
   * commit and end calls for each transaction.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole Section rows with INSERT OR REPLACE; used by insert and insertAll.
   */
  private val __insertionAdapterOfSection: EntityInsertionAdapter<Section>

  /**
   * Matches rows by id only; used by delete.
   */
  private val __deletionAdapterOfSection: EntityDeletionOrUpdateAdapter<Section>

  /**
   * Rewrites every column of the row whose id matches; used by update.
   */
  private val __updateAdapterOfSection: EntityDeletionOrUpdateAdapter<Section>

  /**
   * Prepared once and reused by updateForDelete through acquire and release, so repeated
   * soft-deletes don't prepare the SQL again.
   */
  private val __preparedStmtOfUpdateForDelete: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfSection = object : EntityInsertionAdapter<Section>(__db) {
      // With OR REPLACE, a row that clashes on a key is removed and this row takes its place,
      // instead of the call failing. nullif sends an id of 0 as NULL, so this statement never
      // writes 0 as an id. The value insert returns is the row id SQLite reports for the new row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `section` (`id`,`uri`,`org_id`,`vehicle_id`,`section_number`,`section_width`,`value_rate`,`disable_percentage`,`disable_distance`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Binds by 1-based position in the INSERT's column order, so changing the column list means
      // renumbering these calls. Int fields are widened to Long, and Double fields are bound as
      // REAL.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.sectionNumber.toLong())
        statement.bindDouble(6, entity.sectionWidth)
        statement.bindDouble(7, entity.valueRate)
        statement.bindLong(8, entity.disablePercentage.toLong())
        statement.bindDouble(9, entity.disableDistance)
        statement.bindLong(10, entity.status.toLong())
      }
    }
    this.__deletionAdapterOfSection = object : EntityDeletionOrUpdateAdapter<Section>(__db) {
      // Only the id is bound, so a Section whose other fields are out of date still deletes the
      // stored row with the same id.
      protected override fun createQuery(): String = "DELETE FROM `section` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfSection = object : EntityDeletionOrUpdateAdapter<Section>(__db) {
      // With OR ABORT, a constraint violation fails the statement and undoes its change. The
      // exception then reaches update, whose transaction rolls back.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `section` SET `id` = ?,`uri` = ?,`org_id` = ?,`vehicle_id` = ?,`section_number` = ?,`section_width` = ?,`value_rate` = ?,`disable_percentage` = ?,`disable_distance` = ?,`status` = ? WHERE `id` = ?"

      // Positions 1 to 10 fill the SET list in column order. Position 11 is the WHERE id, so the
      // same id is both written and used to find the row, and the key never changes.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.sectionNumber.toLong())
        statement.bindDouble(6, entity.sectionWidth)
        statement.bindDouble(7, entity.valueRate)
        statement.bindLong(8, entity.disablePercentage.toLong())
        statement.bindDouble(9, entity.disableDistance)
        statement.bindLong(10, entity.status.toLong())
        statement.bindLong(11, entity.id.toLong())
      }
    }
    // Every section of the vehicle gets status 1; no row is removed.
    this.__preparedStmtOfUpdateForDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE section SET status = 1 WHERE vehicle_id = ?"
        return _query
      }
    }
  }

  /**
   * The whole list goes in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful, and rows already written by this call are rolled back too. An empty
   * list commits an empty transaction.
   */
  public override fun insertAll(items: List<Section>) {
    // Room throws here if the caller is inside a suspending transaction, where these blocking
    // calls are not allowed.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfSection.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row, inside its own committed transaction.
   */
  public override fun insert(item: Section): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfSection.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed. It is 0 when no row has item.id, so a missing row is not
   * an error.
   */
  public override fun delete(item: Section): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfSection.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed. An item whose id has no row yields 0, and nothing is
   * inserted.
   */
  public override fun update(item: Section): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfSection.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The vehicle id is bound before the transaction starts. The count of affected rows is
   * discarded. Example: updateForDelete(4) sets status 1 on every section of vehicle 4, and
   * getSectionsByVehicle(4) then returns an empty list.
   */
  public override fun updateForDelete(vehicleId: Int) {
    __db.assertNotSuspendingTransaction()
    // acquire hands out the shared statement, and the release in the outer finally lets later
    // calls reuse it, even when the update or the commit throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateForDelete.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, vehicleId.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateForDelete.release(_stmt)
    }
  }

  /**
   * Returns exactly one Section. An id with no row throws IllegalStateException through error()
   * instead of returning null.
   */
  public override fun getById(id: Int): Section {
    val _sql: String = "SELECT * FROM section WHERE id = ?"
    // Borrows a pooled query with one argument slot. The release in the finally returns it to the
    // pool, so _statement must not be used after this method ends.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    // false asks Room not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once per call, before any row is read. A result
      // missing any of these columns throws here.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfSectionNumber: Int = getColumnIndexOrThrow(_cursor, "section_number")
      val _cursorIndexOfSectionWidth: Int = getColumnIndexOrThrow(_cursor, "section_width")
      val _cursorIndexOfValueRate: Int = getColumnIndexOrThrow(_cursor, "value_rate")
      val _cursorIndexOfDisablePercentage: Int = getColumnIndexOrThrow(_cursor, "disable_percentage")
      val _cursorIndexOfDisableDistance: Int = getColumnIndexOrThrow(_cursor, "disable_distance")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: Section
      // Only the first row is mapped; any further rows are ignored.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpSectionNumber: Int
        _tmpSectionNumber = _cursor.getInt(_cursorIndexOfSectionNumber)
        val _tmpSectionWidth: Double
        _tmpSectionWidth = _cursor.getDouble(_cursorIndexOfSectionWidth)
        val _tmpValueRate: Double
        _tmpValueRate = _cursor.getDouble(_cursorIndexOfValueRate)
        val _tmpDisablePercentage: Int
        _tmpDisablePercentage = _cursor.getInt(_cursorIndexOfDisablePercentage)
        val _tmpDisableDistance: Double
        _tmpDisableDistance = _cursor.getDouble(_cursorIndexOfDisableDistance)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        _result = Section(_tmpId,_tmpUri,_tmpOrgId,_tmpVehicleId,_tmpSectionNumber,_tmpSectionWidth,_tmpValueRate,_tmpDisablePercentage,_tmpDisableDistance,_tmpStatus)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.section.Section>.")
      }
      return _result
    } finally {
      // Closes the cursor, then releases the statement. Both run even when mapping throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the vehicle's sections whose status is not 1, sorted by section_number, or an empty
   * list when none match. Example: rows with section_number 3 (status 0), 1 (status 1) and 2
   * (status 0) come back in the order 2, 3.
   */
  public override fun getSectionsByVehicle(vehicleId: Int): List<Section> {
    val _sql: String = "SELECT * FROM section WHERE vehicle_id = ? AND status != 1 ORDER BY section_number"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfSectionNumber: Int = getColumnIndexOrThrow(_cursor, "section_number")
      val _cursorIndexOfSectionWidth: Int = getColumnIndexOrThrow(_cursor, "section_width")
      val _cursorIndexOfValueRate: Int = getColumnIndexOrThrow(_cursor, "value_rate")
      val _cursorIndexOfDisablePercentage: Int = getColumnIndexOrThrow(_cursor, "disable_percentage")
      val _cursorIndexOfDisableDistance: Int = getColumnIndexOrThrow(_cursor, "disable_distance")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      // Sized to the cursor's row count so the list never has to grow while rows are added.
      val _result: MutableList<Section> = ArrayList<Section>(_cursor.getCount())
      // moveToNext starts before the first row, so each row is visited once and an empty cursor
      // skips the loop.
      while (_cursor.moveToNext()) {
        val _item: Section
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpSectionNumber: Int
        _tmpSectionNumber = _cursor.getInt(_cursorIndexOfSectionNumber)
        val _tmpSectionWidth: Double
        _tmpSectionWidth = _cursor.getDouble(_cursorIndexOfSectionWidth)
        val _tmpValueRate: Double
        _tmpValueRate = _cursor.getDouble(_cursorIndexOfValueRate)
        val _tmpDisablePercentage: Int
        _tmpDisablePercentage = _cursor.getInt(_cursorIndexOfDisablePercentage)
        val _tmpDisableDistance: Double
        _tmpDisableDistance = _cursor.getDouble(_cursorIndexOfDisableDistance)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        _item = Section(_tmpId,_tmpUri,_tmpOrgId,_tmpVehicleId,_tmpSectionNumber,_tmpSectionWidth,_tmpValueRate,_tmpDisablePercentage,_tmpDisableDistance,_tmpStatus)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the same mapping as getById, but an unknown uri returns null instead of throwing. If
   * several rows share the uri, only the first one the cursor yields is returned.
   */
  public override fun getSectionByUri(uri: String): Section? {
    val _sql: String = "SELECT * FROM section WHERE uri = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfSectionNumber: Int = getColumnIndexOrThrow(_cursor, "section_number")
      val _cursorIndexOfSectionWidth: Int = getColumnIndexOrThrow(_cursor, "section_width")
      val _cursorIndexOfValueRate: Int = getColumnIndexOrThrow(_cursor, "value_rate")
      val _cursorIndexOfDisablePercentage: Int = getColumnIndexOrThrow(_cursor, "disable_percentage")
      val _cursorIndexOfDisableDistance: Int = getColumnIndexOrThrow(_cursor, "disable_distance")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: Section?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpSectionNumber: Int
        _tmpSectionNumber = _cursor.getInt(_cursorIndexOfSectionNumber)
        val _tmpSectionWidth: Double
        _tmpSectionWidth = _cursor.getDouble(_cursorIndexOfSectionWidth)
        val _tmpValueRate: Double
        _tmpValueRate = _cursor.getDouble(_cursorIndexOfValueRate)
        val _tmpDisablePercentage: Int
        _tmpDisablePercentage = _cursor.getInt(_cursorIndexOfDisablePercentage)
        val _tmpDisableDistance: Double
        _tmpDisableDistance = _cursor.getDouble(_cursorIndexOfDisableDistance)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        _result = Section(_tmpId,_tmpUri,_tmpOrgId,_tmpVehicleId,_tmpSectionNumber,_tmpSectionWidth,_tmpValueRate,_tmpDisablePercentage,_tmpDisableDistance,_tmpStatus)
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
   * Runs a query built by the caller and maps its first row through the lenient converter below,
   * so the query may select only some columns. An empty result throws IllegalStateException. The
   * query object is not released here, because the caller supplied it.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): Section {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Section
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodelsectionSection(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.section.Section>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as text. Null is returned both for an empty result
   * and for a NULL value, so the two cases cannot be told apart.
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
   * Returns the first column of the first row as an Int, or 0 when there is no row, so a stored 0
   * and no match look the same. Example: selecting id for a uri that matches nothing gives 0.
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
   * Looks columns up with getColumnIndex, which gives -1 for an absent column instead of throwing.
   * An absent numeric column falls back to 0 or 0.0, but an absent uri throws, since uri is a
   * non-null String with no fallback. Example: a query selecting only id and uri gives a Section
   * with that id and uri and every other field 0.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodelsectionSection(cursor: Cursor): Section {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
    val _cursorIndexOfSectionNumber: Int = getColumnIndex(cursor, "section_number")
    val _cursorIndexOfSectionWidth: Int = getColumnIndex(cursor, "section_width")
    val _cursorIndexOfValueRate: Int = getColumnIndex(cursor, "value_rate")
    val _cursorIndexOfDisablePercentage: Int = getColumnIndex(cursor, "disable_percentage")
    val _cursorIndexOfDisableDistance: Int = getColumnIndex(cursor, "disable_distance")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // The message speaks of NULL, but this branch runs when the column is missing from the
      // result.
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
    val _tmpVehicleId: Int
    if (_cursorIndexOfVehicleId == -1) {
      _tmpVehicleId = 0
    } else {
      _tmpVehicleId = cursor.getInt(_cursorIndexOfVehicleId)
    }
    val _tmpSectionNumber: Int
    if (_cursorIndexOfSectionNumber == -1) {
      _tmpSectionNumber = 0
    } else {
      _tmpSectionNumber = cursor.getInt(_cursorIndexOfSectionNumber)
    }
    val _tmpSectionWidth: Double
    if (_cursorIndexOfSectionWidth == -1) {
      _tmpSectionWidth = 0.0
    } else {
      _tmpSectionWidth = cursor.getDouble(_cursorIndexOfSectionWidth)
    }
    val _tmpValueRate: Double
    if (_cursorIndexOfValueRate == -1) {
      _tmpValueRate = 0.0
    } else {
      _tmpValueRate = cursor.getDouble(_cursorIndexOfValueRate)
    }
    val _tmpDisablePercentage: Int
    if (_cursorIndexOfDisablePercentage == -1) {
      _tmpDisablePercentage = 0
    } else {
      _tmpDisablePercentage = cursor.getInt(_cursorIndexOfDisablePercentage)
    }
    val _tmpDisableDistance: Double
    if (_cursorIndexOfDisableDistance == -1) {
      _tmpDisableDistance = 0.0
    } else {
      _tmpDisableDistance = cursor.getDouble(_cursorIndexOfDisableDistance)
    }
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    // Named arguments keep this mapping independent of the order of Section's constructor
    // parameters.
    return Section(
      id = _tmpId,
      uri = _tmpUri,
      orgId = _tmpOrgId,
      vehicleId = _tmpVehicleId,
      sectionNumber = _tmpSectionNumber,
      sectionWidth = _tmpSectionWidth,
      valueRate = _tmpValueRate,
      disablePercentage = _tmpDisablePercentage,
      disableDistance = _tmpDisableDistance,
      status = _tmpStatus
    )
  }

  /**
   * Reports no type converters, since every Section field maps directly to an INTEGER, REAL or
   * TEXT column.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
