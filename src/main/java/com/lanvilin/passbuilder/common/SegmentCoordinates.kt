/*
 * A segment as its start and end JTS Coordinates, held by reference.
 */
package com.lanvilin.passbuilder.common

import com.vividsolutions.jts.geom.Coordinate

data class SegmentCoordinates(val start: Coordinate, val end: Coordinate)
