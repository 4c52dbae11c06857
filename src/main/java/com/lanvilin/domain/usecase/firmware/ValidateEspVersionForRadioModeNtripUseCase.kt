package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForRadioMode
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Validates that the ESP version is valid and valid for set the active source as Ntrip.
 *
 * @return Result.success() if the ESP version is valid and valid for radio mode
 * @return Result.failure() with NullPointerException if the condition is not met.
 */
class ValidateEspVersionForRadioModeNtripUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // An AutoSteerEcu device fails this require check, which throws IllegalArgumentException
        // instead of returning a failure Result.
        val device = selrivelDevicesRepository.getActiveDevice().also {
            require(it !is DeviceEntity.AutoSteerEcu) { "$this not supported " }
        }
        // The version is read from the controller: the moving base controller for a dual kit, or
        // the controller entity for a SelriVel receiver. Any other device type throws.
        val entity = when(device){
            is DeviceEntity.Receiver.DualKitReceiver -> device.movingBaseController
            is DeviceEntity.Receiver.SelriVelReceiver -> device.controllerEntity
            else -> throw NoWhenBranchMatchedException()
        }
        val version = firmwareUpdateRepository.getFmEspVersion(entity)

        // Both checks must pass. Otherwise the NullPointerException is returned inside the
        // failure, not thrown.
        return if(version.isValid() && version.isValidForRadioMode()) Result.success(Unit)
        else Result.failure(NullPointerException("Not valid for Radio Mode"))
    }
}
