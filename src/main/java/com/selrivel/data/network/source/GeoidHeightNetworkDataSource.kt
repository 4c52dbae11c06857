/*
 * Runs the geoid height request on an injected dispatcher, IO by default, and returns the raw DTO;
 * GeoidHeightDto.asExternalModel then throws if the DTO has no height.
 */
package com.selrivel.data.network.source

import com.selrivel.data.network.api.GeoidHeightApi
import com.selrivel.data.network.dto.GeoidHeightDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeoidHeightNetworkDataSource(
    private val api: GeoidHeightApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getGeoidHeight(latitude: Double, longitude: Double): GeoidHeightDto =
        withContext(ioDispatcher) { api.getGeoidHeight(latitude, longitude) }
}
