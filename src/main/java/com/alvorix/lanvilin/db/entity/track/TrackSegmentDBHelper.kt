/*
 * Reads, writes and deletes rows of the track segment table through a ContentResolver, turning
 * each cursor row into a TrackSegment with makeEntity or getEntityList. Most queries are raw SQL
 * with the ids written into the string, and geometry columns are fetched as WKB or GeoJSON through
 * GeomFormat. The buffer loaders run one getSegmentQuery per segment id and gather the results
 * into LinkedHashMaps keyed by segment id, so the maps follow the order in which segments were
 * visited. The Single wrappers run the blocking queries off the main thread (on DB_SCHEDULER, or a
 * new thread for inserts) and deliver results on the Android main thread. saveTrack packs the
 * segment buffers into the track's multipolygon and updates the track, and deletion queues sync
 * deletions before it removes the local rows.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.util.Log

import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACK_SEGMENT_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import mobi.lanvilin.sync.document.DocumentChange

class TrackSegmentDBHelper : DBHelper<TrackSegment>() {

    val SEGMENTS_LIMIT_ON_MAP = 30

    /**
     * A geometry ParseException is rethrown as ExceptionInInitializerError, which is an Error
     * rather than an Exception, so callers that catch Exception will not catch it.
     */
    override fun makeEntity(c: Cursor): TrackSegment {
        return try {
            TrackSegment(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }
    }

    override fun getTable(): TABLES {
        return TABLES.TRACK_SEGMENT
    }

    /**
     * Filters on track_id with a bound selection argument and passes a null projection, so every
     * column of each matching segment is read.
     */
    fun getPropertyByTypeId(cr: ContentResolver, trackId: Int): List<TrackSegment> {
        val c = cr.query(getTable().uri,
                null,
                TRACK_SEGMENT_TABLE.TRACK_ID.getName() + " = ?", arrayOf(trackId.toString()),
                null)
        return getEntityList(c)
    }

    /**
     * Each subscription calls insert on its own new thread and emits the Long that insert returns
     * on the main thread.
     */
    fun saveTrackSegment(cr: ContentResolver, segment: TrackSegment): Single<Long> {
        return Single.fromCallable { insert(cr, segment) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Each id gets its own UPDATE sent through rawQuery, and the returned cursor is closed at
     * once; an empty list sends nothing.
     */
    fun updateTrackSegmentId(cr: ContentResolver, segments: List<Int>, trackId: Int) {
        segments.forEach {
            val sql = "UPDATE track_segment SET track_id = $trackId WHERE _id = $it"
            lanviLinDBHelper.rawQuery(cr, sql).close()
        }
    }

    /**
     * Reads a narrow column set with the track line as WKB but leaves out the buffer, so the
     * buffer loaders fetch buffers separately with getSegmentQuery.
     */
    fun getTrackSegmentsByTrackId(cr: ContentResolver, trackId: Int): ArrayList<TrackSegment> {
        val sql = "SELECT t._id, t.track_id, " +
                "t.segment_type, ${GeomFormat.WKB.geomQuery("t.track", "track")}" +
                " ,t.avg_xte, t.is_steering, t.pass_number" +
                "  FROM track_segment t  WHERE t.track_id = $trackId"

        val c = lanviLinDBHelper.rawQuery(cr, sql)
        return getEntityList(c)
    }

    /**
     * Reads the full column set for sync, with both the buffer and the track line encoded as
     * GeoJSON rather than WKB.
     */
    fun getTrackSegmentsForSync(cr: ContentResolver, trackId: Int): ArrayList<TrackSegment> {
        val sql = "SELECT t._id, t.track_id, " +
                "t.segment_type, t.start_time," +
                " t.end_time, t.length," +
                " t.area, t.bbox," +
                " t.duration, t.avg_speed," +
                " t.avg_xte, t.is_steering," +
                " t.pass_number," +
                " ${GeomFormat.GEO_JSON.geomQuery("t.buffer", "buffer")}, " +
                "${GeomFormat.GEO_JSON.geomQuery("t.track", "track")}" +
                "  FROM track_segment t  WHERE t.track_id = $trackId"

        val c = lanviLinDBHelper.rawQuery(cr, sql)

        return getEntityList(c)
    }

    fun  getTrackSegmentsByTrackIdMaybe(cr: ContentResolver, trackId: Int): Single<ArrayList<TrackSegment>> {
        return Single.fromCallable { getTrackSegmentsByTrackId(cr, trackId) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSegmentsBufferSingle(cr: ContentResolver, list: List<TrackSegment>): Single<LinkedHashMap<Int, MultiPolygon>> {
        return Single.fromCallable { getTrackSegmentsBuffer(cr, list) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs one query per segment, keyed by foId; segments whose buffer comes back null are left
     * out of the map, so its size can be smaller than the list.
     */
    fun getTrackSegmentsBuffer(cr: ContentResolver, list: List<TrackSegment>): LinkedHashMap<Int, MultiPolygon> {
        val multiPolygons = LinkedHashMap<Int, MultiPolygon>()
        Log.d("LOAD_SEGMENTS_P", "Start load")
        list.forEach {
            val sql = "select t._id, " +
                    "${GeomFormat.WKB.geomQuery("CastToMultiPolygon(" + "ST_Collect(t.buffer)" + ")", "buffer")}" +
                    "   from track_segment t where t._id = ${it.foId}"

            var c: Cursor? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, sql)
                c.moveToFirst()

                val entity = makeEntity(c!!)
                val buffer = entity.buffer
                if (buffer != null) {
                    multiPolygons[entity.foId] = buffer
                }
            } finally {
                // The close sits in finally so that a cursor is still released when makeEntity
                // throws partway through the loop.
                if (c?.isClosed == false) {
                    c.close()
                }
            }
        }
        Log.d("LOAD_SEGMENTS_P", "END load: " + multiPolygons.size)
        return multiPolygons
    }

    fun getSegmentByBBOXTrackSingle(cr: ContentResolver, trackId: Int, bbox: LatLngBounds): Single<LinkedHashMap<Int, MultiPolygon>> {
        return Single.fromCallable { getSegmentByBBOXTrack(cr, trackId, bbox) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Despite its name this delegates to getSegmentByBBOXSegments, so the isRecording rules
     * documented there apply.
     */
    fun getSegmentByPolygonIdsSingle(cr: ContentResolver, segments: List<Int>, polygon: Polygon, isRecording: Boolean): Single<LinkedHashMap<Int, MultiPolygon>> {
        return Single.fromCallable { getSegmentByBBOXSegments(cr, segments, polygon, isRecording) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a closed ring NE, NW, SW, SE, NE, repeating the first point so the polygon closes;
     * for example sw (10,20) and ne (11,21) give (11,21),(11,20),(10,20),(10,21),(11,21).
     */
    private fun getPolygonFromLatLngBounds(bbox: LatLngBounds): Polygon {
        val bounds = ArrayList<LatLng>()
        bounds.add(bbox.northeast)
        bounds.add(LatLng(bbox.northeast.latitude, bbox.southwest.longitude))
        bounds.add(bbox.southwest)
        bounds.add(LatLng(bbox.southwest.latitude, bbox.northeast.longitude))
        bounds.add(bbox.northeast)
        val boundsSeq = LatLngSequence(bounds)
        return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(boundsSeq)
    }

    /**
     * Loads the track's segments first and then queries each one's buffer and envelope, keeping
     * only those whose envelope intersects the bounds polygon.
     */
    private fun getSegmentByBBOXTrack(cr: ContentResolver, trackId: Int, bbox: LatLngBounds): LinkedHashMap<Int, MultiPolygon> {
        val segmentsList = getTrackSegmentsByTrackId(cr, trackId)
        val bboxPolygon = getPolygonFromLatLngBounds(bbox)
        var segments = LinkedHashMap<Int, MultiPolygon>()
        segmentsList.forEach {
            var cursor: Cursor? = null
            try {
                cursor = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it.foId))
                cursor!!.moveToFirst()
                // An empty cursor happens when the segment's buffer is null, because
                // getSegmentQuery filters those rows out.
                if (cursor!!.count <= 0) {
                    return@forEach
                }
                val entity = makeEntity(cursor!!)
                val env = entity.envelope ?: return@forEach

                val buf = entity.buffer ?: return@forEach
                if (env.intersects(bboxPolygon)) {
                    segments[entity.foId] = buf
                }
            } finally {
                if (cursor?.isClosed == false) {
                    cursor!!.close()
                }
            }
        }
        return segments
    }

    /**
     * Gathers the buffers of the track's segments, splits them into polygons and stores them as
     * the track's buffer, then writes the track with status 0 through TRACK_DB_HELPER.
     */
    fun saveTrack(context: Context, track: TrackEntity) {
        val cr = context.contentResolver
        Log.d("SAVE_TRACK", Calendar.getInstance().time.toString())
        val segmentsList = getTrackSegmentsByTrackId(cr, track.foId)
        val segments = arrayListOf<MultiPolygon>()
        segmentsList.forEach {
            var cursor: Cursor? = null
            try {
                cursor = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it.foId))
                cursor!!.moveToFirst()
                if (cursor!!.count <= 0) {
                    return@forEach
                }
                val entity = makeEntity(cursor!!)
                val buf = entity.buffer ?: return@forEach
                // Buffers with two or fewer coordinates are skipped and add nothing to the track
                // buffer.
                if (buf.coordinates.size > 2) {
                    segments.add(buf)
                }
            } finally {
                if (cursor?.isClosed == false) {
                    cursor!!.close()
                }
            }
        }
        if (segments.size > 0) {
            val unionGeom = arrayListOf<Polygon>()
            segments.forEach { segment ->
                try {
                    // If a cast to Polygon fails partway, the polygons already added from that
                    // segment stay in unionGeom; the exception is only logged.
                    GeometryUtils.getGeometries(segment).forEach { unionGeom.add(it as Polygon) }
                } catch (e: Exception) {
                    Log.d("SAVE_TRACK_E", e.toString())
                }
            }
            val wgs84LatLngGeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
            // createMultiPolygon only collects the polygons, so overlapping pieces are kept as
            // they are rather than dissolved into one shape.
            track.buffer = wgs84LatLngGeometryFactory.createMultiPolygon(unionGeom.toTypedArray())
        }
        // The status is reset and the update runs even when no segment had a usable buffer; in
        // that case the track's existing buffer is left as it was.
        track.status = 0
        val updatedAmount = TRACK_DB_HELPER.update(cr, track)
        Log.i("SAVE_TRACK", updatedAmount.toString())
    }

    /**
     * When not recording, every buffer found is returned with no spatial filter. When recording,
     * the intersection test uses the envelope, not the buffer, and rows with id 0 are skipped. An
     * empty segmentsList gives an empty map.
     */
    private fun getSegmentByBBOXSegments(cr: ContentResolver, segmentsList: List<Int>, polygon: Polygon, isRecording: Boolean):
            LinkedHashMap<Int, MultiPolygon> {
        val segments = LinkedHashMap<Int, MultiPolygon>()
        var firsSegmentMultiPolygon: MultiPolygon? = null
        segmentsList.forEach {
            var cursor: Cursor? = null
            try {
                cursor = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it))
                cursor!!.moveToFirst()
                if (cursor!!.count <= 0) {
                    return@forEach
                }
                val entity = makeEntity(cursor!!)
                if (!isRecording) {
                    entity.buffer?.let { segments[entity.foId] = it }
                    return@forEach
                }
                // The first id's buffer is captured before the id-0 and intersection checks, so it
                // survives even if those checks would drop it.
                if (segmentsList.first() == entity.foId) {
                    firsSegmentMultiPolygon = entity.buffer
                }
                if (entity.foId == 0) {
                    return@forEach
                }
                val env = entity.envelope ?: return@forEach
                val buf = entity.buffer ?: return@forEach
                if (env.intersects(polygon)) {
                    segments[entity.foId] = buf
                }
            } finally {
                if (cursor?.isClosed == false) {
                    cursor!!.close()
                }
            }
        }
        // Keep the first segment's buffer even if it lies outside the polygon
        if (firsSegmentMultiPolygon != null && !segments.containsKey(segmentsList.first())) {
            // Because this is added after the loop, the LinkedHashMap puts the first segment last
            // whenever the polygon filter dropped it; with an empty list the null check
            // short-circuits, so first() is never called.
            segments[segmentsList.first()] = firsSegmentMultiPolygon!!
        }
        return segments
    }

    /**
     * Returns at most one row: the buffer collected into a multipolygon and its envelope cast to a
     * multipolygon, with null-buffer rows excluded.
     */
    private fun getSegmentQuery(id: Int): String {
        return "select t._id, " +
                "t.duration, " +
                "${GeomFormat.WKB.geomQuery("CastToMultiPolygon(" + "ST_Collect(t.buffer)" + ")", "buffer")} ," +
                GeomFormat.WKB.geomQuery("CastToMultiPolygon(" + "Envelope(t.buffer)" + ")", "envelope") +
                "   from track_segment t where t._id = $id and t.buffer is not null"
    }

    /**
     * Sums the area of segments that have a buffer; if the cursor has no row, 0 is returned.
     */
    fun getTrackSegmentsArea(cr: ContentResolver, trackId: Long): Float {
        var cursor: Cursor? = null
        var area = 0f
        val sql = "select sum(t.area) area " +
                "  from track_segment t where t.track_id = $trackId and t.buffer is not null"
        try {
            cursor = lanviLinDBHelper.rawQuery(cr, sql)
            cursor!!.moveToFirst()
            if (cursor!!.count > 0) {
                area = CommonEntity.getFloatByName(cursor!!, "area")
            }
            return area
        } finally {
            if (cursor?.isClosed == false) {
                cursor!!.close()
            }
        }
    }

    /**
     * Works like getTrackSegmentsArea but sums length, and it gets its cursor before the try
     * block.
     */
    fun getTrackSegmentsLength(cr: ContentResolver, trackId: Long): Float {
        var length = 0f
        val sql = "select sum(t.length) length " +
                "  from track_segment t where t.track_id = $trackId and t.buffer is not null"
        val cursor = lanviLinDBHelper.rawQuery(cr, sql)
        try {
            cursor.moveToFirst()
            if (cursor.count > 0) {
                length = CommonEntity.getFloatByName(cursor, "length")
            }
            return length
        } finally {
            if (cursor?.isClosed == false) {
                cursor.close()
            }
        }
    }

    /**
     * Returns the segment ids in query order plus one line string joining every segment's track
     * points; geometry x is longitude, so a point x=30.5, y=50.4 becomes LatLng(50.4, 30.5). A
     * segment with no track still adds its id.
     */
    fun getTrackSegmentsIdis(cr: ContentResolver, trackId: Long): Pair<List<Int>, LineString> {
        val segments = getTrackSegmentsByTrackId(cr, trackId.toInt())
        val res = mutableListOf<Int>()
        val lineStringBuilder = LatLngLineStringBuilder()
        segments.forEach { segment ->
            res += segment.foId
            segment.track?.coordinateSequence?.toCoordinateArray()?.forEach { point ->
                lineStringBuilder.add(LatLng(point.y, point.x), null, false)
            }
        }
        return res to lineStringBuilder.lineString!!
    }

    /**
     * Uris must be read before the local delete below removes the rows. Only segments with a
     * non-empty uri are queued for sync deletion.
     */
    // Kotlin callers pass Int ids, which Kotlin does not widen to Long.
    fun deleteTrackSegmentsByTrackId(cr: ContentResolver, trackId: Int) = deleteTrackSegmentsByTrackId(cr, trackId.toLong())

    fun deleteTrackSegmentsByTrackId(cr: ContentResolver, trackId: Long) {
        // sync delete segments

        val sqlQuery = "select t._id, t.uri " +
                "from track_segment t where t.track_id = $trackId"
        val cursor = lanviLinDBHelper.rawQuery(cr, sqlQuery)
        // Only _id and uri are selected, so these entities carry just enough to build the deletion
        // changes.
        val segmentsForDelete = getEntityList(cursor)
        segmentsForDelete.forEach {
            if (it.uri.isNotEmpty()) {
                DocumentSync.offer(DocumentChange.deletion(it))
            }
        }
        // local delete segments

        val sql = "delete from track_segment where track_id = $trackId"
        // The DELETE is sent through rawQuery like the other writes, and its cursor is closed at
        // once.
        lanviLinDBHelper.rawQuery(cr, sql).close()
    }
}
