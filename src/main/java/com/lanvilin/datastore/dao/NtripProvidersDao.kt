/*
 * Declares Room queries on ntrip_presets on top of BaseDao. The get methods read once and return a
 * list or a nullable row. The observe methods return Flows that Room emits again whenever the
 * table changes.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.NTRIPPresets
import kotlinx.coroutines.flow.Flow

@Dao
abstract class NtripProvidersDao : BaseDao<NTRIPPresets>() {

    /**
     * The vararg ids become an IN list. Ids with no row are skipped, and the row order is not
     * fixed because there is no ORDER BY.
     */
    @Query("SELECT * FROM ntrip_presets WHERE id in (:ntripProviderId)")
    abstract fun getById(vararg ntripProviderId: Int): List<NTRIPPresets>

    @Query("SELECT * FROM ntrip_presets WHERE id in (:ntripProviderId)")
    abstract fun observeById(vararg ntripProviderId: Int): Flow<List<NTRIPPresets>>

    @Query("SELECT * FROM ntrip_presets ORDER BY id DESC")
    abstract fun observeAll(): Flow<List<NTRIPPresets>>

    @Query("SELECT * FROM ntrip_presets ORDER BY id DESC")
    abstract fun getAll(): List<NTRIPPresets>

    @Query("SELECT * FROM ntrip_presets WHERE uri = :ntripProviderUri")
    abstract fun getByUri(ntripProviderUri: String): NTRIPPresets?
}
