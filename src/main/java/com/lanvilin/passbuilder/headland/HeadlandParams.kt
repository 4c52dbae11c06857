/*
 * Inputs for a headland build; by default a RING headland at zero distance, with no points and no
 * preferred direction.
 */
package com.lanvilin.passbuilder.headland

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

data class HeadlandParams(
    val perimeter: LineString,
    val type: HeadlandType = HeadlandType.RING,
    val distance: Double = 0.0,
    val points: List<Coordinate> = emptyList(),
    val preferredDirection: Direction? = null
)
