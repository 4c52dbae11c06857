/*
 * Wraps the heading calibration API so each call runs on the injected dispatcher, which defaults
 * to Dispatchers.IO. The status read returns a bare DTO, while the command write sends and returns
 * DTOs inside an EcuDto envelope.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbHeadingCalibrationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbHeadingCalibrationDeviceDataSource(
    private val headingApi: AsbHeadingCalibrationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getHeadingCalibrationStatus(): AsbHeadingCalibrationStatusDto =
        withContext(ioDispatcher) { headingApi.getHeadingCalibrationStatus() }

    /**
     * The return value is whatever the API answers, not the command that was passed in.
     */
    suspend fun putHeadingCalibrationCommand(command: EcuDto<AsbHeadingCalibrationCommandDto>): EcuDto<AsbHeadingCalibrationCommandDto> =
        withContext(ioDispatcher) { headingApi.putHeadingCalibrationCommand(command) }
}
