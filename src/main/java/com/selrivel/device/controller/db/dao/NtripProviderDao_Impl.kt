/*
 * Stores, changes, deletes and reads NtripPreset rows in a Room table of the same name,
 * implementing NtripProviderDao. Writes go through three statement adapters built from the same
 * database when the object is constructed. Each suspend write runs through CoroutinesRoom.execute
 * and wraps its adapter call in its own transaction, so a failure rolls back everything that call
 * wrote. Reads take three forms: a one-shot suspend lookup by ids, a blocking full listing, and
 * two Flows that query again whenever the NtripPreset table changes. Every read maps columns by
 * name into NtripPreset, and the region and rolloutPartList fields pass through one shared
 * converter on the way in and on the way out.
 */
package com.selrivel.device.controller.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.selrivel.device.controller.db.entity.CollectToStringConverter
import com.selrivel.device.controller.db.entity.NtripPreset
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * The db passed here is captured by all three adapters and by every query below, so every
 * operation of this instance runs against that one database.
 */
class NtripProviderDao_Impl(
    private val db: RoomDatabase
) : NtripProviderDao {
    companion object {
        /**
         * Returns an empty list, so no converter outside this class is named as one it needs; the
         * list conversion here relies on the instance created in the field below.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * One converter instance serves every write adapter and every reader. fromCollection turns a
     * list into the single text stored in the region and rolloutPartList columns, and toCollection
     * turns that text back into a list when rows are read, so the two must stay inverse for
     * presets to round-trip unchanged.
     */
    private val collectToStringConverter = CollectToStringConverter()

    /**
     * Compiles the INSERT once and reuses it, binding each preset's fields in turn; insert and
     * insertAll both go through it.
     */
    private val insertionAdapter: EntityInsertionAdapter<NtripPreset> =
        object : EntityInsertionAdapter<NtripPreset>(db) {
            // OR REPLACE means a preset that conflicts with a stored row on a unique value
            // overwrites that row instead of failing. nullif(?, 0) stores an id of 0 as NULL,
            // which an integer primary key turns into a newly assigned key, while any other id is
            // written as given: id 0 adds a new row, and id 5 replaces row 5 if it exists.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO NtripPreset ('id', 'name', 'createTime', 'country', 'email', 'mountPoint', 'region', 'registrationLink', 'rolloutPartList', 'serverIp', 'serverUrl', 'addressType', 'port', 'username', 'password', 'isRadioMode') VALUES (nullif(?, 0), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"

            // Index n binds the n-th column named in the INSERT, so adding, removing or reordering
            // a column means renumbering every bind after it, here and in the update adapter.
            override fun bind(
                statement: SupportSQLiteStatement,
                entity: NtripPreset
            ) {
                // id is widened to Long because SQLite binds integers as 64-bit values; a 0 bound
                // here is what nullif in the statement turns into NULL.
                statement.bindLong(1, entity.id.toLong())
                val name = entity.name
                statement.bindString(2, name)
                statement.bindLong(3, entity.createTime)

                statement.bindString(4, entity.country)


                statement.bindString(5, entity.email)

                statement.bindString(6, entity.mountPoint)

                // region is a list, so it is flattened to one string before binding; the readers
                // reverse this with toCollection.
                val regionText = collectToStringConverter.fromCollection(entity.region)
                statement.bindString(7, regionText)
                statement.bindString(8, entity.registrationLink)


                // rolloutPartList gets the same flattening into column 9.
                val rolloutPartList = collectToStringConverter.fromCollection(entity.rolloutPartList)
                statement.bindString(9, rolloutPartList)
                statement.bindString(10, entity.serverIp)
                statement.bindString(11, entity.serverUrl)
                // addressType and isRadioMode (slot 16) are stored as integers and read back with
                // getInt.
                statement.bindLong(12, entity.addressType.toLong())
                // port is bound as text, not as a number, and the readers use getString to match.
                statement.bindString(13, entity.port)
                statement.bindString(14, entity.username)
                statement.bindString(15, entity.password)
                statement.bindLong(16, entity.isRadioMode.toLong())
            }
        }

    /**
     * Deletes match on id only, so every other field of the passed preset is ignored, and a preset
     * whose id is not stored deletes nothing.
     */
    private val deletionAdapter: EntityDeletionOrUpdateAdapter<NtripPreset> =
        object : EntityDeletionOrUpdateAdapter<NtripPreset>(db) {
            override fun createQuery(): String =
                "DELETE FROM `NtripPreset` WHERE `id` = ?"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: NtripPreset
            ) {
                statement.bindLong(1, entity.id.toLong())
            }
        }

    /**
     * With UPDATE OR ABORT, a constraint violation aborts the statement with an exception; update
     * then never reaches setTransactionSuccessful, so its transaction is rolled back.
     */
    private val updateAdapter: EntityDeletionOrUpdateAdapter<NtripPreset> =
        object : EntityDeletionOrUpdateAdapter<NtripPreset>(db) {
            // The row is chosen by WHERE id = ?, so this adapter can only rewrite an existing
            // preset. An unknown id changes zero rows and inserts nothing.
            override fun createQuery(): String =
                "UPDATE OR ABORT `NtripPreset` SET `id` = ?,`name` = ?,`createTime` = ?,`country` = ?,`email` = ?,`mountPoint` = ?,`region` = ?,`registrationLink` = ?,`rolloutPartList` = ?,`serverIp` = ?,`serverUrl` = ?,`addressType` = ?,`port` = ?,`username` = ?,`password` = ?,`isRadioMode` = ? WHERE `id` = ?"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: NtripPreset
            ) {
                // Slot 1 sets id and slot 17 selects the row. Both take the same entity id, so the
                // key itself never changes through this adapter.
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.name)
                statement.bindLong(3, entity.createTime)
                statement.bindString(4, entity.country)
                statement.bindString(5, entity.email)
                statement.bindString(6, entity.mountPoint)

                // Uses the same list flattening as the insert adapter, so the stored text keeps
                // one format whichever path wrote it.
                val region = collectToStringConverter.fromCollection(entity.region)
                statement.bindString(7, region)
                statement.bindString(8, entity.registrationLink)

                val rolloutPartList = collectToStringConverter.fromCollection(entity.rolloutPartList)
                statement.bindString(9, rolloutPartList)
                statement.bindString(10, entity.serverIp)
                statement.bindString(11, entity.serverUrl)
                statement.bindLong(12, entity.addressType.toLong())
                statement.bindString(13, entity.port)
                statement.bindString(14, entity.username)
                statement.bindString(15, entity.password)
                statement.bindLong(16, entity.isRadioMode.toLong())
                statement.bindLong(17, entity.id.toLong())
            }
        }

    /**
     * All items go into one transaction: if any insert throws, endTransaction runs without the
     * success mark and none of the list is kept. The true flag tells execute that the block runs
     * in a transaction, so Room uses its transaction executor.
     */
    override suspend fun insertAll(items: List<NtripPreset>) {
        CoroutinesRoom.execute(db, true, object : Callable<Unit> {
            override fun call() {
                // setTransactionSuccessful must come after the last write and before
                // endTransaction. If an exception jumps straight to finally, the mark is skipped
                // and endTransaction rolls the work back.
                db.beginTransaction()
                try {
                    insertionAdapter.insert(items)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        })
    }

    /**
     * Returns what insertAndReturnId reports for the one preset, which for SQLite is the row id of
     * the inserted row. With id 0 stored as NULL, this is how a caller learns the newly assigned
     * id.
     */
    override suspend fun insert(item: NtripPreset): Long {
        return CoroutinesRoom.execute(db, true, object : Callable<Long> {
            override fun call(): Long {
                db.beginTransaction()
                try {
                    val r = insertionAdapter.insertAndReturnId(item)
                    db.setTransactionSuccessful()
                    return r
                } finally {
                    db.endTransaction()
                }
            }
        })
    }

    /**
     * Returns the number of rows that handle reports as deleted, which is 0 when no stored row has
     * the preset's id.
     */
    override suspend fun delete(item: NtripPreset): Int =
        CoroutinesRoom.execute(db, true, object : Callable<Int> {
            override fun call(): Int {
                var _total = 0
                db.beginTransaction()
                try {
                    _total += deletionAdapter.handle(item)
                    db.setTransactionSuccessful()
                    return _total
                } finally {
                    db.endTransaction()
                }
            }
        })

    /**
     * Returns the count of rows the UPDATE changed, which is 0 when no stored row has the preset's
     * id; that 0 separates a missing preset from one that was written.
     */
    override suspend fun update(ntripProvider: NtripPreset): Int =
        CoroutinesRoom.execute(db, true, object : Callable<Int> {
            override fun call(): Int {
                var _total = 0
                db.beginTransaction()
                try {
                    _total += updateAdapter.handle(ntripProvider)
                    db.setTransactionSuccessful()
                    return _total
                } finally {
                    db.endTransaction()
                }
            }
        })

    /**
     * Builds the IN list at call time, one placeholder per id. For ids [3, 7] the SQL ends in "IN
     * (?,?)", with 3 bound at index 1 and 7 at index 2. A repeated id still returns its row once,
     * because IN only tests membership. With no ORDER BY, rows come back in SQLite's order, not in
     * the order of the array.
     */
    override suspend fun getById(ntripProviderId: IntArray): List<NtripPreset> {
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM NtripPreset WHERE id in (")
        val _inputSize = ntripProviderId.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The argument count equals the id count, because the acquired query needs exactly one
        // slot for each bind in the loop below.
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        // SQLite parameter indexes start at 1, so the counter starts at 1 rather than 0.
        var _argIndex: Int = 1
        for (_item: Int in ntripProviderId) {
            _statement.bindLong(_argIndex, _item.toLong())
            _argIndex++
        }
        // Passing this signal to execute lets the query be cancelled together with the calling
        // coroutine. The false flag marks the read as outside a transaction.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(db, false, _cancellationSignal, object :
            Callable<List<NtripPreset>> {
            override fun call(): List<NtripPreset> {

                // This runs inside the block handed to execute. The cursor it returns must be
                // closed in the finally below, whether mapping succeeds or throws.
                val _cursor: Cursor = query(db, _statement as SupportSQLiteQuery, false, null)
                try {


                    // Column positions are looked up by name once per query and reused for every
                    // row. getColumnIndexOrThrow throws when a column is absent, so a table
                    // missing one of these names fails here before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")

                    val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")

                    val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mountPoint")

                    val _cursorIndexOfRegion: Int = getColumnIndexOrThrow(_cursor, "region")
                    val _cursorIndexOfRegistrationLink: Int = getColumnIndexOrThrow(_cursor, "registrationLink")


                    val _cursorIndexOfRolloutPartList: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
                    val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "serverIp")
                    val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
                    val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "addressType")
                    val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
                    val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                    val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
                    val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
                    // The list is presized to the cursor's row count, so the loop adds rows
                    // without regrowing it.
                    val _result: MutableList<NtripPreset> =
                        ArrayList<NtripPreset>(_cursor.getCount())

                    // Each pass turns one row into a preset. An empty result skips the loop and
                    // returns an empty list, never null.
                    while (_cursor.moveToNext()) {
                        val _item_1: NtripPreset
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpCreateTime: Long
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                        val _tmpCountry: String
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                        val _tmpEmail: String
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                        val _tmpMountPoint: String
                        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                        val _tmpRegion: List<String>
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfRegion)
                        // The stored text goes back through the same converter the write adapters
                        // used, which rebuilds the region list.
                        _tmpRegion = collectToStringConverter.toCollection(_tmp)
                        val _tmpRegistrationLink: String

                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink)

                        val _tmpRolloutPartList: List<String>
                        val _tmp_1: String

                        _tmp_1 = _cursor.getString(_cursorIndexOfRolloutPartList)

                        // rolloutPartList is rebuilt the same way.
                        _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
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
                        // The constructor call names every field, so a new NtripPreset property
                        // needs its column read here and in each of the three other readers.
                        _item_1 = NtripPreset(
                            id = _tmpId,
                            name = _tmpName,
                            createTime = _tmpCreateTime,
                            country = _tmpCountry,
                            email = _tmpEmail,
                            mountPoint = _tmpMountPoint,
                            region = _tmpRegion,
                            registrationLink = _tmpRegistrationLink,
                            rolloutPartList = _tmpRolloutPartList,
                            serverIp = _tmpServerIp,
                            serverUrl = _tmpServerUrl,
                            addressType = _tmpAddressType,
                            port = _tmpPort,
                            username = _tmpUsername,
                            password = _tmpPassword,
                            isRadioMode = _tmpIsRadioMode,
                        )
                        _result.add(_item_1)
                    }

                    return _result

                } finally {
                    // Both the cursor and the statement are released after this single run,
                    // because getById queries only once, unlike the Flows below, which reuse their
                    // statement.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Builds its IN list the same way as getById, but the bound statement is made once and run
     * again for each emission.
     */
    override fun observeById(vararg ntripProviderId: Int): Flow<List<NtripPreset>> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM NtripPreset WHERE id in (")
        val _inputSize: Int = ntripProviderId.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Int in ntripProviderId) {
            _statement.bindLong(_argIndex, _item.toLong())
            _argIndex++
        }
        // createFlow watches the NtripPreset table. The callable runs when the Flow is collected
        // and again after each change to that table, emitting the fresh list each time. A write
        // through this class also triggers a new query when it touches rows outside the requested
        // ids.
        return CoroutinesRoom.createFlow(db, false, arrayOf("NtripPreset"), object :
            Callable<List<NtripPreset>> {
            override fun call(): List<NtripPreset> {
                // No cancellation signal is passed here; every run reads with the same bound
                // statement.
                val _cursor: Cursor = query(db, _statement as SupportSQLiteQuery, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")

                    val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")

                    val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mountPoint")

                    val _cursorIndexOfRegion: Int = getColumnIndexOrThrow(_cursor, "region")
                    val _cursorIndexOfRegistrationLink: Int = getColumnIndexOrThrow(_cursor, "registrationLink")


                    val _cursorIndexOfRolloutPartList: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
                    val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "serverIp")
                    val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
                    val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "addressType")
                    val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
                    val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                    val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
                    val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")

                    val _result: MutableList<NtripPreset> =
                        ArrayList<NtripPreset>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item_1: NtripPreset
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpCreateTime: Long
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                        val _tmpCountry: String
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                        val _tmpEmail: String

                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                        val _tmpMountPoint: String
                        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                        val _tmpRegion: List<String>
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfRegion)
                        _tmpRegion = collectToStringConverter.toCollection(_tmp)
                        val _tmpRegistrationLink: String
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink)
                        val _tmpRolloutPartList: List<String>
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfRolloutPartList)
                        _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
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

                        _item_1 = NtripPreset(
                            id = _tmpId,
                            name = _tmpName,
                            createTime = _tmpCreateTime,
                            country = _tmpCountry,
                            email = _tmpEmail,
                            mountPoint = _tmpMountPoint,
                            region = _tmpRegion,
                            registrationLink = _tmpRegistrationLink,
                            rolloutPartList = _tmpRolloutPartList,
                            serverIp = _tmpServerIp,
                            serverUrl = _tmpServerUrl,
                            addressType = _tmpAddressType,
                            port = _tmpPort,
                            username = _tmpUsername,
                            password = _tmpPassword,
                            isRadioMode = _tmpIsRadioMode,
                        )
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    // Only the cursor is closed per run. The statement must outlive this run,
                    // because the next table change runs it again.
                    _cursor.close()
                }
            }

            // Releases the shared statement only when the garbage collector finalizes the
            // callable, since the Flow may run the callable any number of times before that.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Lists every preset with the highest createTime first and emits the whole list again whenever
     * the table changes. The query has no parameters, so the statement is acquired with zero
     * arguments.
     */
    override fun observeAll(): Flow<List<NtripPreset>> {
        val _sql: String = "SELECT * FROM NtripPreset ORDER BY createTime DESC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(db, false, arrayOf("NtripPreset"), object :
            Callable<List<NtripPreset>> {
            override fun call(): List<NtripPreset> {
                val _cursor: Cursor = query(db, _statement as SupportSQLiteQuery, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")

                    val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")

                    val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mountPoint")

                    val _cursorIndexOfRegion: Int = getColumnIndexOrThrow(_cursor, "region")
                    val _cursorIndexOfRegistrationLink: Int = getColumnIndexOrThrow(_cursor, "registrationLink")


                    val _cursorIndexOfRolloutPartList: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
                    val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "serverIp")
                    val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
                    val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "addressType")
                    val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
                    val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                    val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
                    val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
                    val _result: MutableList<NtripPreset> =
                        ArrayList<NtripPreset>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: NtripPreset
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpName: String

                        _tmpName = _cursor.getString(_cursorIndexOfName)

                        val _tmpCreateTime: Long
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                        val _tmpCountry: String
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry)

                        val _tmpEmail: String
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)

                        val _tmpMountPoint: String
                        _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                        val _tmpRegion: List<String>
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfRegion)
                        _tmpRegion = collectToStringConverter.toCollection(_tmp)
                        val _tmpRegistrationLink: String
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink)

                        val _tmpRolloutPartList: List<String>
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfRolloutPartList)

                        _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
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

                        _item_1 = NtripPreset(
                            id = _tmpId,
                            name = _tmpName,
                            createTime = _tmpCreateTime,
                            country = _tmpCountry,
                            email = _tmpEmail,
                            mountPoint = _tmpMountPoint,
                            region = _tmpRegion,
                            registrationLink = _tmpRegistrationLink,
                            rolloutPartList = _tmpRolloutPartList,
                            serverIp = _tmpServerIp,
                            serverUrl = _tmpServerUrl,
                            addressType = _tmpAddressType,
                            port = _tmpPort,
                            username = _tmpUsername,
                            password = _tmpPassword,
                            isRadioMode = _tmpIsRadioMode,
                        )
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // As in observeById, the statement is released only when this callable is finalized,
            // not after each run.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Blocking counterpart of observeAll: it uses the same SQL and ordering but runs on the
     * calling thread and returns once.
     */
    override fun getAll(): List<NtripPreset> {
        val _sql: String = "SELECT * FROM NtripPreset ORDER BY createTime DESC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Room raises an error here when the current thread is inside a suspending transaction, so
        // this blocking read must be called outside any such transaction.
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement as SupportSQLiteQuery, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
            val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
            val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
            val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mountPoint")
            val _cursorIndexOfRegion: Int = getColumnIndexOrThrow(_cursor, "region")
            val _cursorIndexOfRegistrationLink: Int = getColumnIndexOrThrow(_cursor, "registrationLink")
            val _cursorIndexOfRolloutPartList: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
            val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "serverIp")
            val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
            val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "addressType")
            val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
            val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
            val _result: MutableList<NtripPreset> =
                ArrayList<NtripPreset>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: NtripPreset
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)

                val _tmpCreateTime: Long
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpCountry: String
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                val _tmpEmail: String
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                val _tmpMountPoint: String
                _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                val _tmpRegion: List<String>
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfRegion)
                _tmpRegion = collectToStringConverter.toCollection(_tmp)
                val _tmpRegistrationLink: String
                _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink)
                val _tmpRolloutPartList: List<String>
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfRolloutPartList)
                _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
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
                _item = NtripPreset(
                    id = _tmpId,
                    name = _tmpName,
                    createTime = _tmpCreateTime,
                    country = _tmpCountry,
                    email = _tmpEmail,
                    mountPoint = _tmpMountPoint,
                    region = _tmpRegion,
                    registrationLink = _tmpRegistrationLink,
                    rolloutPartList = _tmpRolloutPartList,
                    serverIp = _tmpServerIp,
                    serverUrl = _tmpServerUrl,
                    addressType = _tmpAddressType,
                    port = _tmpPort,
                    username = _tmpUsername,
                    password = _tmpPassword,
                    isRadioMode = _tmpIsRadioMode,
                )
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor and the statement are both released here, because this query runs only
            // once.
            _cursor.close()
            _statement.release()
        }
    }
}
