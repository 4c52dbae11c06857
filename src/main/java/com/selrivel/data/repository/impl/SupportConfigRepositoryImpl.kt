/*
 * Turns the data source's config flows into domain states, converting each emission with
 * asExternalModel and, for two streams, checking it against the caller's serial number. All three
 * streams collect and map upstream on the injected dispatcher.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.dto.asExternalModel
import com.selrivel.data.firebase.source.SupportConfigFirebaseDataSource
import com.selrivel.data.model.GetAsbConfigState
import com.selrivel.data.model.PageData
import com.selrivel.data.model.SupportConfigState
import com.selrivel.data.repository.SupportConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SupportConfigRepositoryImpl(
    private val dataSource: SupportConfigFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SupportConfigRepository {

    override fun getSupportConfig(serialNumber: String): Flow<SupportConfigState> {
        // Each emission is re-checked, so a later config update can switch the state between
        // Available and NotAvailable. flowOn moves only the upstream work, so the collector stays
        // in its own context.
        return dataSource.getSupportConfig().map { it.asExternalModel() }.map { config ->
            if (config.isAvailable(serialNumber = serialNumber)) SupportConfigState.Available(
                config.jsonConfig
            )
            else SupportConfigState.NotAvailable
        }.flowOn(ioDispatcher)
    }

    /**
     * Unlike getSupportConfig, Available here carries the whole mapped config, not just
     * jsonConfig.
     */
    override fun fetchGetAsbConfig(serialNumber: String): Flow<GetAsbConfigState> {
        return dataSource.fetchGetAsbConfig().map { it.asExternalModel() }.map { config ->
            if (config.isAvailable(serialNumber = serialNumber)) GetAsbConfigState.Available(config)
            else GetAsbConfigState.NotAvailable
        }.flowOn(ioDispatcher)
    }

    /**
     * There is no serial check, so every mapped item is passed through.
     */
    override fun getPageCategories(): Flow<PageData> {
        return dataSource.getPageCategories().map { it.asExternalModel() }.flowOn(ioDispatcher)
    }
}
