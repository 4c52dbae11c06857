/*
 * Saves or updates an implement and vehicle coefficient through the repository and returns its
 * Boolean outcome inside a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.asb

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveImplementVehicleCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Boolean, ImplementVehicleCoefficientEntity>() {
    /**
     * A false from the repository still arrives as success(false), so callers read the Boolean
     * itself.
     */
    override suspend fun run(params: ImplementVehicleCoefficientEntity): Result<Boolean> =
        Result.success(implementVehicleCoefficientRepository.saveOrUpdateCoefficient(params))
}
