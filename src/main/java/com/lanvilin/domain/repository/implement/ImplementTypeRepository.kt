/*
 * Reads operation types and the implement types of each, one at a time, as a list or grouped into
 * a map. It also migrates the stored implement types and reads one implement type with its
 * transcription.
 */
package com.lanvilin.domain.repository.implement

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType

interface ImplementTypeRepository {
    suspend fun getImplementTypes(operationType: OperationType): List<ImplementType>
    suspend fun getOperationTypes(): List<OperationType>
    suspend fun getOperationTypeById(operationId: Int): OperationType?
    suspend fun getImplementTypeByOperationType(): Map<OperationType, List<ImplementType>>
    suspend fun migrateImplementTypesTo1081Version()
    suspend fun getImplementTypeWithTranscriptionById(id: Int): ImplementType?
}
