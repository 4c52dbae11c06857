/*
 * Checks whether motor aggressiveness is allowed in the current setup. It reads the steering motor
 * mode and the ESP firmware version for the firmware-update receiver, and fails only when the
 * firmware checks pass while the motor is in position mode.
 */
package com.lanvilin.domain.usecase.steer_motor

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidMotorAggressivnessInPositionMode
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.MotorMode

class CheckAvailabilityOfMotorAggressivenessUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val steeringMotorRepository: SteeringMotorRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // A failed mode read becomes null through getOrNull, so it counts as not in position mode.
        val isMotorModeInPositionMode =
            steeringMotorRepository.getMotorMode().getOrNull() == MotorMode.POSITION_MODE
        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val versionEsp = firmwareUpdateRepository.getFmEspVersion(receiver)

        // All three conditions must hold to fail. For example, valid firmware with the motor in
        // another mode still returns success.
        return if (versionEsp.isValid() && versionEsp.isValidMotorAggressivnessInPositionMode() && isMotorModeInPositionMode) {
            IllegalArgumentException("Need to disable motor agressivness").failure()
        } else {
            Unit.success()
        }
    }

}
