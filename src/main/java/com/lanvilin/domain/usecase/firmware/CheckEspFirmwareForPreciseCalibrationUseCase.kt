/*
 * Fetches the receiver device picked for firmware checks, reads its ESP firmware version, and
 * returns Unit on success or a FirmwareException failure. The device lookup must come first
 * because the version query needs that entity.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isEspValidForPreciseCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Checks if esp version supports precise calibration
 * */
class CheckEspFirmwareForPreciseCalibrationUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        val receiverDevice = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val versionEsp = firmwareUpdateRepository.getFmEspVersion(receiverDevice)

        // Both checks must pass. isValid short-circuits, so the precise-calibration check only
        // sees a valid version, and failing either one leads to the FirmwareException branch.
        return if (versionEsp.isValid() && versionEsp.isEspValidForPreciseCalibration()) {
            Unit.success()
        } else {
            FirmwareException("Version is not valid for Precise Turn Angle Calibration").failure()
        }
    }

}
