/*
 * Builds one SavedTrackData for each track sharing the given track's task, fo and field ids. Each
 * entry holds a preview bitmap of the track's buffer area, the buffer's envelope polygon and the
 * track line. The given track is loaded first, and the others come from
 * loadTrackHistoryByTaskIdNotInTrack. The given track is appended after them, so it is always the
 * last entry in the result.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import android.content.Context
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.vividsolutions.jts.geom.Polygon

class FetchSavedBufferBitmapUseCase(private val context: Context) : UseCase<List<SavedTrackData>, Int>() {

    override suspend fun run(params: Int): Result<List<SavedTrackData>> {

        // The cast throws if getEntity yields anything other than a TrackEntity, for example null
        // for an unknown id.
        val lastTrack =
            DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, params.toLong()) as TrackEntity
        val prevTracks = DBHelper.TRACK_DB_HELPER.loadTrackHistoryByTaskIdNotInTrack(
            context.contentResolver, lastTrack.taskId.toInt(), lastTrack.foId, lastTrack.fieldId.toInt()
        ) + lastTrack

        val result = mutableListOf<SavedTrackData>()
        prevTracks.forEach { track ->

            val attach = (track.bufferPreviewImage)
            val buffer = DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.contentResolver, track.foId)
            // In JTS the envelope is a Polygon only for a buffer with non-zero width and height. A
            // point, line or empty envelope gives null here, which means no rendered preview and
            // null bounds.
            val bbox = (buffer.envelope as? Polygon)
            // Prefer the stored preview, then the remote one, and only then render the buffer
            val resultBitmap = attach?.icon ?: attach?.url?.let { loadImage(context, it) }
            ?: bbox?.let {
                // Padding added to the preview size as long as it stays within 4096 px per side
                val bitmapCorrection = 1000
                val (bboxSizeWidth, bboxSizeHeight) = PolygonToBitmapConverter.calcBBOXSize(it)
                // For example, a 3000 x 2000 box is rendered at 4000 x 3000. A 3500 x 2000 box
                // fails the width check and is rendered at its own size.
                if (bboxSizeWidth + bitmapCorrection <= 4096 && bboxSizeHeight + bitmapCorrection <= 4096) {
                    PolygonToBitmapConverter.makeTrackBufferAreaPreview(buffer,
                        bboxSizeWidth + bitmapCorrection, bboxSizeHeight + bitmapCorrection
                    )
                } else {
                    PolygonToBitmapConverter.makeTrackBufferAreaPreview(buffer, bboxSizeWidth, bboxSizeHeight)
                }

            }
            val line = DBHelper.TRACK_DB_HELPER.loadTrackLine(context.contentResolver, track.foId)
            result.add(SavedTrackData(resultBitmap, bbox, line))
        }
        return success(result)
    }
}
