/*
 * Fetches a single reference-book vehicle by its Int id from the repository and wraps it in a
 * successful Result. The id is passed through unchanged, with no checks of its own.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefbookVehicleByIdUseCase(
    private val refbookRepository: RefbookRepository,
) : UseCase<VehicleRefbookEntity, Int>() {

    override suspend fun run(params: Int): Result<VehicleRefbookEntity> {
        return refbookRepository.getRefbookVehicleById(params).success()
    }
}
