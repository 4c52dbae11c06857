/*
 * Implements PackageFeaturesDao over a RoomDatabase, storing each PackageFeature enum as its
 * constant name in the package_feature text column. The insertion and update adapters write that
 * name through __PackageFeature_enumToString, and both entity read paths map it back with
 * __PackageFeature_stringToEnum, so the two when blocks must stay in step. Each write method runs
 * in its own transaction that is committed only on success. Reads close their cursors in finally,
 * and the typed lookup also releases its pooled query.
 */
package com.lanvilin.datastore.dao.subscription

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
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.datastore.model.subscription.PackageFeatures
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PackageFeaturesDao_Impl(
  __db: RoomDatabase,
) : PackageFeaturesDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfPackageFeatures: EntityInsertionAdapter<PackageFeatures>

  private val __deletionAdapterOfPackageFeatures: EntityDeletionOrUpdateAdapter<PackageFeatures>

  private val __updateAdapterOfPackageFeatures: EntityDeletionOrUpdateAdapter<PackageFeatures>

  init {
    this.__db = __db
    // An id of 0 becomes NULL through nullif(?, 0). The feature column always gets a name such as
    // "TRAM_LINE", since packageFeature is bound with bindString.
    this.__insertionAdapterOfPackageFeatures = object : EntityInsertionAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `package_features` (`id`,`uri`,`package_id`,`package_feature`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.packageId.toLong())
        statement.bindString(4, __PackageFeature_enumToString(entity.packageFeature))
      }
    }
    // Delete matches on id only.
    this.__deletionAdapterOfPackageFeatures = object : EntityDeletionOrUpdateAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `package_features` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // The id is bound at 1 and again at 5 for WHERE, so the key itself never changes. The feature
    // is written as its name, just as on insert.
    this.__updateAdapterOfPackageFeatures = object : EntityDeletionOrUpdateAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `package_features` SET `id` = ?,`uri` = ?,`package_id` = ?,`package_feature` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.packageId.toLong())
        statement.bindString(4, __PackageFeature_enumToString(entity.packageFeature))
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * One transaction covers the whole list, so a single failing row leaves none of the list
   * written.
   */
  public override fun insertAll(items: List<PackageFeatures>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPackageFeatures.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the rowid given by insertAndReturnId.
   */
  public override fun insert(item: PackageFeatures): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfPackageFeatures.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns 0 when no row had the item's id.
   */
  public override fun delete(item: PackageFeatures): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfPackageFeatures.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, and an absent id gives 0. A constraint failure under OR
   * ABORT throws before the commit.
   */
  public override fun update(item: PackageFeatures): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfPackageFeatures.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every feature row of the package, or an empty list. A single stored name that
   * stringToEnum does not know makes the whole call throw, though the finally still closes the
   * cursor and releases the pooled query.
   */
  public override fun getFeaturesByPackage(packageId: Int): List<PackageFeatures> {
    val _sql: String = "SELECT * FROM package_features WHERE package_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, packageId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfPackageId: Int = getColumnIndexOrThrow(_cursor, "package_id")
      val _cursorIndexOfPackageFeature: Int = getColumnIndexOrThrow(_cursor, "package_feature")
      val _result: MutableList<PackageFeatures> = ArrayList<PackageFeatures>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: PackageFeatures
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpPackageId: Int
        _tmpPackageId = _cursor.getInt(_cursorIndexOfPackageId)
        val _tmpPackageFeature: PackageFeature
        // The feature name is read without a null check and converted straight to the enum.
        _tmpPackageFeature = __PackageFeature_stringToEnum(_cursor.getString(_cursorIndexOfPackageFeature))
        _item = PackageFeatures(_tmpId,_tmpUri,_tmpPackageId,_tmpPackageFeature)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of caller-built SQL. An empty result throws IllegalStateException via
   * error().
   */
  public override fun runQuery(query: SimpleSQLiteQuery): PackageFeatures {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: PackageFeatures
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodelsubscriptionPackageFeatures(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.subscription.PackageFeatures>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Column 0 of the first row as a string; null means either no rows or a NULL value.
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
   * Column 0 of the first row as an Int, with 0 for an empty result.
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
   * Lenient mapping for caller-built SQL: absent columns have index -1, so a missing id or
   * package_id becomes 0, while a missing uri or package_feature throws. For example, a row from
   * SELECT uri, package_feature FROM package_features becomes id 0 and packageId 0, with the read
   * uri and feature.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodelsubscriptionPackageFeatures(cursor: Cursor): PackageFeatures {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfPackageId: Int = getColumnIndex(cursor, "package_id")
    val _cursorIndexOfPackageFeature: Int = getColumnIndex(cursor, "package_feature")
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
    val _tmpPackageId: Int
    if (_cursorIndexOfPackageId == -1) {
      _tmpPackageId = 0
    } else {
      _tmpPackageId = cursor.getInt(_cursorIndexOfPackageId)
    }
    val _tmpPackageFeature: PackageFeature
    if (_cursorIndexOfPackageFeature == -1) {
      error("Missing value for a NON-NULL column 'package_feature', found NULL value instead.")
    } else {
      _tmpPackageFeature = __PackageFeature_stringToEnum(cursor.getString(_cursorIndexOfPackageFeature))
    }
    return PackageFeatures(
      id = _tmpId,
      uri = _tmpUri,
      packageId = _tmpPackageId,
      packageFeature = _tmpPackageFeature
    )
  }

  /**
   * Writes each constant as its exact name. Because this when is an expression over the enum, it
   * must cover every constant, so adding a PackageFeature value without a branch here does not
   * compile.
   */
  private fun __PackageFeature_enumToString(_value: PackageFeature): String = when (_value) {
    PackageFeature.AB_STRAIGHT -> "AB_STRAIGHT"
    PackageFeature.AB_CURVE -> "AB_CURVE"
    PackageFeature.AB_FROM_FIELD_SIDE -> "AB_FROM_FIELD_SIDE"
    PackageFeature.ASYMMETRIC_IMPLEMENT -> "ASYMMETRIC_IMPLEMENT"
    PackageFeature.AUTOMATIC_TURN -> "AUTOMATIC_TURN"
    PackageFeature.HEADLAND_MNG -> "HEADLAND_MNG"
    PackageFeature.ISO_BUS_INTEGRATION -> "ISO_BUS_INTEGRATION"
    PackageFeature.PRESCRIPTION_MAP -> "PRESCRIPTION_MAP"
    PackageFeature.SECTION_CONTROL -> "SECTION_CONTROL"
    PackageFeature.TRAM_LINE -> "TRAM_LINE"
  }

  /**
   * Matching is exact and case-sensitive: "TRAM_LINE" gives PackageFeature.TRAM_LINE, but
   * "tram_line" or any unlisted name throws IllegalArgumentException. A new constant needs a
   * branch here too, or rows holding its name cannot be read back.
   */
  private fun __PackageFeature_stringToEnum(_value: String): PackageFeature = when (_value) {
    "AB_STRAIGHT" -> PackageFeature.AB_STRAIGHT
    "AB_CURVE" -> PackageFeature.AB_CURVE
    "AB_FROM_FIELD_SIDE" -> PackageFeature.AB_FROM_FIELD_SIDE
    "ASYMMETRIC_IMPLEMENT" -> PackageFeature.ASYMMETRIC_IMPLEMENT
    "AUTOMATIC_TURN" -> PackageFeature.AUTOMATIC_TURN
    "HEADLAND_MNG" -> PackageFeature.HEADLAND_MNG
    "ISO_BUS_INTEGRATION" -> PackageFeature.ISO_BUS_INTEGRATION
    "PRESCRIPTION_MAP" -> PackageFeature.PRESCRIPTION_MAP
    "SECTION_CONTROL" -> PackageFeature.SECTION_CONTROL
    "TRAM_LINE" -> PackageFeature.TRAM_LINE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * The empty list tells Room that no type converters are needed; the private functions above
   * handle the enum mapping.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
