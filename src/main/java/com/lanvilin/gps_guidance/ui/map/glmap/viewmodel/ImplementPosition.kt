/*
 * Holds the implement's map geometry as one immutable value: section lines, a vertical
 * coordinate-pair line, centre, bearing, offset and width.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.google.android.gms.maps.model.LatLng

/**
 * All fields have defaults, so ImplementPosition() gives one default section centred at
 * LatLng(0.0, 0.0).
 */
data class ImplementPosition(
    val implementHorizonteLine: List<ImplementUiSection> = listOf(ImplementUiSection()),
    val implementVerticalLine: List<Pair<Double, Double>> = listOf(),
    val implementCenter: LatLng = LatLng(0.0, 0.0),
    val implementBearing: Float = 0F,
    val implementOffset: Double = 0.0,
    val implementWidth: Double = 0.0,
)
