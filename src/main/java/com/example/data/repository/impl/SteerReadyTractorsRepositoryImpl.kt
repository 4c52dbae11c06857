/*
 * Adapts a reference-book data source to the tractor repository interface, moving every call onto
 * the injected dispatcher, which defaults to Dispatchers.IO. The read maps each returned DTO to a
 * domain item. The writes build a RefBookDTO from the caller's fields and hand it to the data
 * source. The create and update calls log the data source's result.
 */
package com.example.data.repository.impl

import android.util.Log
import com.selrivel.data.model.RefBookDTO
import com.selrivel.data.model.toDomain
import com.selrivel.data.network.source.SteerReadyTractorsDataSource
import com.selrivel.data.network.source.impl.SteerReadyTractorsDataSourceImpl
import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SteerReadyTractorsRepositoryImpl(
    private val dataSource: SteerReadyTractorsDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
): SteerReadyTractorsRepository {

    override suspend fun getTractorsList(): List<SteerReadyTractorsGroup.TractorsItem> {
        return withContext(dispatcher) {
            // Order is kept item by item, and an empty source list gives an empty result.
            dataSource.getAllRefBooks().map { it.toDomain() }
        }
    }

    override suspend fun deleteTractorModel(id: Long) {
        return withContext(dispatcher) {
            dataSource.deleteRefBook(id)
        }
    }

    override suspend fun updateTractorModel(
        id: Long,
        brand: String,
        newModel: String,
        newHandshake: Int?,
        isVerified: Boolean
    ) {
        withContext(dispatcher) {
            val refBookToUpd = RefBookDTO(
                id = id,
                brand = brand,
                model = newModel,
                handshake = newHandshake,
                isVerified = isVerified
            )
             // The update's result is only logged and then discarded, so this method returns Unit.
             dataSource.updateRefBook(refBookToUpd)
                .let { Log.d(SteerReadyTractorsDataSourceImpl::class.java.simpleName, it.toString()) }
        }
    }

    override suspend fun addTractorModel(
        brand: String,
        model: String,
        handshake: Int?,
        isVerified: Boolean
    ): Long {
        return withContext(dispatcher) {
            // No id is passed here, so the DTO takes its default id. The caller gets the id from
            // the created record returned by the data source.
            val dto = RefBookDTO(
                brand = brand,
                model = model,
                handshake = handshake,
                isVerified = isVerified
            )
            dataSource.createRefBook(dto).also { Log.d(SteerReadyTractorsDataSourceImpl::class.java.simpleName, it.toString()) }.id
        }
    }
}
