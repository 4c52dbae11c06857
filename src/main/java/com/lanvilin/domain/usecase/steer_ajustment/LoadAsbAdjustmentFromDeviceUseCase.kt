package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class LoadAsbAdjustmentFromDeviceUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<ASBAdjustmentEntity, ReadParams>() {
    override suspend fun run(params: ReadParams): Result<ASBAdjustmentEntity> {
        // FromDevice uses the supplied receiver as is, and only FromActiveDevice queries the
        // repository. An empty device list there ends in a failure result.
        val deviceEntity: DeviceEntity.Receiver = when (params) {
            is ReadParams.FromDevice -> params.deviceEntity
            is ReadParams.FromActiveDevice -> {
                // A failed read or a non-receiver active device both end in an IllegalStateException failure
                selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
                    .getOrNull()
                    ?.firstOrNull() as? DeviceEntity.Receiver
                    ?: return IllegalStateException().failure
            }
        }
        // A null adjustment gives a generic Exception failure rather than an AdjustParamException.
        return asbAdjustmentRepository.getASBAdjustmentFromDevice(deviceEntity)?.success ?:
        Exception("Fail to load param from device.").failure
    }
}
