/*
 * Holds a vehicle's controller installation profile, with offsets kept as side-plus-value pairs
 * and tilt, pitch and yaw left null until measured. The flat offset getters and the calibration
 * checks read from those fields, and the two companion factories build fresh profiles that rely on
 * the constructor defaults for id, offsets, height and calibration.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * A controller installation profile of a vehicle: where the receiver sits (placement, side and
 * front offsets, height, in lengthUnits) and its tilt/heading calibration.
 */
data class ASBInstallationEntity(
    val id: Int = 0,
    val profileName: String = "",
    val deviceId: String? = null,
    val vehicleId: Int = 0,
    val lengthUnits: LengthUnits,
    val controllerPlacement: ControllerPlacement,
    val frontOffset: OffsetEntity = OffsetEntity(OffsetPosition.UNDEFINE, 0.0),
    val leftOffset: OffsetEntity = OffsetEntity(OffsetPosition.UNDEFINE, 0.0),
    val positionHeight: Double = 0.0,
    val wheelBase: Double = 0.0,
    val coverageWidth: Double = 0.0,
    val isActive: Boolean = true,
    val isBlocked: Boolean = true,
    val installationType: InstallationType = InstallationType.ONE_DEVICE,
    val isCanInstallation: Boolean = false,
    val steerReadyProfile: Boolean = false,
    val controllerTilt: Double? = null,
    val controllerPitch: Double? = null,
    val controllerYawn: Double? = null,
) : Serializable {

    /**
     * Flat accessors over leftOffset and frontOffset for code that reads side and value
     * separately; computed on each read, so they follow any copy that replaces an offset.
     */
    val leftRightOffsetPosition get() = leftOffset.offsetPosition
    val leftRightOffsetValue get() = leftOffset.value
    val frontBackOffsetPosition get() = frontOffset.offsetPosition
    val frontBackOffsetValue get() = frontOffset.value

    /** Tilt compensation (roll and pitch) has been measured. */
    val isCalibrated get() = controllerTilt != null && controllerPitch != null

    /** The heading (yaw) of a dual kit has been measured. */
    val isHeadingCalibrated get() = controllerYawn != null

    companion object {
        /**
         * Builds a new profile for a device: id stays 0, both offsets are UNDEFINE with 0.0, and
         * nothing is calibrated yet. isCanInstallation is set equal to steerReadyProfile, so a
         * steer-ready profile is always a CAN installation.
         */
        fun create(
            serialNumber: String?,
            controllerPlacement: ControllerPlacement,
            lengthUnits: LengthUnits,
            installationType: InstallationType,
            vehicleId: Int = 0,
            isActive: Boolean = true,
            isBlocked: Boolean = true,
            steerReadyProfile: Boolean = false,
        ) = ASBInstallationEntity(
            deviceId = serialNumber,
            vehicleId = vehicleId,
            lengthUnits = lengthUnits,
            controllerPlacement = controllerPlacement,
            isActive = isActive,
            isBlocked = isBlocked,
            installationType = installationType,
            steerReadyProfile = steerReadyProfile,
            isCanInstallation = steerReadyProfile,
        )

        /**
         * Blank profile: unlike create, it takes no vehicle or installation type, so vehicleId is
         * 0, installationType is ONE_DEVICE, and isActive and isBlocked take their default true.
         */
        fun empty(
            lengthUnits: LengthUnits,
            controllerPlacement: ControllerPlacement = ControllerPlacement.UNDEFINE,
            deviceId: String? = null,
            isCanInstallation: Boolean = false,
        ) = ASBInstallationEntity(
            deviceId = deviceId,
            lengthUnits = lengthUnits,
            controllerPlacement = controllerPlacement,
            isCanInstallation = isCanInstallation,
        )
    }
}
