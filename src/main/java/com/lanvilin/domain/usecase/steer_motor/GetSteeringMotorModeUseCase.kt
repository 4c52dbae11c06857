/*
 * Exposes the steering motor's current mode as a use case and passes the repository's Result
 * through unchanged, so read failures reach callers.
 */
package com.lanvilin.domain.usecase.steer_motor

import com.lanvilin.domain.repository.SteeringMotorRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.MotorMode

class GetSteeringMotorModeUseCase(
    private val steeringMotorRepository: SteeringMotorRepository
) : UseCase<MotorMode, Unit>() {

    override suspend fun run(params: Unit): Result<MotorMode> {
        return steeringMotorRepository.getMotorMode()
    }

}
