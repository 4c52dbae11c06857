/*
 * Checks that the ESP firmware on the receiver device picked for firmware checks is valid and
 * supports wheel angle calibration. It returns Unit on success or a FirmwareException failure,
 * using the same fetch-then-check order as the precise calibration check.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckEspVersionWheelAngleCalibrationUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        val receiverDevice = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val versionEsp = firmwareUpdateRepository.getFmEspVersion(receiverDevice)

        // isValid short-circuits the wheel-angle check, so an invalid version never reaches it and
        // goes straight to the failure.
        return if (versionEsp.isValid() && versionEsp.isEspValidForWheelAngleCalibration()) {
            Unit.success()
        } else {
            FirmwareException("Version is not valid for WheelAngleCalibration").failure()
        }
    }

}
