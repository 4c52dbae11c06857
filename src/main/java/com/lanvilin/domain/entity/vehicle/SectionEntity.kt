/*
 * Implement section data plus a factory for blank sections.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * One section of an implement (numbered from 1), width in lengthUnits.
 */
data class SectionEntity(
    val id: Int = 0,
    val implementId: Int = 0,
    val sectionNumber: Int,
    val sectionWidth: Double = 0.0,
    val valueRate: Double = 0.0,
    val disablePercentage: Int = 0,
    val disableDistance: Double = 0.0,
    val lengthUnits: LengthUnits = LengthUnits.CENTIMETERS,
) : Serializable {
    companion object {
        /**
         * Builds a section with only its number set: width, rate and disable settings are zero,
         * units centimetres, and the number defaults to 1.
         */
        fun createEmptySectionEntity(sectionNumber: Int = 1) = SectionEntity(sectionNumber = sectionNumber)
    }
}
