/*
 * Write operations that every older DAO inherits.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Deprecated("")
interface BaseDao<T> {
    /**
     * REPLACE means a row conflicting on a key is removed and the new one written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: T): Long

    @Delete
    suspend fun delete(item: T): Int

    /**
     * ABORT means a constraint conflict throws and this statement's change is undone.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(item: T): Int
}
