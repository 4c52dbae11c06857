/*
 * Holds one implement section's number and its cartesian end points.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

data class ImplementUiSection(val sectionNumber: Int = 0,
                              val sectionCoordinates: List<Pair<Double, Double>> = emptyList(),
)
