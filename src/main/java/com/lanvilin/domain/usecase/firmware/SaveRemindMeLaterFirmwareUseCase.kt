/*
 * Stores the remind-me-later choice for firmware updates through the repository and wraps that
 * call's return value in a successful Result.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveRemindMeLaterFirmwareUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> =
        Result.success(firmwareUpdateRepository.saveRemindMeLaterUpdateFirmware())
}
