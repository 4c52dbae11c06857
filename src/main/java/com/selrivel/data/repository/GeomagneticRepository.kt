/*
 * Looks up the magnetic field at a point, altitude and year, with any failure carried in the
 * Result.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.Geomagnetic

interface GeomagneticRepository : SelrivelDataRepository {
    suspend fun getGeomagnetic(latitude: Double, longitude: Double, altitude: Double, year: String): Result<Geomagnetic>
}
