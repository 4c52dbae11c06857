/*
 * Decides whether the AlgoV3 update may be offered, giving the answer as success or failure rather
 * than a Boolean. A reminder preference is checked first. Then the active receiver's ESP version
 * must pass both the validity check and the wheel-angle-calibration check.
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

class CheckUpdateAbilityForAlgoV3UseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {

        // This check comes before any device access, so a suppressing reminder returns failure
        // without reading the active device or its firmware version.
        if (firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateAlgo().not()) {
            return failure(FirmwareException("Returned by reminder"))
        }

        val deviceEntity =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceEntity)

        val isVersionValid =
            fmEspVersion.isValid() && fmEspVersion.isEspValidForWheelAngleCalibration()
        return if (isVersionValid) {
            success(Unit)
        } else {
            // Both this branch and the reminder gate return FirmwareException, told apart only by
            // their messages.
            failure(FirmwareException("Esp Version is not valid for setting AlgoV3"))
        }
    }
}
