/*
 * Builds a new ASB installation profile, either for the active vehicle or for another vehicle. The
 * active device is read from the devices repository and used only when it is a Receiver. That
 * receiver supplies the serial number and decides between dual-kit and one-device installation
 * type. The system length units are filled in, and the profile is always wrapped in success, even
 * when no receiver is found.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class CreateNewAsbInstallationUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val lengthConverter: LengthConverter
) : UseCase<ASBInstallationEntity, CreateAsbInstallation>() {

    /**
     * A failed read, an empty list or a first device that is not a Receiver all leave the receiver
     * null, so the serial number becomes null and the type falls back to ONE_DEVICE.
     */
    override suspend fun run(params: CreateAsbInstallation): Result<ASBInstallationEntity> =
        Result.success(with(asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull() as? DeviceEntity.Receiver) {
            return@with when (params) {
                is CreateAsbInstallation.Active -> {
                    ASBInstallationEntity.create(
                        serialNumber = this?.serialNumberToLinkProfile,
                        controllerPlacement = params.placement,
                        lengthUnits = lengthConverter.systemLengthUnits,
                        installationType = if (this is DeviceEntity.Receiver.DualKitReceiver) InstallationType.DUAL_KIT else InstallationType.ONE_DEVICE,
                        steerReadyProfile = params.isSteerReadyProfile
                    )
                }
                is CreateAsbInstallation.Another -> {
                    // For another vehicle the profile carries the given vehicleId and is created
                    // neither active nor blocked.
                    val profile = ASBInstallationEntity.create(
                        serialNumber = this?.serialNumberToLinkProfile,
                        controllerPlacement = params.placement,
                        vehicleId = params.vehicleId,
                        isActive = false,
                        isBlocked = false,
                        lengthUnits = lengthConverter.systemLengthUnits,
                        installationType = if (this is DeviceEntity.Receiver.DualKitReceiver) InstallationType.DUAL_KIT else InstallationType.ONE_DEVICE,
                        steerReadyProfile = params.isSteerReadyProfile
                    )
                    // Roof placement also moves the front offset to the left side
                    if (profile.controllerPlacement == ControllerPlacement.ROOF) {
                        profile.copy(
                            frontOffset = profile.frontOffset.copy(offsetPosition = OffsetPosition.LEFT),
                            leftOffset = profile.leftOffset.copy(offsetPosition = OffsetPosition.CENTER)
                        )
                    } else {
                        // Non-roof placements keep the front offset as created and only set the
                        // left offset to CENTER, which both branches do.
                        profile.copy(
                            leftOffset = profile.leftOffset.copy(offsetPosition = OffsetPosition.CENTER)
                        )
                    }
                }
            }
        })
}
