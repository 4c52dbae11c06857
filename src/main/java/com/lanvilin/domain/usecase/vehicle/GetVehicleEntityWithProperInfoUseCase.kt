/*
 * Builds, for a requested vehicle type, a map from each vehicle to its related data, and wraps it
 * in a successful Result. It first checks whether the first controller of the active device is a
 * STEER_READY provider. For vehicles and combines, that check decides which vehicles are kept and
 * which ASB installations are attached to each one. Trailers skip the check and are paired with
 * their implement type instead. Each per-vehicle lookup runs on the IO dispatcher.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetVehicleEntityWithProperInfoUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val implementTypeRepository: ImplementTypeRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<VehicleEntityWrapper, VehicleType>() {

    override suspend fun run(params: VehicleType): Result<VehicleEntityWrapper> {
        // A failed read, an empty device list or a device without controllers all leave the
        // steer-ready flag false.
        val activeDevice = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
        val activeDeviceControllerProviderType =
            activeDevice?.controllers?.firstOrNull()?.providerType
        val isSteerReadyProviderType =
            activeDeviceControllerProviderType == EquipmentProviderType.STEER_READY

        return when (params) {
            VehicleType.VEHICLE, VehicleType.COMBINE -> {
                val vehicleWithRelatedInstallations =
                    asbInstallationRepository.getVehiclesWithCombines()
                        .filter {
                            // With a STEER_READY controller only CAN vehicles are kept; otherwise
                            // every vehicle and combine passes.
                            if (isSteerReadyProviderType) {
                                it.isCan.asBoolean()
                            } else {
                                true
                            }
                        }.getVehiclesWithRelatedInstallations(isSteerReadyProviderType)
                success(
                    VehicleEntityWrapper.VehicleWithRelatedInstallations(vehicleWithRelatedInstallations)
                )
            }

            VehicleType.TRAILER -> {
                // The TRAILER value itself is passed on as the type to read.
                val vehicleWithImplementInfo = asbInstallationRepository.getVehiclesWithType(params)
                    .getImplementWithProperInfo()
                success(
                    VehicleEntityWrapper.ImplementWithRelatedInfo(vehicleWithImplementInfo)
                )
            }
        }
    }

    /**
     * Keeps the installations whose CAN flag equals the given flag. For example, with the flag
     * false, a vehicle with one CAN and two non-CAN installations maps to the two non-CAN ones.
     * Equal vehicles in the list collapse into a single map key.
     */
    private suspend fun List<VehicleDetailsEntity>.getVehiclesWithRelatedInstallations(
        isActiveDeviceCanProvider: Boolean,
    ): Map<VehicleDetailsEntity, List<ASBInstallationEntity>> {
        return associateWith { it }
            .mapValues { (vehicle, _) ->
                withContext(Dispatchers.IO) {
                    async {
                        asbInstallationRepository.getASBInstallationByVehicle(vehicle.id)
                            .filter { asbInstallation ->
                                asbInstallation.isCanInstallation == isActiveDeviceCanProvider
                            }
                    }
                }
            }.mapValues { it.value.await() }
    }

    /**
     * Pairs each trailer with its implement type, read by id from the repository. A null, zero or
     * negative id maps to null and makes no repository call.
     */
    private suspend fun List<VehicleDetailsEntity>.getImplementWithProperInfo(): Map<VehicleDetailsEntity, ImplementType?> {
        return associateWith { it }
            .mapValues { (vehicle, _) ->
                withContext(Dispatchers.IO) {
                    async {
                        vehicle.implementType
                            ?.takeIf { it > 0 }
                            ?.let { implementTypeRepository.getImplementTypeWithTranscriptionById(it) }
                    }
                }
            }.mapValues { it.value.await() }
    }
}
