/*
 * Draws track segments on a GoogleMap and keeps every shape it adds so the shapes can be removed
 * later. loadTrackSegments draws one polyline per segment of a track, plus the first polygon of
 * each segment's buffer. loadTrackSegmentsPolygon draws each segment id's buffer only once, keyed
 * by id, and every few calls prunes drawn ids that did not appear in the latest results. All
 * database subscriptions share one CompositeDisposable, which is disposed when the activity is
 * destroyed. clearSegments removes the drawn shapes from the map.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.disposables.CompositeDisposable

class SegmentLoader(private val fragmentActivity: FragmentActivity, val googleMap: GoogleMap) {

    /**
     * Created on the first showSegmentLine call and only appended to afterwards.
     */
    private var segmentPolyline: MutableList<Polyline>? = null
    /**
     * Counts showSegmentBuffer calls since the last prune.
     */
    private var showSegmentCounter = 0
    /**
     * Once disposed on ON_DESTROY, any subscription added later is disposed immediately by RxJava,
     * so late loads draw nothing.
     */
    private val segmentDisposables = CompositeDisposable()
    private val segmentBufferPolygons = ArrayList<Polygon>()

    init {
        fragmentActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) segmentDisposables.dispose()
        })
    }
    /**
     * Polygons drawn by showSegmentBuffer, keyed by segment id, so an id already on the map is not
     * drawn again.
     */
    private val polygones = HashMap<Int, Polygon>()
    /**
     * Ids returned since the last prune. Drawn ids missing from this set are candidates for
     * removal.
     */
    private val segmentsForClear = HashSet<Int>()
    /**
     * Serves as both the call count that triggers a prune and the cap on polygons removed per
     * prune.
     */
    private val maxRemove = 5

    fun loadTrackSegments(trackId: Int) {

        segmentDisposables.add(DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsByTrackIdMaybe(fragmentActivity.contentResolver, trackId)
                .subscribe({ trackSegments -> showSegmentLine(trackSegments) }, { throwable -> CrashlyticsUtils.logThrowable(throwable) }
                ))
    }


    /**
     * Results go to showSegmentBuffer, which adds new ids and prunes stale ones rather than
     * redrawing everything.
     */
    fun loadTrackSegmentsPolygon(segmentsId: List<Int>, polygon: com.vividsolutions.jts.geom.Polygon, isRecording: Boolean) {

        segmentDisposables.add(DBHelper.TRACK_SEGMENT_DB_HELPER.getSegmentByPolygonIdsSingle(fragmentActivity.contentResolver, segmentsId, polygon, isRecording)
                .subscribe({ trackSegments -> showSegmentBuffer(trackSegments) }, { throwable -> CrashlyticsUtils.logThrowable(throwable) }
                ))
    }

    private fun showSegmentLine(segments: List<TrackSegment>) {

        for (segment in segments) {

            val points = ArrayList<LatLng>()
            val track = segment.track
            // JTS stores longitude in x and latitude in y, hence LatLng(y, x). A segment with no
            // track geometry still gets an empty polyline.
            track?.coordinateSequence?.let { trackSequence ->
                trackSequence.toCoordinateArray()?.let { coordinates ->
                    for (coordinate in coordinates) {
                        points.add(LatLng(coordinate.y, coordinate.x))
                    }
                }
            }

            if (segmentPolyline == null) {
                segmentPolyline = ArrayList()
            }
            // AUTOSTEER segments use the active-pass color; every other type uses the
            // locked-controls color.
            val trackPolylineOption = PolylineOptions()
                    .color(if ("AUTOSTEER" == segment.segmentType) fragmentActivity.resources.getColor(R.color.pass_active_color) else fragmentActivity.resources.getColor(R.color.map_controls_locked))
                    .width(5f)
                    .zIndex(20f)
                    .addAll(points)

            segmentPolyline?.let { polyLines ->
                val polyline = googleMap.addPolyline(trackPolylineOption)
                polyLines.add(polyline)
            }

            // Only the first geometry of the buffer, and only its exterior ring, is drawn, so
            // holes and any further parts are ignored. The ring's coordinate sequence must be a
            // LatLngSequence so it can be passed straight to addAll.
            segment.buffer?.let { buffer ->
                val bufferGeometry = buffer.getGeometryN(0) as com.vividsolutions.jts.geom.Polygon
                val polygonExterior = bufferGeometry.exteriorRing.coordinateSequence as LatLngSequence

                val polygonOptions: PolygonOptions = MapOptionsFactory.trackHistoryCoverageOptions().addAll(polygonExterior)
                segmentBufferPolygons.add(googleMap.addPolygon(polygonOptions))
            }
        }
    }

    private fun showSegmentBuffer(buffers: HashMap<Int, MultiPolygon>) {
        showSegmentCounter++

        buffers.forEach {
            segmentsForClear.add(it.key)
            // The id is recorded as seen before this check, so an already drawn id is protected
            // from the next prune even though it is not redrawn.
            if (!polygones.containsKey(it.key) && it.value.coordinates.isNotEmpty()) {
                Log.d("REMOVE_P", "Add polygon" + it.key)
                // All coordinates of the multipolygon, from every member and ring in order, become
                // one outline.
                val polygonPoints = it.value.coordinates
                val trackPolygon = PolygonOptions()
                for (point in polygonPoints) {
                    val latLng = LatLng(point.y, point.x)
                    trackPolygon.add(latLng)
                }
                trackPolygon.strokeColor(0)
                trackPolygon.strokeWidth(3f)
                trackPolygon.zIndex(2f)
                trackPolygon.fillColor(-1202154518)
                polygones[it.key] = googleMap.addPolygon(trackPolygon)
            }
        }

        // Every few calls, remove up to maxRemove drawn polygons that were not in the recent buffers
        if (showSegmentCounter > maxRemove) {
            var removed = 0
            // Ids are collected and removed from the map only after the loop, because removing
            // HashMap entries while iterating entries would throw ConcurrentModificationException.
            val idsForremove = ArrayList<Int>()
            Log.d("REMOVE_P", "Remove in")
            for (polygon in polygones.entries) {
                // The else branch is reached on the entry after the fifth removal. If the fifth
                // removal was the last entry, the loop ends and the code after it does the same
                // cleanup instead.
                if (removed != maxRemove) {

                    if (!segmentsForClear.contains(polygon.key)) {
                        polygon.value.remove()

                        idsForremove.add(polygon.key)
                        removed++
                    }

                } else {
                    // Clearing the seen set starts a new window, so only ids returned after this
                    // prune protect polygons next time.
                    segmentsForClear.clear()
                    for(id in idsForremove) {
                        polygones.remove(id)
                        Log.d("REMOVE_P", "Remove id: " + id)
                    }

                    Log.d("REMOVE_P", "Segment count: " + polygones.size)
                    showSegmentCounter = 0
                    return
                }
            }

            for(id in idsForremove)
                polygones.remove(id)
            showSegmentCounter = 0
            segmentsForClear.clear()
            Log.d("REMOVE_P", "Segment count: " + polygones.size)

        }
    }

    /**
     * Removes the polylines and both kinds of polygons from the map, and empties the polygon
     * collections so later buffer loads draw every id again.
     */
    fun clearSegments() {
        for (p in polygones.entries)
            p.value.remove()

        polygones.clear()
        for (b in segmentBufferPolygons)
            b.remove()
        segmentBufferPolygons.clear()
        if (segmentPolyline != null)
            for (e in segmentPolyline!!)
                e.remove()

    }



}
