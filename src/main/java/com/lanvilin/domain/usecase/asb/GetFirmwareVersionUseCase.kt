/*
 * Picks a device through provideDeviceEntityReceiverToCheckFirmwareUpdate, asks the firmware
 * repository for that device's ESP version, and returns the version only if isValid accepts it.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.model.FirmwareVersion

class GetFirmwareVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<FirmwareVersion, Unit>() {
    override suspend fun run(params: Unit): Result<FirmwareVersion> {
        // A version that isValid rejects makes takeIf give null. That falls to the elvis branch,
        // which returns a failure with "Version not valid!" rather than throwing.
        return selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
            .let { firmwareUpdateRepository.getFmEspVersion(it) }.takeIf { it.isValid() }
            ?.let { it.success() } ?: Result.failure(Exception("Version not valid!"))
    }
}
