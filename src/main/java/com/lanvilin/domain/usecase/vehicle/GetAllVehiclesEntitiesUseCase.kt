/*
 * Reads every vehicle from the installation repository and keeps only those whose type is VEHICLE
 * or COMBINE, returning the filtered list as a success result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAllVehiclesEntitiesUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<List<VehicleDetailsEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<VehicleDetailsEntity>> {
        // Vehicles of any other VehicleType are dropped, and an empty repository gives an empty
        // list.
        return Result.success(asbInstallationRepository.getVehicles()
        .filter { it.type == VehicleType.VEHICLE || it.type == VehicleType.COMBINE })
    }
}
