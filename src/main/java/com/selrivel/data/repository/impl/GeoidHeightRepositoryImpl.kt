/*
 * Fetches a geoid height for a coordinate from the network data source and converts the response
 * with asExternalModel. Any failure comes back as a failed Result instead of being thrown.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.network.dto.asExternalModel
import com.selrivel.data.network.source.GeoidHeightNetworkDataSource
import com.selrivel.data.repository.GeoidHeightRepository
import java.util.concurrent.CancellationException

class GeoidHeightRepositoryImpl(
    private val dataSource: GeoidHeightNetworkDataSource,
) : GeoidHeightRepository {

    override suspend fun getGeoidHeight(
        latitude: Double,
        longitude: Double,
    ): Result<Double> = try {
        Result.success(
            dataSource.getGeoidHeight(
                latitude,
                longitude,
            ).asExternalModel()
        )
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not turned into a failed Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
