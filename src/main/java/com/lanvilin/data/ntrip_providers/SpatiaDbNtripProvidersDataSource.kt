package com.lanvilin.data.ntrip_providers

import com.lanvilin.datastore.model.NTRIPPresets
import kotlinx.coroutines.flow.Flow

/**
 * NTRIP presets stored in the local database. No ids means every preset.
 */
interface SpatiaDbNtripProvidersDataSource {

    fun observeNtripProviders(vararg id: Int): Flow<List<NTRIPPresets>>

    suspend fun getNtripProviders(id: IntArray): List<NTRIPPresets>

    suspend fun putNtripProvider(preset: NTRIPPresets): Long

    suspend fun deleteNtripProvider(preset: NTRIPPresets): Int
}
