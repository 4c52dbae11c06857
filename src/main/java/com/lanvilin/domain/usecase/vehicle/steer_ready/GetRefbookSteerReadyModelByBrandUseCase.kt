/*
 * Looks up reference-book vehicle models for the brand string passed as params. It delegates to
 * the repository and wraps the returned list in a successful Result, with no checks on the brand
 * value.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefbookSteerReadyModelByBrandUseCase(
    private val refbookRepository: RefbookRepository,
): UseCase<List<VehicleRefbookEntity>, String>() {

    override suspend fun run(params: String): Result<List<VehicleRefbookEntity>> {
        return refbookRepository.getRefbookVehicleModel(params).success()
    }
}
