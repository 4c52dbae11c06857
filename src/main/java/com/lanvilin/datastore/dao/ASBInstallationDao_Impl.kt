/*
 * Implements the ASBInstallationDao contract over a RoomDatabase, mapping ASBInstallation objects
 * to and from the twenty-two columns of the asb_installation table. Writes go through adapters and
 * shared statements that are built once in init. Each write opens its own transaction and marks it
 * successful only after the statement returns. It ends the transaction in finally, so an exception
 * rolls the write back. Reads acquire a pooled query, bind its arguments, walk the cursor and
 * rebuild each row column by column, converting installation_type through one SelriVelConverter
 * instance. Every public data method blocks the calling thread and first asserts that it is not
 * running inside a suspending Room transaction.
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
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.domain.entity.vehicle.InstallationType

/**
 * Binds the abstract ASBInstallationDao to a single RoomDatabase. Every adapter and shared
 * statement is created in init against db and kept for the life of the instance. Per call, each
 * method acquires what it needs, binds the arguments and hands the statement back in finally, so
 * no bound arguments carry over from one call to the next.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "TooManyFunctions", "OverlongMethod")
internal class ASBInstallationDao_Impl(
    private val db: RoomDatabase
) : ASBInstallationDao() {
    /**
     * One converter serves every bind and every read in this class. Installation types written by
     * the insert and update adapters, and those bound by the type-filtered queries, therefore pass
     * through the same instance.
     */
    private val selriVelConverter: SelriVelConverter = SelriVelConverter()

    /**
     * Adapter behind insert and insertAll. Its SQL uses INSERT OR IGNORE, so a row that breaks a
     * table constraint is skipped silently instead of raising an exception. Callers of insert see
     * a skipped row as a returned id of -1.
     */
    private val insertionAdapterOfASBInstallation: EntityInsertionAdapter<ASBInstallation>

    /**
     * Deletes by id only. Every other field of the passed entity is ignored, so a stale copy still
     * removes the current row with that id.
     */
    private val deletionAdapterOfASBInstallation: EntityDeletionOrUpdateAdapter<ASBInstallation>

    /**
     * Rewrites every column of the row whose id matches the entity's id. When no row matches,
     * nothing is touched and the call reports zero changed rows.
     */
    private val updateAdapterOfASBInstallation: EntityDeletionOrUpdateAdapter<ASBInstallation>

    /**
     * Removes a row keyed by a bare id, so the caller does not need a loaded entity the way the
     * deletion adapter does.
     */
    private val preparedStmtOfDeleteById: SharedSQLiteStatement

    /**
     * Clears is_active on every installation of one vehicle, whatever its installation_type.
     */
    private val preparedStmtOfDeactivateVehicleInstallation: SharedSQLiteStatement

    /**
     * Raises is_active for one row chosen by id, without looking at the vehicle or the type of
     * that row.
     */
    private val preparedStmtOfActivateInstallation: SharedSQLiteStatement

    /**
     * Builds every write statement once per DAO instance. The SQL text and the column order in
     * each bind must match, because the bind writes parameters by position. Reordering a column in
     * one place but not the other would store values in the wrong columns.
     */
    init {
        this.insertionAdapterOfASBInstallation = object : EntityInsertionAdapter<ASBInstallation>(db) {
            // The first placeholder is wrapped in nullif(?, 0), so an entity whose id is 0 is
            // inserted with a NULL id. If id is the integer primary key, SQLite then picks the
            // next rowid. Any other id is inserted as given, and OR IGNORE drops the row when that
            // id already exists. Example: two entities with id 0 in one batch both get fresh keys,
            // while two entities with id 12 leave a single row.
            protected override fun createQuery(): String =
                "INSERT OR IGNORE INTO `asb_installation` (`id`,`uri`,`org_id`,`name`,`equipment_stock_id`,`wheel_base`,`wheel_width`,`height`,`offset_left_right`,`offset_back_forward`,`offset_over_ground`,`orientation_x`,`orientation_y`,`orientation_z`,`vehicle_id`,`controller_placement`,`is_active`,`controller_tilt`,`controller_pitch`,`controller_yawn`,`installation_type`,`is_can_installation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Parameter indexes 1 to 22 follow the column list of createQuery exactly. Int fields
            // are widened with toLong because SupportSQLiteStatement binds integers only as 64-bit
            // longs. isActive and isCanInstallation are stored as plain integers.
            protected override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
                statement.bindLong(1, entity.id.toLong())
                // uri, name and controllerPlacement are bound with bindString and have no null
                // branch, so these three are always expected to be present. The readers later
                // assign them to non-null Strings as well.
                statement.bindString(2, entity.uri)
                statement.bindLong(3, entity.organizationId.toLong())
                statement.bindString(4, entity.name)
                statement.bindLong(5, entity.equipmentStockId.toLong())
                statement.bindDouble(6, entity.wheelBase)
                statement.bindDouble(7, entity.wheelWidth)
                statement.bindDouble(8, entity.height)
                statement.bindDouble(9, entity.offsetLeftRight)
                statement.bindDouble(10, entity.offsetBackForward)
                statement.bindDouble(11, entity.offsetOverGround)
                statement.bindDouble(12, entity.orientationX)
                statement.bindDouble(13, entity.orientationY)
                statement.bindDouble(14, entity.orientationZ)
                statement.bindLong(15, entity.vehicleId.toLong())
                statement.bindString(16, entity.controllerPlacement)
                statement.bindLong(17, entity.isActive.toLong())
                // The three controller angles are the only nullable doubles. Binding NULL instead
                // of 0.0 keeps "not set" apart from a stored zero angle. Every reader checks
                // isNull before getDouble to keep that difference on the way back.
                if (entity.controllerTilt == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindDouble(18, entity.controllerTilt)
                }
                if (entity.controllerPitch == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindDouble(19, entity.controllerPitch)
                }
                if (entity.controllerYawn == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindDouble(20, entity.controllerYawn)
                }
                // installationType is stored as the text selriVelConverter produces. The readers
                // turn that text back with toInstallationType, and the type-filtered queries bind
                // the same converter output. Both directions must therefore stay consistent, or
                // filtered lookups match nothing. A null from the converter is stored as SQL NULL.
                val _tmp: String? = selriVelConverter.fromInstallationType(entity.installationType)
                if (_tmp == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, _tmp)
                }
                // Last of the 22 parameters. The number of binds here must equal the number of
                // placeholders in createQuery, or binding fails.
                statement.bindLong(22, entity.isCanInstallation.toLong())
            }
        }
        // Binds only the id into the single placeholder. handle() reports how many rows the
        // statement removed, which is 0 when the id is unknown.
        this.deletionAdapterOfASBInstallation = object : EntityDeletionOrUpdateAdapter<ASBInstallation>(db) {
            protected override fun createQuery(): String =
                "DELETE FROM `asb_installation` WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
        this.updateAdapterOfASBInstallation = object : EntityDeletionOrUpdateAdapter<ASBInstallation>(db) {
            // UPDATE OR ABORT stops the statement on a constraint violation. update() then exits
            // without setTransactionSuccessful, so the transaction it opened is rolled back. The
            // SET list repeats the insert's 22 columns in the same order, followed by a 23rd
            // placeholder for the WHERE clause.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `asb_installation` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`equipment_stock_id` = ?,`wheel_base` = ?,`wheel_width` = ?,`height` = ?,`offset_left_right` = ?,`offset_back_forward` = ?,`offset_over_ground` = ?,`orientation_x` = ?,`orientation_y` = ?,`orientation_z` = ?,`vehicle_id` = ?,`controller_placement` = ?,`is_active` = ?,`controller_tilt` = ?,`controller_pitch` = ?,`controller_yawn` = ?,`installation_type` = ?,`is_can_installation` = ? WHERE `id` = ?"

            // Positions 1 to 22 mirror the insertion bind, and position 23 binds the id again for
            // the WHERE clause. Because the SET list also writes id from position 1, the key is
            // rewritten with its own value and never changes through this adapter. Example: an
            // entity with id 5 binds 5 at both positions 1 and 23, so row 5 is updated in place.
            protected override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.uri)
                statement.bindLong(3, entity.organizationId.toLong())
                statement.bindString(4, entity.name)
                statement.bindLong(5, entity.equipmentStockId.toLong())
                statement.bindDouble(6, entity.wheelBase)
                statement.bindDouble(7, entity.wheelWidth)
                statement.bindDouble(8, entity.height)
                statement.bindDouble(9, entity.offsetLeftRight)
                statement.bindDouble(10, entity.offsetBackForward)
                statement.bindDouble(11, entity.offsetOverGround)
                statement.bindDouble(12, entity.orientationX)
                statement.bindDouble(13, entity.orientationY)
                statement.bindDouble(14, entity.orientationZ)
                statement.bindLong(15, entity.vehicleId.toLong())
                statement.bindString(16, entity.controllerPlacement)
                statement.bindLong(17, entity.isActive.toLong())
                if (entity.controllerTilt == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindDouble(18, entity.controllerTilt)
                }
                if (entity.controllerPitch == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindDouble(19, entity.controllerPitch)
                }
                if (entity.controllerYawn == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindDouble(20, entity.controllerYawn)
                }
                // The conversion is repeated here instead of shared with the insert bind. Any
                // change to how installationType is stored therefore has to be made in both binds.
                val _tmp: String? = selriVelConverter.fromInstallationType(entity.installationType)
                if (_tmp == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, _tmp)
                }
                statement.bindLong(22, entity.isCanInstallation.toLong())
                statement.bindLong(23, entity.id.toLong())
            }
        }
        // Has the same effect as the deletion adapter. SQLite keywords are case-insensitive, so
        // only the entry point differs: this statement takes a bare id, the adapter takes an
        // entity.
        this.preparedStmtOfDeleteById = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String =
                "delete from asb_installation where id = ?"
        }
        // There is no installation_type filter, so deactivating a vehicle clears the flag on
        // installations of all types at once. Example: a vehicle with one active row of each of
        // two types ends with both rows at is_active 0.
        this.preparedStmtOfDeactivateVehicleInstallation = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String =
                "UPDATE asb_installation SET is_active = 0 WHERE vehicle_id = ?"
        }
        // This statement only sets the flag. If preparedStmtOfDeactivateVehicleInstallation runs
        // first for the same vehicle, and this id exists and belongs to that vehicle, exactly one
        // active row remains for the vehicle.
        this.preparedStmtOfActivateInstallation = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String =
                "Update asb_installation set is_active = 1 where id = ?"
        }
    }

    /**
     * Inserts the whole list inside one transaction, so the batch commits once. A row dropped by
     * OR IGNORE does not stop the others. Any exception before setTransactionSuccessful makes
     * endTransaction roll back every row of the batch. An empty list opens and commits an empty
     * transaction.
     */
    public override fun insertAll(items: List<ASBInstallation>) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapterOfASBInstallation.insert(items)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the rowid assigned to the new row. For an id of 0 this is the key SQLite generated
     * through nullif. When OR IGNORE skips the row, the returned value is -1, so callers that need
     * the key must check for it.
     */
    public override fun insert(item: ASBInstallation): Long {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _result: Long = insertionAdapterOfASBInstallation.insertAndReturnId(item)
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the number of deleted rows, which is at most 1 while ids are unique. _total starts
     * at zero and receives the single handle() result.
     */
    public override fun delete(item: ASBInstallation): Int {
        var _total: Int = 0
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            _total += deletionAdapterOfASBInstallation.handle(item)
            db.setTransactionSuccessful()
            return _total
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns how many rows the update changed. A result of 0 means no row carried the entity's
     * id; the write did not fail, but the caller may need to treat it as missing data.
     */
    public override fun update(item: ASBInstallation): Int {
        var _total: Int = 0
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            _total += updateAdapterOfASBInstallation.handle(item)
            db.setTransactionSuccessful()
            return _total
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Binds the id before opening the transaction, then executes and commits. The outer finally
     * releases the shared statement even when the transaction throws, so the statement is returned
     * for reuse on every path.
     */
    public override fun deleteById(installationId: Int): Int {
        db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfDeleteById.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, installationId.toLong())
        try {
            db.beginTransaction()
            try {
                // executeUpdateDelete returns the number of affected rows, which is passed
                // straight back. Example: an existing id gives 1, an unknown id gives 0.
                val _result: Int = _stmt.executeUpdateDelete()
                // Success is marked only after the delete returned. If executeUpdateDelete throws,
                // this line is skipped and endTransaction rolls back.
                db.setTransactionSuccessful()
                return _result
            } finally {
                db.endTransaction()
            }
        } finally {
            preparedStmtOfDeleteById.release(_stmt)
        }
    }

    /**
     * Returns nothing, so callers cannot tell whether any row was touched. Example: vehicleId 9
     * with three installations sets all three to 0 in one statement. A vehicle with no
     * installations changes nothing, and the transaction still commits.
     */
    public override fun deactivateVehicleInstallation(vehicleId: Int) {
        db.assertNotSuspendingTransaction()
        // acquire hands out the shared compiled statement. Binding happens outside the
        // transaction, and the release in the outer finally runs whether execution succeeds or
        // throws.
        val _stmt: SupportSQLiteStatement = preparedStmtOfDeactivateVehicleInstallation.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId.toLong())
        try {
            db.beginTransaction()
            try {
                // The affected row count is discarded here, unlike in activateInstallation and
                // deleteById.
                _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            preparedStmtOfDeactivateVehicleInstallation.release(_stmt)
        }
    }

    /**
     * Returns the affected row count; 0 means the id does not exist and nothing was activated.
     * Neither the vehicle nor the type is checked, so any existing id is activated, whichever
     * vehicle owns it.
     */
    public override fun activateInstallation(installationId: Int): Int {
        db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfActivateInstallation.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, installationId.toLong())
        try {
            db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
                return _result
            } finally {
                db.endTransaction()
            }
        } finally {
            preparedStmtOfActivateInstallation.release(_stmt)
        }
    }

    /**
     * Lists every installation tied to one equipment stock id, across vehicles and types. The SQL
     * has no ORDER BY, so rows come in SQLite's natural order. An unknown stock id yields an empty
     * list, never an error.
     */
    public override fun getSettingsByStockId(equipmentStockId: Int): List<ASBInstallation> {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.equipment_stock_id = ?"
        // acquire takes a pooled RoomSQLiteQuery sized for one argument. It must be handed back
        // with release, which the finally block does after the cursor is closed.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, equipmentStockId.toLong())
        db.assertNotSuspendingTransaction()
        // query() runs the statement on db. false means the cursor is not first copied into
        // memory, and null means no cancellation signal. The cursor therefore stays open over the
        // database and must be closed in finally.
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            // Column indexes are resolved once by name before the loop, so the reads for each row
            // are positional. getColumnIndexOrThrow throws if the result lacks a column, which
            // surfaces a schema mismatch before any row is built.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            // getCount presizes the list. On a SQLite cursor this counts the whole result before
            // iteration starts.
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            // moveToNext starts before the first row. An empty result skips the loop and returns
            // an empty list.
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                // Non-null numeric columns are read without an isNull check. A NULL stored there
                // comes back as 0 or 0.0 instead of failing.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                // getString returns a platform type. Assigning it to a non-null String makes
                // Kotlin throw a NullPointerException when the column holds NULL, so one NULL uri
                // fails the whole read.
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                // isNull is checked before getDouble because getDouble would turn NULL into 0.0.
                // This keeps an unset tilt distinct from a stored 0.0.
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                // installation_type is read into a non-null String and handed to
                // toInstallationType. A NULL there fails at this assignment. What happens on text
                // the converter does not recognise depends on toInstallationType.
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                // Constructor arguments are positional and must follow the entity's parameter
                // order. Every reader in this class builds the object with the same list.
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed before the pooled statement is released. Both steps run even
            // when mapping a row throws, so a failed read leaves neither open.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the installations of one vehicle, limited to one installation type. Binding order
     * matters: the vehicle id goes to index 1 and the converted type to index 2, matching the
     * placeholders from left to right.
     */
    public override fun getSettingsByVehicle(vehicleId: Int, installationType: InstallationType):
            List<ASBInstallation> {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.installation_type = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        _argIndex = 2
        // The type is compared as stored text by plain string equality. Example: a vehicle with
        // one row of each of two types returns a single-element list, holding the row whose stored
        // text equals this converter output.
        val _tmp: String = selriVelConverter.fromInstallationType(installationType)
        _statement.bindString(_argIndex, _tmp)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                // The activate and deactivate statements only ever write 1 and 0. Insert and
                // update, however, store whatever integer the entity carries, so other values can
                // come back here unchanged.
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
                // _tmp_1 is used because _tmp already holds the bound filter text. Each row's own
                // type is converted separately, and since the row matched the filter, it equals
                // the requested type.
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp_1)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            // No matching rows give an empty list here, whereas getActiveInstallation throws an
            // exception.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses the same projection as the typed overload but drops the installation_type filter. It
     * returns every installation of the vehicle, active or not.
     */
    public override fun getSettingsByVehicle(vehicleId: Int): List<ASBInstallation> {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                // Rows of every type come back from this query. The installationType of each
                // element has to be read from the object, not assumed.
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Fetches the active installation of a vehicle for one type. The result type is non-null, so
     * an empty result throws IllegalStateException instead of returning null. Callers that may
     * meet a vehicle without an active row of that type must handle the throw.
     */
    public override fun getActiveInstallation(
        vehicleId: Int,
        installationType: InstallationType,
    ): ASBInstallation {
        // Three filters combine: vehicle_id and installation_type come from the arguments, while
        // is_active is fixed to 1 in the SQL text.
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.is_active = 1 and a.installation_type = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        _argIndex = 2
        val _tmp: String = selriVelConverter.fromInstallationType(installationType)
        _statement.bindString(_argIndex, _tmp)
        db.assertNotSuspendingTransaction()
        // The cursor may hold several rows, but only the first is mapped below.
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ASBInstallation
            // moveToFirst reads only the first match. If several rows are active for the same
            // vehicle and type, one of them is returned and the rest are ignored. Without an ORDER
            // BY, which one comes first is not fixed. Example: rows 4 and 6 both active for
            // vehicle 2 yield either 4 or 6.
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp_1)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
            } else {
                // error() throws IllegalStateException with this message. The finally block still
                // closes the cursor and releases the statement.
                error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the active installation of the vehicle whatever its type. When rows of two types are
     * both active, only the first row the cursor yields is returned, and an empty result throws as
     * in the typed overload.
     */
    public override fun getActiveInstallation(vehicleId: Int): ASBInstallation {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.is_active = 1"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ASBInstallation
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Loads one installation by id. An unknown id, for example one already removed by deleteById,
     * throws IllegalStateException instead of returning null.
     */
    public override fun getById(installationId: Int): ASBInstallation {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.id = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, installationId.toLong())
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ASBInstallation
            // Only the first row is read. While ids are unique, there is at most one row anyway.
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public override fun getAllAsbInstallation(): List<ASBInstallation> {
        // There is no WHERE and no ORDER BY, so every row of the table comes back in the order
        // SQLite scans it. No arguments are bound, and the pooled query is acquired with zero
        // slots.
        val _sql: String = "SELECT a.* FROM asb_installation a "
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            // The whole table is built into this list at once, with no paging, so its size grows
            // with the row count.
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * The SQL does not test is_active. It returns every installation of the vehicle and type whose
     * id differs from installationId. Example: vehicle 3 has rows 10, 11 and 12 of the same type;
     * passing 11 returns rows 10 and 12, whatever their flags.
     */
    public override fun getNotActiveInstallation(
        installationId: Int,
        vehicleId: Int,
        installationType: InstallationType,
    ): List<ASBInstallation> {
        // There are three placeholders: the vehicle id, the excluded id, then the converted type.
        // If installationId does not exist, nothing is excluded and every row of that vehicle and
        // type is returned.
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.id <> ? and a.installation_type = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 3)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        _argIndex = 2
        _statement.bindLong(_argIndex, installationId.toLong())
        _argIndex = 3
        val _tmp: String = selriVelConverter.fromInstallationType(installationType)
        _statement.bindString(_argIndex, _tmp)
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
                // _tmp_1 keeps the stored type of the row separate from the filter text bound
                // above as _tmp.
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp_1)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Applies the same exclusion without the type filter: every installation of the vehicle except
     * installationId. The arguments arrive as installationId, vehicleId but are bound in SQL
     * order, with the vehicle first at index 1.
     */
    public override fun getNotActiveInstallation(installationId: Int, vehicleId: Int):
            List<ASBInstallation> {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.id <> ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        _argIndex = 2
        _statement.bindLong(_argIndex, installationId.toLong())
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs the same SQL as the single-argument getSettingsByVehicle, so both return the same rows.
     * It only reads; it deletes nothing itself.
     */
    public override fun getInstallationForDelete(vehicleId: Int): List<ASBInstallation> {
        val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, vehicleId.toLong())
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
            val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
            val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
            val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
            val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
            val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
            val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
            val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
            val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
            val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
            val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
            val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
            val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
            val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
            val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
            val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
            val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
            // Every row is built into the list before the cursor closes, so the caller can act on
            // the rows without a cursor left open.
            val _result: ArrayList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ASBInstallation
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmpWheelBase: Double
                _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
                val _tmpWheelWidth: Double
                _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
                val _tmpHeight: Double
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
                val _tmpOffsetLeftRight: Double
                _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
                val _tmpOffsetBackForward: Double
                _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
                val _tmpOffsetOverGround: Double
                _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
                val _tmpOrientationX: Double
                _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
                val _tmpOrientationY: Double
                _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
                val _tmpOrientationZ: Double
                _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
                val _tmpVehicleId: Int
                _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
                val _tmpControllerPlacement: String
                _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
                val _tmpIsActive: Int
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
                val _tmpControllerTilt: Double?
                if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
                    _tmpControllerTilt = null
                } else {
                    _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
                }
                val _tmpControllerPitch: Double?
                if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
                    _tmpControllerPitch = null
                } else {
                    _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
                }
                val _tmpControllerYawn: Double?
                if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
                    _tmpControllerYawn = null
                } else {
                    _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
                }
                val _tmpInstallationType: InstallationType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfInstallationType)
                _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
                val _tmpIsCanInstallation: Int
                _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
                _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs caller-built SQL and maps its first row through convertEntity. Unlike the fixed
     * readers, it accepts a subset of the table's columns: absent numeric and angle columns fall
     * back to defaults. The query object is not taken from the pool, so nothing is released; only
     * the cursor is closed. An empty result throws IllegalStateException.
     */
    public override fun runQuery(query: SimpleSQLiteQuery): ASBInstallation {
        db.assertNotSuspendingTransaction()
        // The call resolves to the imported query function, with the parameter passed as the
        // statement to run.
        val _cursor: Cursor = query(db, query, false, null)
        try {
            val _result: ASBInstallation
            // Only the first row is converted. Any further rows the caller's SQL returns are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = convertEntity(_cursor)
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
            }
            return _result
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns column 0 of the first row as text, whatever that column is named, so the caller's
     * SQL must place the wanted value first. An empty result and a NULL value both give null, and
     * the caller cannot tell them apart.
     */
    public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
        db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(db, query, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                val _tmp: String?
                if (_cursor.isNull(0)) {
                    _tmp = null
                } else {
                    // getString reads column 0 as text. A numeric value stored there comes back in
                    // its text form.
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
     * Returns column 0 of the first row as an Int, or 0 when there is no row. getInt also yields 0
     * for a NULL cell, so a result of 0 may mean no row, a NULL or a stored 0. Example: a query
     * selecting id where uri matches an unknown uri returns 0.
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
     * Maps the current cursor row for caller-built SQL whose column set is not known in advance.
     * getColumnIndex returns -1 for an absent column instead of throwing, and each field then
     * takes a fallback. Numbers become 0 or 0.0 and the three angles become null. uri, name,
     * controller_placement and installation_type have no default and throw IllegalStateException.
     * Example: selecting only id, uri, name, controller_placement and installation_type yields an
     * entity with zero sizes, offsets, flags and foreign ids, and null angles.
     */
    private fun convertEntity(cursor: Cursor): ASBInstallation {
        val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
        val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
        val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
        val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
        val _cursorIndexOfEquipmentStockId: Int = getColumnIndex(cursor, "equipment_stock_id")
        val _cursorIndexOfWheelBase: Int = getColumnIndex(cursor, "wheel_base")
        val _cursorIndexOfWheelWidth: Int = getColumnIndex(cursor, "wheel_width")
        val _cursorIndexOfHeight: Int = getColumnIndex(cursor, "height")
        val _cursorIndexOfOffsetLeftRight: Int = getColumnIndex(cursor, "offset_left_right")
        val _cursorIndexOfOffsetBackForward: Int = getColumnIndex(cursor, "offset_back_forward")
        val _cursorIndexOfOffsetOverGround: Int = getColumnIndex(cursor, "offset_over_ground")
        val _cursorIndexOfOrientationX: Int = getColumnIndex(cursor, "orientation_x")
        val _cursorIndexOfOrientationY: Int = getColumnIndex(cursor, "orientation_y")
        val _cursorIndexOfOrientationZ: Int = getColumnIndex(cursor, "orientation_z")
        val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
        val _cursorIndexOfControllerPlacement: Int = getColumnIndex(cursor, "controller_placement")
        val _cursorIndexOfIsActive: Int = getColumnIndex(cursor, "is_active")
        val _cursorIndexOfControllerTilt: Int = getColumnIndex(cursor, "controller_tilt")
        val _cursorIndexOfControllerPitch: Int = getColumnIndex(cursor, "controller_pitch")
        val _cursorIndexOfControllerYawn: Int = getColumnIndex(cursor, "controller_yawn")
        val _cursorIndexOfInstallationType: Int = getColumnIndex(cursor, "installation_type")
        val _cursorIndexOfIsCanInstallation: Int = getColumnIndex(cursor, "is_can_installation")
        val _tmpId: Int
        // A missing id column yields 0. Because of the nullif in the insert SQL, inserting such an
        // entity would add a new row instead of matching an existing one.
        if (_cursorIndexOfId == -1) {
            _tmpId = 0
        } else {
            _tmpId = cursor.getInt(_cursorIndexOfId)
        }
        val _tmpUri: String
        // This branch is reached when the column is absent from the result. A column that is
        // present but holds NULL fails instead at the non-null String assignment.
        if (_cursorIndexOfUri == -1) {
            error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
        } else {
            // getString on a NULL cell returns null, and this non-null assignment then throws
            // NullPointerException.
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
        val _tmpEquipmentStockId: Int
        if (_cursorIndexOfEquipmentStockId == -1) {
            _tmpEquipmentStockId = 0
        } else {
            _tmpEquipmentStockId = cursor.getInt(_cursorIndexOfEquipmentStockId)
        }
        val _tmpWheelBase: Double
        if (_cursorIndexOfWheelBase == -1) {
            // Missing geometry columns default to 0.0, which cannot be told apart from a stored
            // zero measurement.
            _tmpWheelBase = 0.0
        } else {
            _tmpWheelBase = cursor.getDouble(_cursorIndexOfWheelBase)
        }
        val _tmpWheelWidth: Double
        if (_cursorIndexOfWheelWidth == -1) {
            _tmpWheelWidth = 0.0
        } else {
            _tmpWheelWidth = cursor.getDouble(_cursorIndexOfWheelWidth)
        }
        val _tmpHeight: Double
        if (_cursorIndexOfHeight == -1) {
            _tmpHeight = 0.0
        } else {
            _tmpHeight = cursor.getDouble(_cursorIndexOfHeight)
        }
        val _tmpOffsetLeftRight: Double
        if (_cursorIndexOfOffsetLeftRight == -1) {
            _tmpOffsetLeftRight = 0.0
        } else {
            _tmpOffsetLeftRight = cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        }
        val _tmpOffsetBackForward: Double
        if (_cursorIndexOfOffsetBackForward == -1) {
            _tmpOffsetBackForward = 0.0
        } else {
            _tmpOffsetBackForward = cursor.getDouble(_cursorIndexOfOffsetBackForward)
        }
        val _tmpOffsetOverGround: Double
        if (_cursorIndexOfOffsetOverGround == -1) {
            _tmpOffsetOverGround = 0.0
        } else {
            _tmpOffsetOverGround = cursor.getDouble(_cursorIndexOfOffsetOverGround)
        }
        val _tmpOrientationX: Double
        if (_cursorIndexOfOrientationX == -1) {
            _tmpOrientationX = 0.0
        } else {
            _tmpOrientationX = cursor.getDouble(_cursorIndexOfOrientationX)
        }
        val _tmpOrientationY: Double
        if (_cursorIndexOfOrientationY == -1) {
            _tmpOrientationY = 0.0
        } else {
            _tmpOrientationY = cursor.getDouble(_cursorIndexOfOrientationY)
        }
        val _tmpOrientationZ: Double
        if (_cursorIndexOfOrientationZ == -1) {
            _tmpOrientationZ = 0.0
        } else {
            _tmpOrientationZ = cursor.getDouble(_cursorIndexOfOrientationZ)
        }
        val _tmpVehicleId: Int
        if (_cursorIndexOfVehicleId == -1) {
            // A missing vehicle_id yields 0. Unless a vehicle has id 0, such an entity names no
            // existing vehicle in the vehicle-filtered queries.
            _tmpVehicleId = 0
        } else {
            _tmpVehicleId = cursor.getInt(_cursorIndexOfVehicleId)
        }
        val _tmpControllerPlacement: String
        if (_cursorIndexOfControllerPlacement == -1) {
            error("Missing value for a NON-NULL column 'controller_placement', found NULL value instead.")
        } else {
            _tmpControllerPlacement = cursor.getString(_cursorIndexOfControllerPlacement)
        }
        val _tmpIsActive: Int
        // is_active defaults to 0 when absent, so an entity read without that column looks
        // inactive even if the stored row is active.
        if (_cursorIndexOfIsActive == -1) {
            _tmpIsActive = 0
        } else {
            _tmpIsActive = cursor.getInt(_cursorIndexOfIsActive)
        }
        // Nullable angles need two checks: -1 for a missing column, then isNull for a column that
        // is present but holds NULL. Both cases give null.
        val _tmpControllerTilt: Double?
        if (_cursorIndexOfControllerTilt == -1) {
            _tmpControllerTilt = null
        } else  {
            if (cursor.isNull(_cursorIndexOfControllerTilt)) {
                _tmpControllerTilt = null
            } else {
                _tmpControllerTilt = cursor.getDouble(_cursorIndexOfControllerTilt)
            }
        }
        val _tmpControllerPitch: Double?
        if (_cursorIndexOfControllerPitch == -1) {
            _tmpControllerPitch = null
        } else  {
            if (cursor.isNull(_cursorIndexOfControllerPitch)) {
                _tmpControllerPitch = null
            } else {
                _tmpControllerPitch = cursor.getDouble(_cursorIndexOfControllerPitch)
            }
        }
        val _tmpControllerYawn: Double?
        if (_cursorIndexOfControllerYawn == -1) {
            _tmpControllerYawn = null
        } else  {
            if (cursor.isNull(_cursorIndexOfControllerYawn)) {
                _tmpControllerYawn = null
            } else {
                _tmpControllerYawn = cursor.getDouble(_cursorIndexOfControllerYawn)
            }
        }
        val _tmpInstallationType: InstallationType
        // installation_type has no fallback, because the entity field is non-null and no default
        // type is chosen here. A query that omits this column cannot be mapped.
        if (_cursorIndexOfInstallationType == -1) {
            error("Missing value for a NON-NULL column 'installation_type', found NULL value instead.")
        } else {
            val _tmp: String
            _tmp = cursor.getString(_cursorIndexOfInstallationType)
            // Conversion happens only when the column is present, using the same converter as the
            // fixed readers.
            _tmpInstallationType = selriVelConverter.toInstallationType(_tmp)
        }
        val _tmpIsCanInstallation: Int
        // is_can_installation defaults to 0, like the other integer columns.
        if (_cursorIndexOfIsCanInstallation == -1) {
            _tmpIsCanInstallation = 0
        } else {
            _tmpIsCanInstallation = cursor.getInt(_cursorIndexOfIsCanInstallation)
        }
        // Uses the same positional argument list as the fixed readers, so a change to the entity's
        // constructor has to be applied here too.
        val _entity: ASBInstallation = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        return _entity
    }

    public companion object {
        /**
         * The list is empty because selriVelConverter is constructed inside this class, so no
         * converter instance has to be supplied to the database for it.
         */
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
