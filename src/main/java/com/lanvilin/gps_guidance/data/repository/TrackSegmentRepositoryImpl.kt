/*
 * Builds buffered polygons for track segments: the segments are loaded through DBHelper, then
 * passed back to the same helper. The result is a LinkedHashMap, whose iteration keeps the order
 * in which the helper inserted its entries.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.alvorix.lanvilin.db.helper.DBHelper
import com.vividsolutions.jts.geom.MultiPolygon

class TrackSegmentRepositoryImpl(private val context: Context) : TrackSegmentsRepository {
    override suspend fun getTrackSegmentsBuffers(fieldId: Int): LinkedHashMap<Int, MultiPolygon> {
        val trackSegments = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsByTrackId(context.contentResolver,
            fieldId)

        return DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsBuffer(
            context.contentResolver,
            trackSegments
        )
    }

}
