package com.selrivel.data.model

/**
 * Earth's magnetic field at a point: angles in degrees, intensity in nT.
 */
data class Geomagnetic(
    val declination: Double,
    val inclination: Double,
    val totalIntensity: Double,
)
