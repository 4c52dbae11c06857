/*
 * Stores a coefficient for each implement-and-vehicle pair and reads or writes the ASB's
 * coefficient; reading from the ASB gives an Int, while writing takes and returns a Double.
 */
package com.lanvilin.domain.repository.track

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity

interface ImplementVehicleCoefficientRepository {
    suspend fun getCoefficient(implementId: Int, vehicleId: Int): ImplementVehicleCoefficientEntity
    suspend fun saveOrUpdateCoefficient(implementVehicleCoefficientEntity: ImplementVehicleCoefficientEntity): Boolean
    suspend fun getCoefficientFromAsb(): Int?
    suspend fun setCoefficientToAsb(coefficient: Double): Double?
}
