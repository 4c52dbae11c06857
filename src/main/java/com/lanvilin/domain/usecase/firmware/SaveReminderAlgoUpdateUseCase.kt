/*
 * Records a remind-me-later choice for algo updates through the repository and returns the call's
 * result, wrapped as a success by the project's success extension.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveReminderAlgoUpdateUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> =
        run {
            firmwareUpdateRepository.saveRemindMeLaterUpdateAlgo().success()
        }
}
