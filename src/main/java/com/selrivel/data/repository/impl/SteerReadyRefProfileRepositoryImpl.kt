/*
 * Exposes the SteerReadyRef list from the Firebase data source as a Flow, converting every element
 * of each emitted list to the model type.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.source.SteerReadyRefFirebaseDataSource
import com.selrivel.data.model.SteerReadyRef
import com.selrivel.data.repository.SteerReadyRefProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SteerReadyRefProfileRepositoryImpl(
    private val dataSource: SteerReadyRefFirebaseDataSource
): SteerReadyRefProfileRepository {
    override fun getSteerReadyRef(): Flow<List<SteerReadyRef>> {
        // The outer map handles each emission, the inner one each element.
        return dataSource.getSteerReadyRef().map { it.map {
            it.asExternalModel()
        } }
    }
}
