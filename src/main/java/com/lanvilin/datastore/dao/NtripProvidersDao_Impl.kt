/*
 * Stores and reads NTRIPPresets rows in the ntrip_presets table through Room, implementing the
 * abstract NtripProvidersDao. Writes use three statement adapters built once in the constructor,
 * each binding an entity's fields by position and running inside its own transaction. Reads build
 * a RoomSQLiteQuery, copy each cursor row field by field into a new NTRIPPresets, and close the
 * cursor and release the query in finally blocks. The observe methods return Flows that rerun
 * their query whenever ntrip_presets is written. The runQuery methods execute SQL supplied by the
 * caller, and full rows from them go through a lenient private converter.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.NTRIPPresets
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class NtripProvidersDao_Impl public constructor(
  __db: RoomDatabase,
) : NtripProvidersDao() {
  /**
   * Database that every method here runs against; the constructor also hands it to each adapter so
   * their statements compile on this same database.
   */
  private val db: RoomDatabase

  /**
   * Reused for every insert; it writes all twelve columns of ntrip_presets from one NTRIPPresets.
   */
  private val __insertionAdapterOfNTRIPPresets: EntityInsertionAdapter<NTRIPPresets>

  /**
   * Reused for every delete; it matches rows by id alone.
   */
  private val __deletionAdapterOfNTRIPPresets: EntityDeletionOrUpdateAdapter<NTRIPPresets>

  /**
   * Reused for every update; it rewrites all columns of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfNTRIPPresets: EntityDeletionOrUpdateAdapter<NTRIPPresets>
  init {
    db = __db
    // The adapters must be assigned before any DAO method runs, since every write goes through
    // them; the init block sets them once and they are never replaced.
    this.__insertionAdapterOfNTRIPPresets = object : EntityInsertionAdapter<NTRIPPresets>(__db) {
      // OR REPLACE means a conflicting row, for example one with the same id, is removed and the
      // new row takes its place instead of the insert failing. nullif(?, 0) turns a bound id of 0
      // into NULL, so an entity whose id is still 0 is stored with a NULL key rather than the
      // literal 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ntrip_presets` (`id`,`uri`,`org_id`,`name`,`mount_point`,`server_ip`,`server_url`,`address_type`,`port`,`username`,`password`,`is_radio_mode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes 1 to 12 follow the column list in createQuery one for one; changing the
      // order of columns there requires changing these indexes to match.
      protected override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        // Works together with nullif in the SQL: an entity built with id 0 reaches the database as
        // NULL, while any other id is written as given and replaces an existing row with that id.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindString(5, entity.mountPoint)
        statement.bindString(6, entity.serverIp)
        statement.bindString(7, entity.serverUrl)
        statement.bindLong(8, entity.addressType.toLong())
        statement.bindString(9, entity.port)
        statement.bindString(10, entity.username)
        statement.bindString(11, entity.password)
        // isRadioMode is an Int and is written as an integer column, so any whole number is
        // stored, not only 0 and 1.
        statement.bindLong(12, entity.isRadioMode.toLong())
      }
    }
    // Only the key takes part in the WHERE clause, so deleting an entity removes whatever row has
    // its id, even if the other fields differ.
    this.__deletionAdapterOfNTRIPPresets = object : EntityDeletionOrUpdateAdapter<NTRIPPresets>(__db)
        {
      protected override fun createQuery(): String =
          "DELETE FROM `ntrip_presets` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        // Only the id is bound; the entity's other fields are not read.
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfNTRIPPresets = object : EntityDeletionOrUpdateAdapter<NTRIPPresets>(__db)
        {
      // OR REPLACE lets the update go ahead even when the new values collide with another row on a
      // constraint; the colliding row is removed.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `ntrip_presets` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`mount_point` = ?,`server_ip` = ?,`server_url` = ?,`address_type` = ?,`port` = ?,`username` = ?,`password` = ?,`is_radio_mode` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        // Parameters 1 to 12 fill the SET list in column order; parameter 13 is the WHERE key.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindString(5, entity.mountPoint)
        statement.bindString(6, entity.serverIp)
        statement.bindString(7, entity.serverUrl)
        statement.bindLong(8, entity.addressType.toLong())
        statement.bindString(9, entity.port)
        statement.bindString(10, entity.username)
        statement.bindString(11, entity.password)
        statement.bindLong(12, entity.isRadioMode.toLong())
        // The same id is bound twice, so the key never changes: an entity with id 7 produces SET
        // id = 7, ... WHERE id = 7 and updates only row 7, or no row if 7 is absent.
        statement.bindLong(13, entity.id.toLong())
      }
    }
  }

  /**
   * Runs every insert in one transaction. If any item throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back all the rows written so far, so the list is stored whole or not
   * at all.
   */
  public override fun insertAll(items: List<NTRIPPresets>) {
    // Room raises an exception here when this blocking call is made from inside a suspending Room
    // transaction, because that would block the transaction's dispatcher.
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      __insertionAdapterOfNTRIPPresets.insert(items)
      db.setTransactionSuccessful()
    } finally {
      // Always runs, both after a commit and after an exception, so a transaction is never left
      // open on this thread.
      db.endTransaction()
    }
  }

  /**
   * Returns the row id that the insert statement reports. Because of OR REPLACE and nullif, an
   * entity with id 0 gets a new id from the database, while one with a nonzero id keeps that id.
   */
  public override fun insert(item: NTRIPPresets): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      // The value is read inside the try block but returned only after setTransactionSuccessful,
      // so the caller never gets an id for a write that was rolled back.
      val _result: Long = __insertionAdapterOfNTRIPPresets.insertAndReturnId(item)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed: 1 when a row with the entity's id existed, 0 when none
   * did.
   */
  public override fun delete(item: NTRIPPresets): Int {
    var _total: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      // handle runs the bound delete and yields the count of affected rows; the running total
      // keeps the same shape that a batch delete would use.
      _total += __deletionAdapterOfNTRIPPresets.handle(item)
      db.setTransactionSuccessful()
      return _total
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed: 1 if a row with the entity's id exists, otherwise 0, in
   * which case nothing is inserted.
   */
  public override fun update(item: NTRIPPresets): Int {
    var _total: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _total += __updateAdapterOfNTRIPPresets.handle(item)
      db.setTransactionSuccessful()
      return _total
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Builds an IN list with one placeholder per requested id, binds the ids, and maps every
   * matching row. There is no ORDER BY, so the order of results is whatever SQLite produces, and
   * an id asked for twice still yields its row only once.
   */
  public override fun getById(vararg ntripProviderId: Int): List<NTRIPPresets> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM ntrip_presets WHERE id in (")
    val _inputSize: Int = ntripProviderId.size
    // For ids (3, 5) this appends "?,?", giving SELECT * FROM ntrip_presets WHERE id in (?,?),
    // with 3 bound at index 1 and 5 at index 2.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    // acquire hands out a pooled query object sized for the argument count; it must be released,
    // which the finally block does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in ntripProviderId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    db.assertNotSuspendingTransaction()
    // Runs on the calling thread; the cursor is closed and the pooled query released in finally
    // whether mapping succeeds or throws.
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // Column indexes are looked up by name once per query, not per row; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mount_point")
      val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
      val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
      val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
      val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
      val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "is_radio_mode")
      // The list is presized to the cursor's row count, so it does not grow while rows are added.
      val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item_1: NTRIPPresets
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpMountPoint: String
        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
        val _tmpServerIp: String
        _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
        val _tmpServerUrl: String
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
        val _tmpAddressType: Int
        _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
        val _tmpPort: String
        _tmpPort = _cursor.getString(_cursorIndexOfPort)
        val _tmpUsername: String
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        val _tmpPassword: String
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
        val _tmpIsRadioMode: Int
        _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
        // Arguments are passed in the constructor's positional order (id, uri, org id, name, mount
        // point, server ip, server url, address type, port, username, password, radio mode);
        // swapping two String fields here would compile but store values in the wrong fields.
        _item_1 = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same IN query as getById, but wrapped in a Flow that emits a fresh list on collection and
   * again after each write to ntrip_presets.
   */
  public override fun observeById(vararg ntripProviderId: Int): Flow<List<NTRIPPresets>> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM ntrip_presets WHERE id in (")
    val _inputSize: Int = ntripProviderId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    // The ids are bound once, when the Flow is created; every later re-run of the query reuses
    // this bound statement, so the requested ids are fixed for the Flow's lifetime.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in ntripProviderId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    // The table name array lists the tables whose changes make Room rerun call(); false means the
    // query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(db, false, arrayOf("ntrip_presets"), object : Callable<List<NTRIPPresets>> {
      public override fun call(): List<NTRIPPresets> {
        // Only the cursor is closed after each run; the statement stays acquired because the next
        // invalidation runs it again.
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
          val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor,
              "mount_point")
          val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
          val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
          val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor,
              "address_type")
          val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
          val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
          val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
          val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor,
              "is_radio_mode")
          val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: NTRIPPresets
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpUri: String
            _tmpUri = _cursor.getString(_cursorIndexOfUri)
            val _tmpOrgId: Int
            _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpMountPoint: String
            _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
            val _tmpServerIp: String
            _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
            val _tmpServerUrl: String
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
            val _tmpPort: String
            _tmpPort = _cursor.getString(_cursorIndexOfPort)
            val _tmpUsername: String
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
            val _tmpIsRadioMode: Int
            _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
            _item_1 = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
            _result.add(_item_1)
          }
          return _result
        } finally {
          // Closing here frees this run's cursor even if building an NTRIPPresets throws partway
          // through the rows.
          _cursor.close()
        }
      }

      // The pooled statement is released only when this Callable is garbage collected, since any
      // emission of the Flow may still need it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits every preset, ordered by descending id, and emits again after each write to
   * ntrip_presets.
   */
  public override fun observeAll(): Flow<List<NTRIPPresets>> {
    // Descending order puts the highest id first: stored ids 1, 2 and 5 are emitted as 5, 2, 1.
    val _sql: String = "SELECT * FROM ntrip_presets ORDER BY id DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(db, false, arrayOf("ntrip_presets"), object : Callable<List<NTRIPPresets>> {
      public override fun call(): List<NTRIPPresets> {
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
          val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor,
              "mount_point")
          val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
          val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
          val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor,
              "address_type")
          val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
          val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
          val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
          val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor,
              "is_radio_mode")
          val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: NTRIPPresets
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpUri: String
            _tmpUri = _cursor.getString(_cursorIndexOfUri)
            val _tmpOrgId: Int
            _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpMountPoint: String
            _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
            val _tmpServerIp: String
            _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
            val _tmpServerUrl: String
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
            val _tmpPort: String
            _tmpPort = _cursor.getString(_cursorIndexOfPort)
            val _tmpUsername: String
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
            val _tmpIsRadioMode: Int
            _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
            _item_1 = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        // The statement is released here for the same reason as in observeById: each re-run of the
        // Flow reuses it.
        _statement.release()
      }
    })
  }

  /**
   * Blocking counterpart of observeAll that returns a single snapshot in the same descending id
   * order.
   */
  public override fun getAll(): List<NTRIPPresets> {
    val _sql: String = "SELECT * FROM ntrip_presets ORDER BY id DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mount_point")
      val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
      val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
      val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
      val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
      val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "is_radio_mode")
      val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item_1: NTRIPPresets
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpMountPoint: String
        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
        val _tmpServerIp: String
        _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
        val _tmpServerUrl: String
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
        val _tmpAddressType: Int
        _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
        val _tmpPort: String
        _tmpPort = _cursor.getString(_cursorIndexOfPort)
        val _tmpUsername: String
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        val _tmpPassword: String
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
        val _tmpIsRadioMode: Int
        _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
        _item_1 = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up a preset by exact uri match; returns null when no row matches.
   */
  public override fun getByUri(ntripProviderUri: String): NTRIPPresets? {
    val _sql: String = "SELECT * FROM ntrip_presets WHERE uri = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, ntripProviderUri)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mount_point")
      val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
      val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
      val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
      val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
      val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "is_radio_mode")
      // Only the first row is mapped. Without an ORDER BY, if several rows share a uri, which one
      // is first is not fixed by this query.
      val _result: NTRIPPresets?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpMountPoint: String
        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
        val _tmpServerIp: String
        _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
        val _tmpServerUrl: String
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
        val _tmpAddressType: Int
        _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
        val _tmpPort: String
        _tmpPort = _cursor.getString(_cursorIndexOfPort)
        val _tmpUsername: String
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        val _tmpPassword: String
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
        val _tmpIsRadioMode: Int
        _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
        _result = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
      } else {
        // No row matched the bound uri, so the caller receives null instead of an exception.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs SQL supplied by the caller and maps only the first row, so any further rows are ignored.
   * An empty result throws IllegalStateException rather than returning null.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): NTRIPPresets {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      if (_cursor.moveToFirst()) {
        // Uses the lenient converter because a caller's query may select only some columns;
        // getColumnIndexOrThrow would reject such a result.
        return __entityCursorConverter_comLanvilinDatastoreModelNTRIPPresets(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.NTRIPPresets>.")
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as a String, whatever that column is; both an empty
   * result and a NULL value give null.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        // Checked before getString so that a NULL value comes back as a Kotlin null instead of
        // being read as a String.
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
   * Returns the first column of the first row as an Int; an empty result gives 0, so the caller
   * cannot tell an empty result from a stored 0.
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
   * Maps one row whose columns may be a subset of the table's: getColumnIndex returns -1 for an
   * absent column. An absent Int column (id, org_id, address_type, is_radio_mode) becomes 0, and
   * an absent String column raises IllegalStateException.
   */
  private
      fun __entityCursorConverter_comLanvilinDatastoreModelNTRIPPresets(cursor: Cursor): NTRIPPresets {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfMountPoint: Int = getColumnIndex(cursor, "mount_point")
    val _cursorIndexOfServerIp: Int = getColumnIndex(cursor, "server_ip")
    val _cursorIndexOfServerUrl: Int = getColumnIndex(cursor, "server_url")
    val _cursorIndexOfAddressType: Int = getColumnIndex(cursor, "address_type")
    val _cursorIndexOfPort: Int = getColumnIndex(cursor, "port")
    val _cursorIndexOfUsername: Int = getColumnIndex(cursor, "username")
    val _cursorIndexOfPassword: Int = getColumnIndex(cursor, "password")
    val _cursorIndexOfIsRadioMode: Int = getColumnIndex(cursor, "is_radio_mode")
    val _tmpId: Int
    // For example, a raw query of SELECT uri, name, mount_point, server_ip, server_url, port,
    // username, password produces an NTRIPPresets with id, orgId, addressType and isRadioMode all
    // set to 0.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // Every String field of NTRIPPresets is required here, so a caller's query has to select all
      // eight text columns or the mapping fails at the first missing one.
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
    val _tmpMountPoint: String
    if (_cursorIndexOfMountPoint == -1) {
      error("Missing value for a NON-NULL column 'mount_point', found NULL value instead.")
    } else {
      _tmpMountPoint = cursor.getString(_cursorIndexOfMountPoint)
    }
    val _tmpServerIp: String
    if (_cursorIndexOfServerIp == -1) {
      error("Missing value for a NON-NULL column 'server_ip', found NULL value instead.")
    } else {
      _tmpServerIp = cursor.getString(_cursorIndexOfServerIp)
    }
    val _tmpServerUrl: String
    if (_cursorIndexOfServerUrl == -1) {
      error("Missing value for a NON-NULL column 'server_url', found NULL value instead.")
    } else {
      _tmpServerUrl = cursor.getString(_cursorIndexOfServerUrl)
    }
    val _tmpAddressType: Int
    if (_cursorIndexOfAddressType == -1) {
      _tmpAddressType = 0
    } else {
      _tmpAddressType = cursor.getInt(_cursorIndexOfAddressType)
    }
    val _tmpPort: String
    if (_cursorIndexOfPort == -1) {
      error("Missing value for a NON-NULL column 'port', found NULL value instead.")
    } else {
      _tmpPort = cursor.getString(_cursorIndexOfPort)
    }
    val _tmpUsername: String
    if (_cursorIndexOfUsername == -1) {
      error("Missing value for a NON-NULL column 'username', found NULL value instead.")
    } else {
      _tmpUsername = cursor.getString(_cursorIndexOfUsername)
    }
    val _tmpPassword: String
    if (_cursorIndexOfPassword == -1) {
      error("Missing value for a NON-NULL column 'password', found NULL value instead.")
    } else {
      _tmpPassword = cursor.getString(_cursorIndexOfPassword)
    }
    val _tmpIsRadioMode: Int
    if (_cursorIndexOfIsRadioMode == -1) {
      _tmpIsRadioMode = 0
    } else {
      _tmpIsRadioMode = cursor.getInt(_cursorIndexOfIsRadioMode)
    }
    val _result: NTRIPPresets = NTRIPPresets(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpMountPoint,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
    return _result
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to an Int or a String, so this DAO
     * needs no type converters.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
