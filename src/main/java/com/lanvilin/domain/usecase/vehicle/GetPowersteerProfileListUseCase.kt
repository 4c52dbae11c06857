/*
 * Returns a vehicle's installations filtered by the active device's controller type. The first
 * active device's first controller decides the filter: a STEER_READY provider keeps only CAN
 * installations, and any other provider keeps only non-CAN ones.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class GetPowersteerProfileListUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) :
    UseCase<List<ASBInstallationEntity>, Int>() {

    override suspend fun run(params: Int): Result<List<ASBInstallationEntity>> {
        // A failed read, no active device, or a device without controllers each produce a null
        // provider type here.
        val activeDevice = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrNull()?.firstOrNull()
        val activeProviderType = activeDevice?.controllers?.firstOrNull()?.providerType
        // A null provider type is treated as not STEER_READY, so in that case only entries with
        // isCanInstallation false pass the filter.
        val isActiveDeviceSteerReady =
            activeProviderType == EquipmentProviderType.STEER_READY

        return success(
            asbInstallationRepository.getASBInstallationByVehicle(params)
                .filter { asbInstallationEntity -> asbInstallationEntity.isCanInstallation == isActiveDeviceSteerReady }
        )
    }
}
