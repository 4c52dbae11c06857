/*
 * Narrows GeometryDisplacer so that displacing a line returns a LineString.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.LineString

interface LineDisplacer : GeometryDisplacer {
    override fun displace(parameters: DisplacementParameters): LineString
}
