/*
 * Moves the receiver's fix-type and satellite-set settings between callers and the positioning
 * API, running each API call inside withContext on the injected dispatcher so callers can suspend
 * from any thread. Results and exceptions from the API reach the caller unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPositioningApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSatellitesDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbPositioningDeviceDataSource(
    private val deviceApi: AsbPositioningApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getFixTypes(): AsbFixTypeDto {
        return withContext(ioDispatcher) {
            deviceApi.getFixTypes()
        }
    }

    /**
     * Setters send the value wrapped in EcuDto and return whatever EcuDto the API responds with.
     */
    suspend fun setFixTypes(fixType: EcuDto<AsbFixTypeDto>): EcuDto<AsbFixTypeDto> {
        return withContext(ioDispatcher) {
            deviceApi.setFixTypes(fixType)
        }
    }

    suspend fun getSatelliteSet(): AsbSatellitesDto {
        return withContext(ioDispatcher) {
            deviceApi.getSatelliteSet()
        }
    }

    suspend fun setSatelliteSet(satellites: EcuDto<AsbSatellitesDto>): EcuDto<AsbSatellitesDto> {
        return withContext(ioDispatcher) {
            deviceApi.setSatelliteSet(satellites)
        }
    }
}
