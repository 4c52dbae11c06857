package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckDisengageAvailabilityUseCase(private val selrivelDevicesRepository: SelrivelDevicesRepository) :
    UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        // Disengage is available for dual-kit receivers and for SelriVel receivers with an ASB or
        // STEER_READY controller. An auto-steer ECU never allows it.
        val result = when (val activeDevice = selrivelDevicesRepository.getActiveDevice()) {
            is DeviceEntity.AutoSteerEcu -> false
            is DeviceEntity.Receiver.SelriVelReceiver -> when (activeDevice.controllerEntity.providerType) {
                // Every other provider type falls to false.
                EquipmentProviderType.ASB,
                EquipmentProviderType.STEER_READY -> true
                else -> false
            }
            is DeviceEntity.Receiver.DualKitReceiver -> true
        }
        return result.success()
    }
}
