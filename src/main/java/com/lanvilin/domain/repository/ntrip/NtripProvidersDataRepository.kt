/*
 * Reads, stores and deletes NTRIP providers, watches the available providers and the presets as
 * flows, and writes the rover's NTRIP config. Every call wraps its answer in Result.
 */
package com.lanvilin.domain.repository.ntrip

import com.lanvilin.domain.entity.NtripProviderEntity
import com.selrivel.model.NtripConfig
import kotlinx.coroutines.flow.Flow

interface NtripProvidersDataRepository {
    fun observeAllAvailableNtripProviders(): Flow<Result<List<NtripProviderEntity>>>
    suspend fun getAntennaNtripProvider(): Result<NtripProviderEntity>
    /**
     * Takes any number of ids as a vararg, zero included.
     */
    suspend fun getNtripProviders(vararg id: Int): Result<List<NtripProviderEntity>>
    fun getNtripProvidersPresets(): Flow<Result<List<NtripProviderEntity>>>
    suspend fun putNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Long>
    suspend fun deleteNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Int>
    suspend fun putRoverNtripConfig(ntripRoverConfig: NtripConfig): Result<NtripConfig>
}
