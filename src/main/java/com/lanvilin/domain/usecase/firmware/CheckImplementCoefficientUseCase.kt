/*
 * Reports whether the active receiver's ESP firmware supports the implement coefficient. It
 * fetches the receiver, reads its ESP version from the firmware repository, and combines two
 * version checks into one Boolean.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidImplementCoefficient
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckImplementCoefficientUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        val deviceEntity =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceEntity)

        // isValidImplementCoefficient runs only when isValid is true. An unsupported version
        // yields success(false), not a failure.
        val isVersionValid = fmEspVersion.isValid() && fmEspVersion.isValidImplementCoefficient()
        return Result.success(isVersionValid)
    }
}
