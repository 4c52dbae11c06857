/*
 * Reports whether the first controller of the active device has the STEER_READY provider type. It
 * reads the repository with the ActiveDevice specification and takes the first device, then that
 * device's first controller. A failed read, an empty list or a missing controller yields
 * success(false), never an error.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class CheckIsSteerReadyDeviceUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
): UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        val activeDeviceController =
            selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()
                ?.firstOrNull()
                ?.controllers
                ?.firstOrNull()
        return (activeDeviceController?.providerType == EquipmentProviderType.STEER_READY).success()
    }
}
