package com.lanvilin.passbuilder.nearest_coordinate_search

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/** Finds the coordinate of a geometry nearest to a line (EMPTY_COORDINATE when none). */
interface NearestGeometryCoordinateSearch {
    fun findNearestCoordinateToLine(geometry: Geometry, line: LineString): Coordinate
}
