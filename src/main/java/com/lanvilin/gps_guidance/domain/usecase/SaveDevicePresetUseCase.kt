/*
 * Writes a set of ASB adjustment parameters to the device through the adjustment repository and
 * reports the outcome as a Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveDevicePresetUseCase(
    private val repository: ASBAdjustmentRepository
) : UseCase<ASBAdjustmentEntity, ASBAdjustmentEntity>() {
    override suspend fun run(adjustmentParams: ASBAdjustmentEntity): Result<ASBAdjustmentEntity> {
        val result = repository.saveASBAdjustmentToDevice(adjustmentParams)
        // A null reply from the repository means the save did not go through, so it becomes a
        // failure carrying a NullPointerException; any other reply is the success value.
        return if (result == null) {
            NullPointerException("Fail to save adjustment param to device.").failure()
        } else {
            result.success()
        }
    }
}
