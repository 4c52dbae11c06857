package com.lanvilin.datastore.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Writes shared by every DAO, plus lookups between a row's local id and its sync uri. Every table
 * with a uri column keeps it next to an integer id.
 */
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: List<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: T): Long

    @Delete
    abstract fun delete(item: T): Int

    @Update
    abstract fun update(item: T): Int

    @RawQuery
    abstract fun runQuery(query: SimpleSQLiteQuery): T

    @RawQuery
    abstract fun runQueryUri(query: SimpleSQLiteQuery): String?

    @RawQuery
    abstract fun runQueryId(query: SimpleSQLiteQuery): Int

    /** 0 when no row of [tableName] has this uri. */
    fun getIdByUri(tableName: String, uri: String): Int =
        runQueryId(SimpleSQLiteQuery("SELECT id FROM $tableName WHERE uri = ?", arrayOf<Any>(uri)))

    /** null when no row of [tableName] has this id. */
    fun getUriById(tableName: String, id: Int): String? =
        runQueryUri(SimpleSQLiteQuery("SELECT uri FROM $tableName WHERE id = ?", arrayOf<Any>(id)))
}
