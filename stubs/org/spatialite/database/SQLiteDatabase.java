// Stand-in for org.spatialite.database.SQLiteDatabase of the android-spatialite binding (native SpatiaLite, not
// served for the JVM): the calls the app makes, on Android's SQLite. SQL reaching SQLite has its spatial function
// calls rewritten to the Java (JTS) functions of SpatialFunctions (SpatialSql); errors come as
// org.sqlite.database.SQLException, as from the binding.
package org.spatialite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import org.sqlite.database.SQLException;

public final class SQLiteDatabase {

    final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(SpatialSql.rewrite(sql));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            Cursor setup = SpatialSql.runMetadataCall(database, sql);
            return setup != null ? setup : database.rawQuery(SpatialSql.rewrite(sql), selectionArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having,
                orderBy, limit);
        return rawQuery(sql, selectionArgs);
    }

    /** Returns the new row id, or -1 on an error (logged by Android's SQLiteDatabase). */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return database.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return database.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }
}
