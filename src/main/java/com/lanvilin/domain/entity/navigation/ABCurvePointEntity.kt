package com.lanvilin.domain.entity.navigation

import com.vividsolutions.jts.geom.Coordinate

/**
 * A point of the A-B curve sent to the steering controller (x longitude, y latitude), with an
 * optional speed limit and a mark for the last point of the curve.
 */
data class ABCurvePointEntity(
    val coordinate: Coordinate,
    val speedLimit: Int? = null,
    val isLastCoordinate: Boolean? = null,
)
