/*
 * Returns the optimised search built on the geometry's factory; nothing else about the geometry
 * affects the choice.
 */
package com.lanvilin.passbuilder.nearest_coordinate_search.factory

import com.lanvilin.passbuilder.nearest_coordinate_search.NearestGeometryCoordinateSearch
import com.lanvilin.passbuilder.nearest_coordinate_search.OptimisedNearestGeometryCoordinateSearch
import com.vividsolutions.jts.geom.Geometry

object NearestGeometryCoordinateSearchFactory {
    fun instantiateNearestGeometryCoordinateSearch(geometry: Geometry): NearestGeometryCoordinateSearch =
        OptimisedNearestGeometryCoordinateSearch(geometry.factory)
}
