/*
 * Reads vehicle reference-book entries by brand, model or id, and syncs them; the first sync is a
 * plain call, while the regular sync suspends.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity

interface RefbookRepository {
    suspend fun getRefbookVehicleBrand(): List<VehicleRefbookEntity>
    suspend fun getRefbookVehicleModel(brand: String): List<VehicleRefbookEntity>
    suspend fun getRefbookVehicleById(refbookVehicleId: Int): VehicleRefbookEntity
    suspend fun syncRefbookVehicle(isOnlyHasHandshake: Boolean)
    fun firstSyncRefbookVehicle(isOnlyHasHandshake: Boolean)
}
