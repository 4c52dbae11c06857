/*
 * Reads and sets the heading calibration on the ECU, each call going through deviceCall to give a
 * Result. Reading maps the device's status straight to HeadingCalibrationStatus. Setting sends
 * only the command's step and returns the command as the device echoes it back.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbHeadingCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand
import com.selrivel.selrivel_sdk.model.HeadingCalibrationStatus

internal class AsbHeadingCalibrationRepository(
    private val deviceSource: AsbHeadingCalibrationDeviceDataSource,
) : HeadingCalibrationRepository {

    override suspend fun getHeadingCalibrationState(): Result<HeadingCalibrationStatus> = deviceCall {
        deviceSource.getHeadingCalibrationStatus().asExternalModel()
    }

    override suspend fun setHeadingCalibration(command: HeadingCalibrationCommand): Result<HeadingCalibrationCommand> =
        deviceCall {
            // The step goes inside AsbHeadingCalibrationCommandDto wrapped in EcuDto; the answer's
            // nesting holds the echoed command, so the result reflects the device's view, not the
            // argument.
            deviceSource.putHeadingCalibrationCommand(EcuDto(AsbHeadingCalibrationCommandDto(command.step)))
                .nesting.asExternalModel()
        }
}
