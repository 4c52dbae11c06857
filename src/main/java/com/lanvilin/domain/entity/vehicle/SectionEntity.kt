package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * One section of an implement (numbered from 1), width in lengthUnits.
 */
data class SectionEntity(
    val id: Int = 0,
    val vehicleId: Int = 0,
    val sectionNumber: Int,
    val sectionWidth: Double = 0.0,
    val valueRate: Double = 0.0,
    val disengagePercentage: Int = 0,
    val disengageDistance: Double = 0.0,
    val lengthUnits: LengthUnits = LengthUnits.CENTIMETERS,
) : Serializable {
    companion object {
        fun createEmptySectionEntity(sectionNumber: Int = 1) = SectionEntity(sectionNumber = sectionNumber)
    }
}
