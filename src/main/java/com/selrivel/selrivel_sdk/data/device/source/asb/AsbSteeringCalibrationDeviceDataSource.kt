/*
 * Moves steering calibration calls onto the injected I/O dispatcher. These calls send a
 * calibration command, read its status, and read or write the steering asymmetry. Each method is a
 * single API call with no shared state, so nothing here enforces an order between them.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AsbSteeringCalibrationDeviceDataSource(
    private val calibrationApi: AsbSteeringCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * The request and response types differ: a command wrapper goes out and a command response DTO
     * comes back, both inside EcuDto.
     */
    suspend fun putSteeringCalibrationCommand(command: EcuDto<AsbSteeringCalibrationCommandWrapperDto>): EcuDto<AsbSteeringCalibrationCommandResponseDto> =
        withContext(ioDispatcher) { calibrationApi.putSteeringCalibrationCommand(command) }

    suspend fun getSteeringCalibrationStatus(): AsbSteeringCalibrationStatusDto =
        withContext(ioDispatcher) { calibrationApi.getSteeringCalibrationStatus() }

    suspend fun getSteeringAsymmetry(): AsbSteeringCalibrationAsymmetryDto =
        withContext(ioDispatcher) { calibrationApi.getSteeringAsymmetry() }

    /**
     * Unlike the command write, the asymmetry write uses the same DTO type in both directions.
     */
    suspend fun putSteeringAsymmetry(asymmetry: EcuDto<AsbSteeringCalibrationAsymmetryDto>): EcuDto<AsbSteeringCalibrationAsymmetryDto> =
        withContext(ioDispatcher) { calibrationApi.putSteeringAsymmetry(asymmetry) }
}
