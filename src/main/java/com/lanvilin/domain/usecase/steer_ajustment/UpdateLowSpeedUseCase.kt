/*
 * Updates the low speed flag through the ASB config repository and wraps the reply with success()
 * without a null check.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateLowSpeedUseCase constructor(
    private val asbConfigRepository: AsbConfigRepository
) : UseCase<Boolean, Boolean>() {

    override suspend fun run(params: Boolean): Result<Boolean> =
        asbConfigRepository.updateLowSpeed(params).success()
}
