/*
 * Extension functions on a SpatiaLite database that update or delete rows in a table, notify
 * observers of the raw-query URI, and return the affected row count.
 */
package com.alvorix.lanvilin.db.helper

import android.content.ContentResolver
import android.content.Context

import com.alvorix.lanvilin.db.helper.entities.TransactionUpdateEntity

import org.spatialite.database.SQLiteDatabase

fun SQLiteDatabase.updateInTransaction(context: Context, synchronizableEntity: TransactionUpdateEntity, table: CommonTable,
                                       where: String? = null, whereArgs: Array<String>? = null): Int {
    val count = update(table.name, synchronizableEntity.updateContentValuesTransaction, where, whereArgs)
    // Runs after the write even when zero rows changed, so observers hear of every call.
    context.contentResolver.notifyChange(TABLES.RAW_QUERY.uri, null)
    return count
}

fun SQLiteDatabase.deleteInTransaction(context: Context, table: CommonTable, where: String?, whereArgs: Array<String>?): Int {
    val count = delete(table.name, where, whereArgs)
    val cr: ContentResolver = context.contentResolver
    // Only the raw-query URI is notified, not one per table.
    cr.notifyChange(TABLES.RAW_QUERY.uri, null)
    return count
}
