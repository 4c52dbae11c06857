/*
 * Decides how U-turn should be offered for the active device and returns that decision as one of
 * the result variants. Control passes three gates in order: the device kind check, then the ESP
 * firmware version of the receiver chosen for firmware updates, then the steering algorithm read
 * from the ASB adjustment repository. Each gate can return early, so later repository calls happen
 * only for devices that passed the earlier ones. Only a missing algorithm type returns a failure;
 * every other outcome is a success.
 */
package com.lanvilin.domain.usecase.u_turn

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForUTurn
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate

class CheckUTurnAvailabilityUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<UTurnAvailabilityResult, Unit>() {

    override suspend fun run(params: Unit): Result<UTurnAvailabilityResult> {
        val activeDevice = selrivelDevicesRepository.getActiveDevice()
        // ECU devices and SelriVel receivers whose controller is not ASB are answered here, before
        // any firmware or algorithm lookup; every other device falls through.
        if (activeDevice is DeviceEntity.AutoSteerEcu) {
            return success(UTurnAvailabilityResult.EcuDevice)
        } else if (activeDevice is DeviceEntity.Receiver.SelriVelReceiver
            && activeDevice.controllerEntity.providerType != EquipmentProviderType.ASB) {
            return success(UTurnAvailabilityResult.NotSupportedDevice)
        }

        val receiverToCheckFirmwareUpdate = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val versionEsp = firmwareUpdateRepository.getFmEspVersion(receiverToCheckFirmwareUpdate)
        // The firmware must pass both the general validity check and the U-turn specific check;
        // failing either one is reported as a successful unsupported-firmware result rather than
        // as an error.
        if (!versionEsp.isValid() || !versionEsp.isValidForUTurn()) {
            // The first controller of the active device supplies the IP address, serial number and
            // type name carried in the result, so this path assumes the controller list is not
            // empty, as first() throws on an empty list.
            val ipAddress = activeDevice.controllers.first().ipAddress
            val serialNumber = activeDevice.controllers.first().serialNumber
            val deviceType = activeDevice.controllers.first().providerType.toDeviceType().typeName
            return success(UTurnAvailabilityResult.NotSupportedFirmware(deviceType, ipAddress, serialNumber))
        }
        val algorithm = asbAdjustmentRepository.getAlgorithmType()

        // A null algorithm type becomes a failure; a non-null one yields AlgoPurePursuit when
        // isPurePursuitAlgoType holds and AlgoV2 for any other type.
        return algorithm?.let {
            if (algorithm.isPurePursuitAlgoType()) {
                success(UTurnAvailabilityResult.AlgoPurePursuit)
            } else {
                success(UTurnAvailabilityResult.AlgoV2)
            }
        } ?: failure(AdjustParamException("Couldn't get AlgorithmType"))
    }

}
