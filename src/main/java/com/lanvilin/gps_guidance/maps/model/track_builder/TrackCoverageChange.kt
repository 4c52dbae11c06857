/*
 * Immutable value for one coverage update: index, length, area, optional MultiPolygon and total
 * area, each defaulting to zero or null.
 */
package com.lanvilin.gps_guidance.maps.model.track_builder

import com.vividsolutions.jts.geom.MultiPolygon

data class TrackCoverageChange(
    val index    : Int = 0,
    val length   : Double = 0.0,
    val area     : Double = 0.0,
    val polygon  : MultiPolygon? = null,
    val totalArea: Double = 0.0
                                   )
