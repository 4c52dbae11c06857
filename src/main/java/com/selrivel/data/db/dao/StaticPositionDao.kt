/*
 * Declares the Room queries for the static_position table. Both list reads return rows with the
 * newest create_date first.
 */
package com.selrivel.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selrivel.data.db.entity.StaticPositionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StaticPositionDao {
    /**
     * Emits the current list, then a new one after each change to static_position.
     */
    @Query("SELECT * FROM static_position ORDER BY create_date DESC")
    fun getAllStream(): Flow<List<StaticPositionEntity>>

    @Query("SELECT * FROM static_position ORDER BY create_date DESC")
    suspend fun getAll(): List<StaticPositionEntity>

    /**
     * Returns null when the id matches no row.
     */
    @Query("SELECT * FROM static_position WHERE id = :id")
    suspend fun getById(id: Int): StaticPositionEntity?

    @Insert
    suspend fun insert(entity: StaticPositionEntity): Long

    @Update
    suspend fun update(entity: StaticPositionEntity): Int

    @Delete
    suspend fun delete(entity: StaticPositionEntity): Int
}
