/*
 * Pairs a section's width with the coordinate of its centre.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import com.vividsolutions.jts.geom.Coordinate

data class SectionPolygon(
    val sectionWidth : Double,
    val sectionCenterCoordinate : Coordinate
)
