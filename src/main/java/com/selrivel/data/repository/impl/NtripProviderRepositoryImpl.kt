/*
 * Bridges the NtripProvider model to the local data source. Reads convert stored entities with
 * asExternalModel, and writes convert the model with asEntity before passing it down. Each return
 * value comes straight from the data source.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.db.entity.NtripProviderEntity
import com.selrivel.data.db.entity.asExternalModel
import com.selrivel.data.db.source.NtripProviderLocalDataSource
import com.selrivel.data.model.NtripProvider
import com.selrivel.data.model.asEntity
import com.selrivel.data.repository.NtripProviderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NtripProviderRepositoryImpl(
    private val dataSource: NtripProviderLocalDataSource,
) : NtripProviderRepository {

    /**
     * Every list the data source emits is mapped element by element, so collectors get a new model
     * list on each change.
     */
    override fun getNtripProviderListStream(): Flow<List<NtripProvider>> =
        dataSource.allStream.map { it.map(NtripProviderEntity::asExternalModel) }

    override suspend fun getNtripProviderList(): List<NtripProvider> =
        dataSource.getAll().map(NtripProviderEntity::asExternalModel)

    /**
     * Returns null when the data source has no entity for this id.
     */
    override suspend fun getNtripProviderById(id: Int): NtripProvider? =
        dataSource.getById(id)?.asExternalModel()

    /**
     * The Long result is the data source's return value, passed back unchanged.
     */
    override suspend fun saveNtripProvider(ntripProvider: NtripProvider): Long =
        dataSource.saveNtripProvider(ntripProvider.asEntity())

    /**
     * Both update and delete convert the model to an entity first and return the data source's Int
     * result as is.
     */
    override suspend fun updateNtripProvider(ntripProvider: NtripProvider): Int =
        dataSource.updateNtripProvider(ntripProvider.asEntity())

    override suspend fun deleteNtripProvider(ntripProvider: NtripProvider): Int =
        dataSource.deleteNtripProvider(ntripProvider.asEntity())
}
