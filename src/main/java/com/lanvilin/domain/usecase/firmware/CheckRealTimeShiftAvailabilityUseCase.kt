/*
 * Reports whether the active receiver's ESP firmware allows real-time shift. It uses the same
 * receiver lookup and version read as the implement-coefficient check, but with a shift-specific
 * test.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForShift
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckRealTimeShiftAvailabilityUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        // Throws IllegalArgumentException when the active device is an AutoSteerEcu rather than a
        // receiver.
        val deviceEntity =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceEntity)
        val isVersionValid = fmEspVersion.isValid() && fmEspVersion.isValidForShift()
        return Result.success(isVersionValid)
    }
}
