/*
 * Returns the vehicle brand reference book from the repository, wrapped in a successful Result. It
 * takes no parameters, and no filtering for steer-ready brands happens here.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefBookSteerReadyBrandsUseCase(
    private val refbookRepository: RefbookRepository,
): UseCase<List<VehicleRefbookEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<VehicleRefbookEntity>> {
        return refbookRepository.getRefbookVehicleBrand().success()
    }
}
