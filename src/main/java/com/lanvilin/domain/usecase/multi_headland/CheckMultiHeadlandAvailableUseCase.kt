/*
 * Decides whether multi-headland is available for the active device, always returning a successful
 * Result. Auto-steer ECUs and controllers whose provider is EXTERNAL_SOCKET are Available at once.
 * Otherwise the controller's FM ESP version is fetched and checked. If that check fails, the
 * result is Unavailable and carries the controller's type name, IP address and serial number.
 */
package com.lanvilin.domain.usecase.multi_headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForUTurn
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckMultiHeadlandAvailableUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<MultiHeadlandAvailabilityResult, Unit>() {

    override suspend fun run(params: Unit): Result<MultiHeadlandAvailabilityResult> {
        val device = selrivelDevicesRepository.getActiveDevice()
        // The when is an expression with no else branch, so a new DeviceEntity subtype will not
        // compile until it gets a case here. A dual-kit receiver is judged by its moving rover
        // controller.
        val controller = when (device) {
            is DeviceEntity.Receiver.SelriVelReceiver -> device.controllerEntity
            is DeviceEntity.Receiver.DualKitReceiver -> device.movingRoverController
            is DeviceEntity.AutoSteerEcu -> return success(MultiHeadlandAvailabilityResult.Available)
        }

        if (controller.providerType == EquipmentProviderType.EXTERNAL_SOCKET) {
            return success(MultiHeadlandAvailabilityResult.Available)
        }

        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(controller)
        // Both checks must pass; failing either one yields Unavailable, not a failed Result.
        return if (fmEspVersion.isValid() && fmEspVersion.isValidForUTurn()) {
            success(MultiHeadlandAvailabilityResult.Available)
        } else {
            success(
                MultiHeadlandAvailabilityResult.Unavailable(
                    deviceType = controller.providerType.toDeviceType().typeName,
                    deviceIp = controller.ipAddress,
                    deviceId = controller.serialNumber,
                )
            )
        }
    }
}
