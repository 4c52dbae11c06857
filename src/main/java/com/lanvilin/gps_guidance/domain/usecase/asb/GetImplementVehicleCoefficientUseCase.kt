/*
 * Looks up the stored coefficient for one implement and vehicle pair and returns it, possibly
 * null, wrapped in a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.asb

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementVehicleCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<ImplementVehicleCoefficientEntity?, TaskImplementVehicleParam>() {

    /**
     * A null from the repository still becomes success(null), so callers must check the value
     * itself, not only whether the Result succeeded.
     */
    override suspend fun run(params: TaskImplementVehicleParam): Result<ImplementVehicleCoefficientEntity?> {
        val coefficient = implementVehicleCoefficientRepository
            .getCoefficient(params.implementId, params.vehicleId)
        return Result.success(coefficient)
    }
}
