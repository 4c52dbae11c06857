/*
 * Reads the current steering override through the API from SteeringOverrideApiFactory and wraps it
 * in a WheelOverrideEntity; it takes no input.
 */
package com.lanvilin.domain.usecase.wheel

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelOverrideUseCase(
    private val steeringOverrideApiFactory: SteeringOverrideApiFactory
) : UseCase<WheelOverrideEntity, Unit>() {

    override suspend fun run(params: Unit): Result<WheelOverrideEntity> {
        val repository = steeringOverrideApiFactory.getAsbSteeringOverrideParamsApi()

        // Only the steeringOverride field of the returned motor params is kept, and a failed call
        // returns its own exception unchanged.
        return repository.getMotorParams().fold(
            onSuccess = { it ->
                Result.success(WheelOverrideEntity(it.steeringOverride))
            },
            onFailure = { Result.failure(it) }
        )
    }
}
