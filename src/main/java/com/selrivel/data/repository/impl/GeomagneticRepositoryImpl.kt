/*
 * Fetches geomagnetic data for a position, altitude and year string from the network data source
 * and maps the response to the Geomagnetic model. Errors come back as a failed Result.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.model.Geomagnetic
import com.selrivel.data.network.dto.asExternalModel
import com.selrivel.data.network.source.GeomagneticNetworkDataSource
import com.selrivel.data.repository.GeomagneticRepository
import java.util.concurrent.CancellationException

class GeomagneticRepositoryImpl(
    private val dataSource: GeomagneticNetworkDataSource,
) : GeomagneticRepository {

    override suspend fun getGeomagnetic(
        latitude: Double,
        longitude: Double,
        altitude: Double,
        year: String,
    ): Result<Geomagnetic> = try {
        Result.success(
            dataSource.getGeomagnetic(
                latitude,
                longitude,
                altitude,
                year,
            ).asExternalModel()
        )
    } catch (e: CancellationException) {
        // CancellationException is a subclass of Exception, so this catch must come first;
        // otherwise cancellation would end up as a failure value.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
