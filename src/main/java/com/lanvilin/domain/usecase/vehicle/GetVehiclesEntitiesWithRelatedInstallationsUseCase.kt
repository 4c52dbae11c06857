/*
 * Builds a map from each vehicle of the requested type to its installations, filtered by whether
 * the active device is STEER_READY. That flag is computed first because it narrows the vehicle
 * list for vehicles and combines, and it also filters every installation list. Each vehicle's
 * installations are fetched on the IO dispatcher, awaited, and wrapped in a successful Result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetVehiclesEntitiesWithRelatedInstallationsUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Map<VehicleDetailsEntity, List<ASBInstallationEntity>>, VehicleType>() {

    override suspend fun run(
        params: VehicleType
    ): Result<Map<VehicleDetailsEntity, List<ASBInstallationEntity>>> {
        // False whenever the read fails, returns no device, or the first device has no
        // controllers; only the first controller's provider type is checked.
        val isCanInstallations = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrNull()?.firstOrNull()?.controllers?.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY

        val listEntities = when (params) {
            VehicleType.VEHICLE, VehicleType.COMBINE -> {
                asbInstallationRepository.getVehiclesWithCombines()
                    .let { if (isCanInstallations) it.filter { it.isCan.asBoolean() } else it }
            }
            VehicleType.TRAILER -> asbInstallationRepository.getVehiclesWithType(params)
        }

        // The keys are the vehicle entities themselves, so equal entities collapse into one entry.
        val deferredEntities = listEntities.associateWith { vehicleDetailsEntity ->
            withContext(Dispatchers.IO) {
                async {
                    // An installation is kept only when its CAN flag equals the device flag, so a
                    // device that is not STEER_READY yields only non-CAN installations.
                    asbInstallationRepository.getASBInstallationByVehicle(vehicleDetailsEntity.id)
                        .filter { it.isCanInstallation == isCanInstallations }
                }
            }
        }

        return deferredEntities.mapValues { it.value.await() }.success()

    }
}
