// Stand-in for org.spatialite.database.SQLiteStatement of the android-spatialite binding (native SpatiaLite, not
// served for the JVM): a statement built from SQL and its bind arguments (the app builds it by reflection through
// this three-argument constructor), run on Android's SQLite after the spatial calls are rewritten (SpatialSql).
package org.spatialite.database;

import android.database.DatabaseUtils;

import org.sqlite.database.SQLException;

public final class SQLiteStatement {

    private final SQLiteDatabase database;
    private final String sql;
    private final Object[] bindArgs;

    SQLiteStatement(SQLiteDatabase database, String sql, Object[] bindArgs) {
        this.database = database;
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** Runs an INSERT; returns the new row id, or -1 when no row was inserted. */
    public long executeInsert() {
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.executeInsert();
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Runs an UPDATE or DELETE; returns the number of rows changed. */
    public int executeUpdateDelete() {
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Releases the statement; each run above compiles and closes its own, so nothing is held here. */
    public void close() {
    }

    private android.database.sqlite.SQLiteStatement compile() {
        android.database.sqlite.SQLiteStatement statement =
                database.database.compileStatement(SpatialSql.rewrite(sql));
        if (bindArgs != null) {
            for (int i = 0; i < bindArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, bindArgs[i]);
            }
        }
        return statement;
    }
}
