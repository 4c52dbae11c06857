/*
 * Contract for reading the heading calibration status and sending a calibration command, with
 * failures carried inside Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand
import com.selrivel.selrivel_sdk.model.HeadingCalibrationStatus

interface HeadingCalibrationRepository : DeviceRepository {

    suspend fun getHeadingCalibrationState(): Result<HeadingCalibrationStatus>

    suspend fun setHeadingCalibration(command: HeadingCalibrationCommand): Result<HeadingCalibrationCommand>
}
