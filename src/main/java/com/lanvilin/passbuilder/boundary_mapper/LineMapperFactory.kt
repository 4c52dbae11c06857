package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.util.PolygonValid
import com.vividsolutions.jts.geom.Polygon

/**
 * The factory for instantiating implementation of [LineMapper] for the given valid
 * or invalid [areaGeometry].
 */
object LineMapperFactory {

    /** Instantiates implementation of [LineMapper] for the given [areaGeometry]. */
    fun instantiateLineMapper(areaGeometry: Polygon): LineMapper {
        // The area is passed through makeValid, so every input gets the valid-geometry mapper.
        val checkedAreaGeometry = PolygonValid().makeValid(areaGeometry)
        return ValidGeometryLineMapper(checkedAreaGeometry)
    }
}
