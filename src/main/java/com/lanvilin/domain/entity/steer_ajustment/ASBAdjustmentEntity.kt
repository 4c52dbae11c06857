package com.lanvilin.domain.entity.steer_ajustment

import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import java.io.Serializable

/**
 * Steering tuning of the fuzzy controller (output limits, distance and course terms) with its
 * algorithm. A stored preset has an id and name; a built-in one carries defaultAsbAdjust.
 */
data class ASBAdjustmentEntity(
    val id: Int = 0,
    val name: String = "",
    val asbInstallationId: Int = 0,
    val outputLow: Double,
    val outputHigh: Double,
    val distanceZero: Double,
    val distanceNear: Double,
    val distanceFar: Double,
    val courseZero: Double,
    val courseNear: Double,
    val courseFar: Double,
    val algorithmType: AlgorithmType,
    val defaultAsbAdjust: DefaultAsbAdjustPresets? = null,
) : Serializable {

    /**
     * Two adjustments are equal when their tuning values are, whatever their id, name or
     * algorithm, so a preset can be found for the settings read from a device.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ASBAdjustmentEntity) return false
        return outputLow == other.outputLow &&
            outputHigh == other.outputHigh &&
            distanceZero == other.distanceZero &&
            distanceNear == other.distanceNear &&
            distanceFar == other.distanceFar &&
            courseZero == other.courseZero &&
            courseNear == other.courseNear &&
            courseFar == other.courseFar
    }

    override fun hashCode(): Int =
        listOf(outputLow, outputHigh, distanceZero, distanceNear, distanceFar, courseZero, courseNear, courseFar).hashCode()
}
