/*
 * Declares the Room queries for the ntrip_provider table, implemented by NtripProviderDao_Impl.
 * Both list reads return rows with the newest create_date first.
 */
package com.selrivel.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selrivel.data.db.entity.NtripProviderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NtripProviderDao {
    /**
     * The Flow re-queries and emits a fresh list each time ntrip_provider changes.
     */
    @Query("SELECT * FROM ntrip_provider ORDER BY create_date DESC")
    fun getAllStream(): Flow<List<NtripProviderEntity>>

    @Query("SELECT * FROM ntrip_provider ORDER BY create_date DESC")
    suspend fun getAll(): List<NtripProviderEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM ntrip_provider WHERE id = :id")
    suspend fun getById(id: Int): NtripProviderEntity?

    @Insert
    suspend fun insert(entity: NtripProviderEntity): Long

    @Update
    suspend fun update(entity: NtripProviderEntity): Int

    @Delete
    suspend fun delete(entity: NtripProviderEntity): Int
}
