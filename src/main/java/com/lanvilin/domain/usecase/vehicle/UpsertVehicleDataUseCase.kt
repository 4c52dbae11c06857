/*
 * Saves vehicle details and an ASB installation through one repository call and returns whatever
 * ASB installation entity the repository gives back. A blank vehicle name is filled in before
 * saving, and the ASB installation is passed on unchanged.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertVehicleDataUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<ASBInstallationEntity, VehicleEntitiesWrapper>() {
    override suspend fun run(params: VehicleEntitiesWrapper): Result<ASBInstallationEntity> {
        val vehicleDetailsEntity = params.vehicleDetailsEntity
        // A blank name is replaced by one built from brand and model
        val entity = if (vehicleDetailsEntity.name.isBlank()) vehicleDetailsEntity.copy(
            name = vehicleDetailsEntity.brand + " " + vehicleDetailsEntity.model + " "
        ) else vehicleDetailsEntity
        val asbInstallationEntity = params.asbInstallationEntity
        // No exception is caught here, so a repository failure leaves run by throwing rather than
        // as a failed Result.
        return Result.success(
            asbInstallationRepository.upsertASBInstallation(entity, asbInstallationEntity)
        )
    }
}
