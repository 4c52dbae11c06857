package com.lanvilin.domain.entity.headland

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

/**
 * A field's outline for headland and route work: outer ring, holes, the exterior ring as a line,
 * and the colour of this year's crop.
 */
data class FieldData(
    val fieldId: Int,
    val name: String,
    val area: Double,
    val edgePoints: List<Coordinate>,
    val holes: List<List<Coordinate>>,
    val polygon: LineString,
    val cropColor: Int,
    val geoJson: String = "",
    val isFieldValid: Boolean = true,
)
