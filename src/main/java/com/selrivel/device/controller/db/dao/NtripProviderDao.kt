/*
 * Room queries for NTRIP presets in the controller's older database, on top of the inherited
 * writes.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.selrivel.device.controller.db.entity.NtripPreset
import kotlinx.coroutines.flow.Flow

/**
 * Read by the app's one-off migration of presets into its own database.
 */
@Deprecated("")
@Dao
interface NtripProviderDao : BaseDao<NtripPreset> {
    /**
     * Returns the presets whose id appears in the array; ids with no stored row are simply absent
     * from the result.
     */
    @Query("SELECT * FROM NtripPreset WHERE id in (:ntripProviderId)")
    suspend fun getById(ntripProviderId: IntArray): List<NtripPreset>

    @Query("SELECT * FROM NtripPreset WHERE id in (:ntripProviderId)")
    fun observeById(vararg ntripProviderId: Int): Flow<List<NtripPreset>>

    @Query("SELECT * FROM NtripPreset ORDER BY createTime DESC")
    fun observeAll(): Flow<List<NtripPreset>>

    /**
     * Not a suspend function and returns a plain List, so it blocks whichever thread calls it.
     */
    @Query("SELECT * FROM NtripPreset ORDER BY createTime DESC")
    fun getAll(): List<NtripPreset>
}
