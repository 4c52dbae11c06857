package com.lanvilin.passbuilder.geometry_lengthener

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * The pass to lengthen ([lengthenPassIndex], keyed in [passes] together with its neighbours), the
 * point it is lengthened towards and by how much (metres).
 */
class LengthenParameters(
    passWithNeighbours: TreeMap<Int, LineString>,
    passIndex: Int,
    inputCoordinate: Coordinate,
    distance: Double
) {
    val passes: TreeMap<Int, LineString> = passWithNeighbours
    val lengthenPassIndex: Int = passIndex
    val lengthenPassPoint: Coordinate = inputCoordinate
    val lengthenDistance: Double = distance
}
