/*
 * Groups integer-keyed coordinate pairs for section lines with left and right corner coordinates.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import com.vividsolutions.jts.geom.Coordinate

data class SectionCoordinates(
    val calculateSectionLines: HashMap<Int, Pair<Coordinate, Coordinate>>,
    val leftCornerCoordinate: Coordinate,
    val rightCornerCoordinate: Coordinate)
