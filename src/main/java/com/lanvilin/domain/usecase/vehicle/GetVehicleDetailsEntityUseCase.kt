/*
 * Fetches one vehicle's details by the integer given as params and returns them wrapped in a
 * success result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetVehicleDetailsEntityUseCase(private val asbInstallationRepository: ASBInstallationRepository) :
    UseCase<VehicleDetailsEntity, Int>() {

    override suspend fun run(params: Int): Result<VehicleDetailsEntity> {
        return Result.success(asbInstallationRepository.getVehicle(params))
    }
}
