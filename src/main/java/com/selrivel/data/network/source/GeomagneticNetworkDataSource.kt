package com.selrivel.data.network.source

import com.selrivel.data.network.api.GeomagneticApi
import com.selrivel.data.network.dto.GeomagneticDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The service key is fixed at construction, so callers pass only the position and year. The call
 * runs on the IO dispatcher and returns the raw DTO, which asExternalModel reduces to its first
 * result.
 */
class GeomagneticNetworkDataSource(
    private val api: GeomagneticApi,
    private val key: String,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getGeomagnetic(latitude: Double, longitude: Double, altitude: Double, year: String): GeomagneticDto =
        withContext(ioDispatcher) { api.getGeomagnetic(latitude, longitude, altitude, year, key) }
}
