/*
 * Saves an ASB adjustment to the device through the repository and returns the repository's reply
 * as a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveAsbAdjustmentToDeviceUseCase constructor(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<ASBAdjustmentEntity, ASBAdjustmentEntity>() {

    /**
     * If saveASBAdjustmentToDevice returns null, the safe call skips success() and the elvis
     * branch returns a NullPointerException failure instead of throwing it.
     */
    override suspend fun run(params: ASBAdjustmentEntity): Result<ASBAdjustmentEntity> =
        asbAdjustmentRepository.saveASBAdjustmentToDevice(params)?.success()
            ?: NullPointerException("Fail to save adjustment param to device.").failure()
}
