package com.lanvilin.gps_guidance.domain.repository

import com.vividsolutions.jts.geom.MultiPolygon

/**
 * The buffered coverage of the recorded track segments of a field, by segment id.
 */
interface TrackSegmentsRepository {
    suspend fun getTrackSegmentsBuffers(fieldId: Int): LinkedHashMap<Int, MultiPolygon>
}
