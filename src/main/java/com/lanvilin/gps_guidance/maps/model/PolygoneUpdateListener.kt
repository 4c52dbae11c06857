package com.lanvilin.gps_guidance.maps.model

import com.vividsolutions.jts.geom.LineString

/**
 * Told by the line builder when the last polygon of the track line changed.
 */
interface PolygoneUpdateListener {
    fun updateLastTrackPolygon(
        lineString: LineString,
        implementLineString: LineString?,
        saveTrackSegmentAfterCoverageChange: Boolean
    )
}
