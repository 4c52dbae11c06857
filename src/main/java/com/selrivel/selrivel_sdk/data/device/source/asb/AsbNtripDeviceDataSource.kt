/*
 * Runs each NTRIP call on the injected dispatcher, which defaults to Dispatchers.IO, so callers
 * may invoke it from any thread. Rover and base settings are read and written independently
 * through the same API, and no state is kept between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNtripApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * NTRIP settings of ASB devices: the rover (client) and base (server) keys of the ECU section.
 */
class AsbNtripDeviceDataSource(
    private val ntripApi: AsbNtripApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRoverNtrip(): AsbNtripRoverDto =
        withContext(ioDispatcher) { ntripApi.getRoverNtrip() }

    /**
     * Reads return the bare DTO, while writes take the DTO and return it wrapped in EcuDto.
     */
    suspend fun setRoverNtrip(ntripRover: EcuDto<AsbNtripRoverDto>): EcuDto<AsbNtripRoverDto> =
        withContext(ioDispatcher) { ntripApi.setRoverNtrip(ntripRover) }

    suspend fun getBaseNtrip(): AsbNtripBaseDto =
        withContext(ioDispatcher) { ntripApi.getBaseNtrip() }

    suspend fun setBaseNtrip(ntripBase: EcuDto<AsbNtripBaseDto>): EcuDto<AsbNtripBaseDto> =
        withContext(ioDispatcher) { ntripApi.setBaseNtrip(ntripBase) }
}
