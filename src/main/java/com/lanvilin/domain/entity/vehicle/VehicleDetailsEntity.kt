package com.lanvilin.domain.entity.vehicle

import com.lanvilin.domain.converter.LengthConverter
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.tan

/**
 * A vehicle (tractor, combine or trailed implement) with its measurements in the user's length
 * units (lengthUnits). Int flags (isobus, isReversible, hasSections, isCan) are 1 for true.
 */
data class VehicleDetailsEntity(
    val id: Int = 0,
    val name: String = "",
    val type: VehicleType = VehicleType.VEHICLE,
    val brand: String = "",
    val model: String = "",
    val yearOfManufacturing: String? = null,
    val driveType: DriveType? = null,
    val lengthUnits: LengthUnits,
    val coverageWidth: Double = 0.0,
    val distance: Double = 0.0,
    val wheelBase: Double = 0.0,
    val offset: OffsetEntity = OffsetEntity(OffsetPosition.CENTER, 0.0),
    val isobus: Int = 0,
    val implementType: Int? = null,
    val operationType: Int? = null,
    val overlap: OffsetEntity = OffsetEntity(OffsetPosition.CENTER, 0.0),
    val averageWheelAngle: Double = 0.0,
    val maxSteerAngle: Double = 0.0,
    val angleCoefficient: Double = 0.0,
    val minTurnRadius: Double = 0.0,
    val turnSpeed: Double = 0.0,
    val rotationTime: Double = 0.0,
    val hitchType: HitchType? = null,
    val assymetricCoef: Double = 0.0,
    val isReversible: Int = 0,
    val hasSections: Int = 0,
    val refBookModelId: Int? = null,
    val isCan: Int = 0,
) : Serializable {

    val vehicleProfileName: String get() = name

    val passWidth: Double get() = coverageWidth

    /** The wheel-angle calibration has run once it has stored an average wheel angle. */
    val isWheelAngleCalibrated: Boolean get() = averageWheelAngle != 0.0

    /** The precise steering calibration has run once it has stored an asymmetry coefficient. */
    val isSteerCalibrated: Boolean get() = assymetricCoef != 0.0

    /**
     * Minimal turn radius from the wheel base and the calibrated (average) wheel angle: wheelBase /
     * tan(angle). In the entity's length units, or in meters when a converter is given. 0.0 while
     * no wheel angle is stored.
     */
    fun calculateMinimalTurnRadius(lengthConverter: LengthConverter? = null): Double {
        if (averageWheelAngle == 0.0) return 0.0
        val radius = wheelBase / tan(Math.toRadians(abs(averageWheelAngle)))
        return lengthConverter?.fromSystemValueToMeter(radius) ?: radius
    }

    companion object {
        fun empty(
            vehicleType: VehicleType = VehicleType.VEHICLE,
            lengthUnits: LengthUnits,
            offsetPosition: OffsetPosition = OffsetPosition.CENTER,
            overlapPosition: OffsetPosition = OffsetPosition.CENTER,
        ) = VehicleDetailsEntity(
            type = vehicleType,
            lengthUnits = lengthUnits,
            offset = OffsetEntity(offsetPosition, 0.0),
            overlap = OffsetEntity(overlapPosition, 0.0),
        )
    }
}
