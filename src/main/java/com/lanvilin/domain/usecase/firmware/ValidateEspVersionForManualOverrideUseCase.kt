package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForManualOverride
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Validates that the ESP version is valid but not valid for manual override.
 *
 * Use case that returns a failure() with NullPointerException if the condition is not met.
 */
class ValidateEspVersionForManualOverrideUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // The version is read for the device that the devices repository provides for firmware
        // update checks.
        val device = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val version = firmwareUpdateRepository.getFmEspVersion(device)
        // Success needs both checks: a valid version that is not valid for manual override.
        // Otherwise the failure carries a newly created NullPointerException; nothing is thrown
        // here.
        return if(version.isValid() && !version.isValidForManualOverride()) Result.success(Unit)
            else Result.failure(NullPointerException("No updates found"))
    }
}
