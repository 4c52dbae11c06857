package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.WheelDrive

import java.util.Calendar

const val WHEEL_ANGLE_CORRECTION_COEFFICIENT = 0.75

fun VehicleDetailsEntity.toRbVehicle(
    lengthConverter: LengthConverter
) = RbVehicleEntity().also { vehicle ->
    vehicle.foId = id
    // An empty name is replaced by the brand and model, joined by a space.
    vehicle.name = name.ifEmpty { "$brand $model" }
    vehicle.brand = brand
    vehicle.model = model
    vehicle.vehicleType = type.name
    val date = Calendar.getInstance()
    // A null year keeps the current year. A non-numeric year string throws NumberFormatException
    // from toInt(). Only the YEAR field is set, so the stored date keeps today's month, day and
    // time.
    yearOfManufacturing?.let { year -> date[Calendar.YEAR] = year.toInt() }
    vehicle.vehicleYear = date.time
    vehicle.wheelDrive = when (driveType) {
        DriveType.FULL_WD -> "ALL"
        DriveType.SINGLE_WD -> "REAR"
        else -> "UNDEFINED"
    }
    vehicle.glVehicleFoId = -1
    vehicle.coverageWidth = lengthConverter.fromSystemValueToMeter(coverageWidth)
    vehicle.wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase)
    vehicle.distanceToImplement = lengthConverter.fromSystemValueToMeter(distance)
    val implementOffsetValue = when (offset.offsetPosition) {
        OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> 0.0
        // The direction is stored as a sign: LEFT becomes negative and RIGHT positive. A LEFT
        // value of 0.5 is stored as -0.5 after conversion. The reverse mapping restores the
        // position from this sign.
        OffsetPosition.LEFT -> -1 * offset.value
        OffsetPosition.RIGHT -> offset.value
    }
    vehicle.implementOffset = lengthConverter.fromSystemValueToMeter(implementOffsetValue)
    vehicle.isobus = isobus
    vehicle.implementOverlapOffset = lengthConverter.fromSystemValueToMeter(overlapValue)
    vehicle.implementTypeId = implementType
    vehicle.operationTypeId = operationType
    vehicle.wheelAngle = averageWheelAngle
    vehicle.angleCoefficient = angleCoefficient
    vehicle.minTurnRadius = lengthConverter.fromSystemValueToMeter(minTurnRadius)
    vehicle.turnSpeed = turnSpeed
    vehicle.rotationTime = rotationTime
    vehicle.hitchType = hitchType?.name
    vehicle.reversible = isReversible
    vehicle.asymCoef = assymetricCoef
    vehicle.hasSections = hasSections
    vehicle.refbookVehicleId = refBookModelId
    vehicle.isCan = isCan
}

fun RbVehicleEntity.toVehicleDetail(
    lengthConverter: LengthConverter
): VehicleDetailsEntity {

    val date = Calendar.getInstance()
    // Only the year of this date is read back.
    date.time = vehicleYear
    val wheelBase = lengthConverter.fromMeterToSystemValue(wheelBase)
    val maxSteerAngle = if (wheelAngle != 0.0) {
        // Example: a wheelAngle of 40.0 gives a maxSteerAngle of 30.0, since 40.0 × 0.75 = 30.0.
        // The averageWheelAngle is passed through unscaled.
        wheelAngle * WHEEL_ANGLE_CORRECTION_COEFFICIENT
    } else {
        0.0
    }
    val distance = lengthConverter.fromMeterToSystemValue(distanceToImplement)
    val minTurnRadius = lengthConverter.fromMeterToSystemValue(minTurnRadius)
    val vehicleDetails = VehicleDetailsEntity(
        id = foId,
        name = name ?: "",
        type = VehicleType.valueOfOrDefault(vehicleType),
        brand = brand ?: "",
        model = model ?: "",
        yearOfManufacturing = date.get(Calendar.YEAR).toString(),
        driveType = wheelDrive.let { wd ->
            runCatching {
                // Any name that is not ALL or REAR, including the "UNDEFINED" written by
                // toRbVehicle, ends in a caught exception. driveType is then null.
                when (WheelDrive.valueOf(wd)) {
                    WheelDrive.ALL -> DriveType.FULL_WD
                    WheelDrive.REAR -> DriveType.SINGLE_WD
                    else -> error("Unknown type")
                }
            }.getOrNull()
        },
        lengthUnits = lengthConverter.systemLengthUnits,
        coverageWidth = lengthConverter.fromMeterToSystemValue(coverageWidth),
        distance = distance,
        wheelBase = wheelBase,
        offset = when {
            // A NaN offset fails all three comparisons and falls through to UNDEFINE. Zero maps
            // back to CENTER, so UNDEFINE written out as 0.0 returns as CENTER.
            implementOffset == 0.0 -> OffsetEntity(OffsetPosition.CENTER, 0.0)
            implementOffset > 0.0 -> OffsetEntity(
                offsetPosition = OffsetPosition.RIGHT,
                value = lengthConverter.fromMeterToSystemValue(this.implementOffset)
            )

            implementOffset < 0.0 -> OffsetEntity(
                offsetPosition = OffsetPosition.LEFT,
                value = lengthConverter.fromMeterToSystemValue(this.implementOffset * -1)
            )

            else -> OffsetEntity(OffsetPosition.UNDEFINE, 0.0)
        },
        isobus = isobus,
        implementType = implementTypeId,
        operationType = operationTypeId,
        overlapValue = when {
            implementOverlapOffset == 0.0 -> OffsetEntity(OffsetPosition.CENTER, 0.0)
            implementOverlapOffset > 0.0 -> OffsetEntity(
                offsetPosition = OffsetPosition.RIGHT,
                value = lengthConverter.fromMeterToSystemValue(this.implementOverlapOffset)
            )

            implementOverlapOffset < 0.0 -> OffsetEntity(
                offsetPosition = OffsetPosition.LEFT,
                value = lengthConverter.fromMeterToSystemValue(this.implementOverlapOffset * -1)
            )

            else -> OffsetEntity(OffsetPosition.UNDEFINE, 0.0)
        },
        averageWheelAngle = wheelAngle,
        maxSteerAngle = maxSteerAngle,
        angleCoefficient = angleCoefficient,
        minTurnRadius = minTurnRadius,
        turnSpeed = turnSpeed,
        rotationTime = rotationTime,
        hitchType = if (VehicleType.valueOfOrDefault(vehicleType) == VehicleType.TRAILER && hitchType.isNullOrEmpty()) {
            // Only trailers get a default hitch type. Other vehicle types with an empty or unknown
            // name get null.
            HitchType.OTHER
        } else {
            runCatching { HitchType.valueOf(hitchType) }.getOrNull()
        },
        assymetricCoef = asymCoef,
        isReversible = reversible,
        hasSections = hasSections,
        refBookModelId = refbookVehicleId,
        isCan = isCan
    )
    return vehicleDetails
}

/**
 * A field operation entity type as the operation the implements dictionary is keyed by.
 */
fun com.alvorix.lanvilin.db.entity.property.EntityType.toOperationType(): com.lanvilin.domain.entity.implement.OperationType = com.lanvilin.domain.entity.implement.OperationType(
    id = entityTypeId,
    uri = uri,
    name = entityTypeName
)
