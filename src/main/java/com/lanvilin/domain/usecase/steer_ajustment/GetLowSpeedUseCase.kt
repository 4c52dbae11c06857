/*
 * Returns AsbConfigRepository's isLowSpeed answer as a successful Boolean Result; false is a
 * success too, and no failure is built here.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetLowSpeedUseCase(
    private val asbConfigRepository: AsbConfigRepository
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        return asbConfigRepository.isLowSpeed().success
    }
}
