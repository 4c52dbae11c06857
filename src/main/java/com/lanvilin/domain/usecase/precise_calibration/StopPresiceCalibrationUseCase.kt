/*
 * Stops precise calibration on the currently active device through the UseCase base class.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class StopPresiceCalibrationUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider,
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        val repository = preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        val result = repository.stopCalibration()
        // Any value that stopCalibration returns on success is dropped. Only whether an exception
        // is present decides between success(Unit) and failure with that same exception.
        val exception = result.exceptionOrNull()
        return if (exception == null) {
            success(Unit)
        } else {
            failure(exception)
        }
    }
}
