/*
 * Searches for ECUs as a flow of results; stopSearch ends the search.
 */
package com.lanvilin.domain.repository.scan

import com.lanvilin.domain.entity.EcuData
import kotlinx.coroutines.flow.Flow

interface EcusSearchRepository {
    fun search(): Flow<Result<List<EcuData>>>
    fun stopSearch()
}
