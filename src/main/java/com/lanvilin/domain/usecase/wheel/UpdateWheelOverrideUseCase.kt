/*
 * Sends the Int parameter as a new steering overcurrent value through the factory's API and
 * reports success as an empty Complete.
 */
package com.lanvilin.domain.usecase.wheel

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.usecase.base.UseCase

class UpdateWheelOverrideUseCase(
    private val steeringOverrideApiFactory: SteeringOverrideApiFactory,
) : UseCase<Complete, Int>() {

    override suspend fun run(params: Int): Result<Complete> {
        val repository = steeringOverrideApiFactory.getAsbSteeringOverrideParamsApi()

        // The API's success value is dropped, but its failure exception is passed on as is.
        return repository.setSteeringOvercurrent(params).fold(
            onSuccess = { Result.success(Complete()) },
            onFailure = { Result.failure(it) }
        )
    }
}
