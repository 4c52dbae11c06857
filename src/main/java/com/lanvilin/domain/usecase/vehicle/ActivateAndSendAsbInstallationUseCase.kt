/*
 * Marks an ASB installation active and then sends its configuration to the antenna. It picks one
 * of three paths from the first controller's provider type and the ESP firmware version. One
 * device receiver feeds both the firmware check and the controller checks. Steer-ready CAN
 * vehicles get a max steer angle and the refbook handshake before the config. Otherwise, when the
 * ESP firmware supports wheel-angle calibration, the calibration is set first and its result is
 * merged into the send result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.WheelCalibration

// Used when the vehicle profile has no angle coefficient (0.0)
private const val DEFAULT_WHEEL_CALIBRATION_COEFFICIENT = -0.08765

class ActivateAndSendAsbInstallationUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbConfigRepository: AsbConfigRepository,
    private val asbInstallationRepository: ASBInstallationRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider,
    private val steerReadyConfigRepository: SteerReadyConfigRepository,
    private val refbookRepository: RefbookRepository
) :
    UseCase<Complete, ASBInstallationEntity>() {

    /**
     * Missing refbook model, missing handshake or a missing calibration repository come back as
     * failure results, while the getOrThrow calls throw out of run instead.
     */
    override suspend fun run(params: ASBInstallationEntity): Result<Complete> {

        val deviceReceiver = selrivelDevicesRepository
            .provideDeviceEntityReceiverToCheckFirmwareUpdate()

        val version = firmwareUpdateRepository.getFmEspVersion(deviceReceiver)
        // Both checks must pass, so a version that fails isValid never reaches the calibration
        // branch.
        val isWheelAngleCalibrationSupported = version.isValid()
                && version.isEspValidForWheelAngleCalibration()
        // May be null; that only matters on the steer-ready and calibration paths, where it
        // becomes a failure.
        val wheelCalibrationRepository =
            wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()

        // Runs before any check, so the installation stays active even when a later step fails.
        asbInstallationRepository.setInstallationAsActive(params.id)
        val asbVehicleEntity = asbInstallationRepository.getVehicle(params.vehicleId)
        val refbookModelId = asbVehicleEntity.refBookModelId
        // Only the first controller is checked; an empty controllers list gives null, so neither
        // STEER_READY nor ASB_L2 matches.
        val isSteerReadyConfig =
            deviceReceiver.controllers.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY
                    && asbVehicleEntity.isCan.asBoolean()

        val asbConfig = deviceReceiver.controllers.firstOrNull()?.providerType == EquipmentProviderType.ASB_L2

        // The stored vehicle's wheel base and coverage width replace those in params; all other
        // fields keep the params values.
        val installationEntity =
            params.copy(
                wheelBase = asbVehicleEntity.wheelBase,
                coverageWidth = asbVehicleEntity.coverageWidth
            )

        val finalAsbInstallation = if (asbConfig) {
            // For ASB_L2 controllers the left offset is forced to center with zero distance.
            installationEntity.copy(leftOffset = OffsetEntity(OffsetPosition.CENTER, 0.0))
        } else {
            installationEntity
        }
        return if (isSteerReadyConfig) {
            // Checked before the refbook lookup; a missing model id and a missing handshake give
            // the same message.
            if (refbookModelId == null) {
                return failure(NullPointerException("Handshake couldn't be null"))
            }
            val pgnHandshake = refbookRepository.getRefbookVehicleById(refbookModelId)
                .handshake
            if (pgnHandshake == null) {
                failure(NullPointerException("Handshake couldn't be null"))
            } else {
                val repo = wheelCalibrationRepository ?: return failure(NullPointerException("Couldn't create wheelAngle Repo"))
                // A failed set throws here, so neither the handshake nor the config is sent.
                repo
                    .setSteerMaxAngle(asbVehicleEntity.maxSteerAngle)
                    .getOrThrow()

                steerReadyConfigRepository.sendHandshake(pgnHandshake).getOrThrow()
                asbConfigRepository.sendConfigToAntenna(finalAsbInstallation)
            }
        } else {
            if (isWheelAngleCalibrationSupported) {
                // Example: a coefficient of 0.0 becomes -0.08765, while 0.12 stays 0.12.
                val wheelCalibrationCoefficient =
                    asbVehicleEntity.angleCoefficient.takeUnless { it == 0.0 }
                        ?: DEFAULT_WHEEL_CALIBRATION_COEFFICIENT
                val angleCalibrationOperationResult =
                    if (wheelCalibrationRepository == null) {
                        return failure(NullPointerException("Couldn't create WheelAngle Repo"))
                    } else {
                        val calibration =
                            WheelCalibration(asbVehicleEntity.maxSteerAngle, wheelCalibrationCoefficient)
                        wheelCalibrationRepository.setCalibration(calibration)
                    }
                // A sent config still reports a failed calibration
                asbConfigRepository.sendConfigToAntenna(finalAsbInstallation)
                    .fold(
                        onSuccess = { complete -> angleCalibrationOperationResult.map { complete } },
                        onFailure = { failure(it) }
                    )
            } else {
                // Without calibration support, the result of the config send is returned
                // unchanged.
                asbConfigRepository.sendConfigToAntenna(finalAsbInstallation)
            }
        }
    }
}
