/*
 * Builds a vehicle profile for the current device by reading its ESP firmware version, optionally
 * fetching the wheel calibration's max steer angle, and asking the config repository to read the
 * configuration from the antenna. The device entity is fetched first and then shared by the
 * firmware lookup and the antenna call.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate

class GetDeviceVehicleProfileElementsUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbConfigRepository: AsbConfigRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<Pair<VehicleDetailsEntity, ASBInstallationEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {
        val deviceEntity = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        // The version is checked twice below, both for general validity and for wheel angle
        // support, so an invalid version skips calibration entirely.
        val fmEspFirmwareVersion = firmwareUpdateRepository.getFmEspVersion(deviceEntity)

        // Check if the firmware version is valid for wheel angle calibration, if not, don't wait for the calibration data
        val shouldGetWheelAngle =
            fmEspFirmwareVersion.isValid() && fmEspFirmwareVersion.isEspValidForWheelAngleCalibration()
        val wheelAngleRepository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()

        // Null is passed when the firmware does not qualify or the provider supplies no
        // repository.
        val wheelAngle: Double? = if (!shouldGetWheelAngle || wheelAngleRepository == null) {
            null
        } else {
            // A failed calibration result, a missing angle, or an angle of exactly 0.0 all become
            // null.
            wheelAngleRepository.getCalibration()
                .getOrNull()
                ?.maxSteerAngle
                ?.takeUnless { it == 0.0 }
        }

        // The repository's Result is returned unchanged, so any failure surfaces to the caller
        // as-is.
        return asbConfigRepository.getConfigFromAntenna(
            deviceEntity,
            wheelAngle
        )
    }
}
