/*
 * Groups the line, area and projector that LineToAreaFitFactory hands to the fit it picks.
 */
package com.lanvilin.passbuilder.line_fit.factory

import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

data class LineToAreaFitFactoryParameters(
    val line: LineString,
    val areaGeometry: Geometry,
    val coordinateProjector: CoordinateProjector
)
