/*
 * Looks up the active ASB installation for a vehicle id and pairs it with that vehicle's details,
 * only when the installation's CAN flag matches whether the first active device's first controller
 * is STEER_READY; otherwise it returns a failure.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class GetVehicleWithActiveInstallationByVehicleIdUseCase public constructor(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Pair<VehicleDetailsEntity, ASBInstallationEntity>, Int>() {
    override suspend fun run(params: Int): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {
        // A failed read, no active device or no controllers all give null here, so the check
        // becomes false.
        val isSteerReady = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrNull()
            .orEmpty()
            .firstOrNull()
            ?.controllers
            ?.firstOrNull()
            ?.providerType == EquipmentProviderType.STEER_READY
        // Example: a STEER_READY controller with isCanInstallation false makes takeIf return null,
        // giving the failure; getVehicle is only called on a match.
        return asbInstallationRepository.getActiveASBInstallationEntity(vehicleId = params)
            .takeIf { it.isCanInstallation == isSteerReady }
            ?.let { success(Pair(asbInstallationRepository.getVehicle(vehicleId = params), it)) }
            ?: failure(NullPointerException("There is no active profile for current vehicle"))
    }
}
