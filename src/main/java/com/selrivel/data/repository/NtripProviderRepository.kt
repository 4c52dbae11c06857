/*
 * Stores NTRIP provider settings in domain form: a live list stream, one-shot reads, and save,
 * update and delete calls that take NtripProvider rather than Room entities.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.NtripProvider
import kotlinx.coroutines.flow.Flow

interface NtripProviderRepository : SelrivelDataRepository {
    fun getNtripProviderListStream(): Flow<List<NtripProvider>>

    suspend fun getNtripProviderList(): List<NtripProvider>

    suspend fun getNtripProviderById(id: Int): NtripProvider?

    suspend fun saveNtripProvider(ntripProvider: NtripProvider): Long

    suspend fun updateNtripProvider(ntripProvider: NtripProvider): Int

    suspend fun deleteNtripProvider(ntripProvider: NtripProvider): Int
}
