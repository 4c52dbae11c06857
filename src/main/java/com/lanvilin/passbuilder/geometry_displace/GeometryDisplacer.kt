package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.Geometry

/** Moves a geometry sideways (or a point along a bearing) as [DisplacementParameters] say. */
interface GeometryDisplacer {
    fun displace(parameters: DisplacementParameters): Geometry
}
