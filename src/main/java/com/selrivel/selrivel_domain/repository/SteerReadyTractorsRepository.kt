/*
 * Suspending storage contract for tractor models: list, delete, update and add, where add returns
 * a Long, the same type delete and update take as id.
 */
package com.selrivel.selrivel_domain.repository

import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup

interface SteerReadyTractorsRepository {
    suspend fun getTractorsList(): List<SteerReadyTractorsGroup.TractorsItem>

    suspend fun deleteTractorModel(id: Long)

    suspend fun updateTractorModel(id: Long, brand: String, newModel: String, newHandshake: Int?, isVerified: Boolean)

    suspend fun addTractorModel(brand: String, model: String, handshake: Int?, isVerified: Boolean): Long
}
