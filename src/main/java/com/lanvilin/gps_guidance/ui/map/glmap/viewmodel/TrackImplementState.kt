/*
 * Holds implement coverage as lists of coordinate pairs: two current areas and saved areas keyed
 * by string.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlin.Pair

data class TrackImplementState(
    val currentImplementAreaNew: List<Pair<Double, Double>> = listOf(),
    val currentImplementArea: List<Pair<Double, Double>> = listOf(),
    val savedImplementArea: Map<String, List<Pair<Double, Double>>> = hashMapOf()
)
