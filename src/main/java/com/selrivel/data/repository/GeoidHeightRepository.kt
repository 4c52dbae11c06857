/*
 * Looks up the geoid height at a point, with any failure carried in the Result.
 */
package com.selrivel.data.repository

interface GeoidHeightRepository : SelrivelDataRepository {
    suspend fun getGeoidHeight(latitude: Double, longitude: Double): Result<Double>
}
