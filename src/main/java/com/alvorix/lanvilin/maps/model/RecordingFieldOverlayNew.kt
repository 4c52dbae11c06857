/*
 * Draws a growing recorded path on a Google Map as a chain of polylines, each covering at most
 * segmentLength points. Neighbouring segments share their boundary point, and the unfinished tail
 * is redrawn in place on each update. The map must be given through add before segments can be
 * drawn, and later growth is pushed through notifyChanged with the whole sequence. When a side and
 * a non-zero distance are set, each segment is shifted sideways, and a second polyline in
 * userPolylineOptions shows the raw path. remove clears all drawn polylines and resets the
 * progress state so the overlay can be added again.
 */
package com.alvorix.lanvilin.maps.model

import android.util.Log
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.LineString
import kotlin.math.abs

class RecordingFieldOverlayNew(
    private val line: LatLngSequence,
    private val polylineOptions: PolylineOptions,
    private val userPolylineOptions: PolylineOptions,
    private val segmentLength: Int = 100,
    private val sideOfDisplacement: DisplacementSide = DisplacementSide.CENTER,
    private val displacementValue: Double = 0.0
) : MapOverlay {
    /**
     * Displaced (or raw) polylines in drawing order; only the last one is rewritten by
     * updateLastSegment.
     */
    var segments: MutableList<Polyline> = mutableListOf()
    /**
     * Raw-path polylines, filled only when displacement is active, kept parallel to segments.
     */
    private var segmentsOfUserPath: MutableList<Polyline> = mutableListOf()
    /**
     * Index of the first point of the open tail, which is also the last point of the last full
     * segment.
     */
    private var position: Int = 0
    private var gMap: GoogleMap? = null
    /**
     * True while the last polyline is the open tail, so the next update rewrites it instead of
     * adding one.
     */
    private var needReplaceLastSegment = false
    private var secondaryPolyline: Polyline? = null

    companion object {
        private const val MIN_POINTS_DISPLACE = 2
    }

    init {
        // The step between segments is segmentLength - 1, so a length of 1 would never advance the
        // loop in notifyChanged.
        if (segmentLength < 2) {
            throw  IllegalArgumentException("Segment length must be >= 2")
        }
    }

    override fun add(gMap: GoogleMap) {
        this.gMap = gMap
        notifyChanged(this.line)
    }

    override fun remove() {
        segments.forEach { it.remove() }
        segments.clear()
        segmentsOfUserPath.forEach { it.remove() }
        segmentsOfUserPath.clear()
        secondaryPolyline?.remove()
        position = 0
        needReplaceLastSegment = false
    }

    override fun setVisible(visible: Boolean) {
        // The options carry the visibility to segments added later; drawn ones are set here.
        polylineOptions.visible(visible)
        userPolylineOptions.visible(visible)
        segments.forEach { it.isVisible = visible }
        segmentsOfUserPath.forEach { it.isVisible = visible }
        secondaryPolyline?.isVisible = visible
    }

    override fun isVisible(): Boolean = polylineOptions.isVisible

    override fun getBounds(): LatLngBounds? = null

    override fun onCameraIdle() {

    }

    fun notifyChanged(line: LatLngSequence) {
        val previousPosition = position
        val size = getNonRingSize(line)

        // Only the shared boundary point lies past the last full segment, so there is nothing new
        // to draw.
        if (size - 1 == previousPosition) {
            // no changes
            return
        }

        var newPosition = previousPosition
        // Example with segmentLength 100 and size 250 from position 0: segments [0,100) and
        // [99,199) are added, position becomes 198, and the tail [198,250) is drawn. If size then
        // grows to 300, the tail becomes the full segment [198,298), and [297,300) is the new
        // tail.
        while (newPosition + segmentLength <= size) {

            if (needReplaceLastSegment) {
                needReplaceLastSegment = false
                updateLastSegment(newPosition, newPosition + segmentLength, line)
            } else {
                addSegment(newPosition, newPosition + segmentLength, line)
            }
            // consecutive segments share their boundary point
            newPosition += segmentLength - 1
            position = newPosition
        }

        // the unfinished tail is drawn as a segment that is replaced on the next change
        if (size - position > 1) {
            if (needReplaceLastSegment) {
                updateLastSegment(position, size, line)
            } else {
                addSegment(position, size, line)
            }
            needReplaceLastSegment = true
        }
    }

    private fun updateLastSegment(from: Int, to: Int, line: LatLngSequence) {
        val newSubLine: List<LatLng>
        // Each call recomputes the displaced points from the raw sublist rather than shifting the
        // previous result.
        if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) {
            newSubLine = displaceLine(line.subList(from, to), displacementValue, sideOfDisplacement)
            segments.lastOrNull()?.points = newSubLine
        } else {
            newSubLine = line.subList(from, to)
            segments.lastOrNull()?.points = newSubLine
        }
        if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0){
            segmentsOfUserPath.lastOrNull()?.points = line.subList(from, to)
        }
    }

    private fun addSegment(from: Int, to: Int, line: LatLngSequence) {
        val newSubLine: List<LatLng>
        // The same options object builds every segment, so its old points are cleared first or
        // they would pile up across segments.
        polylineOptions.points.clear()
        if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) {
            newSubLine = displaceLine(line.subList(from, to), displacementValue, sideOfDisplacement)
            polylineOptions.addAll(newSubLine)
        } else {
            newSubLine = line.subList(from, to)
            polylineOptions.addAll(newSubLine)
        }
        if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) {
            userPolylineOptions.points.clear()
            userPolylineOptions.addAll(line.subList(from, to))
        }

        // Without a map, nothing is added, yet notifyChanged still advances position.
        gMap?.let {
            segments.add(it.addPolyline(polylineOptions))
            if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) {
                segmentsOfUserPath.add(it.addPolyline(userPolylineOptions))
            }
        }
    }

    private fun getNonRingSize(line: LatLngSequence): Int {
        // A closed ring repeats its first point at the end; that duplicate is dropped from the
        // count so it is not drawn.
        return if (line.size > 1 && line.first() == line.last()) {
            line.size - 1
        } else {
            line.size
        }
    }

    private fun displaceLine(
        listLatLng: List<LatLng>,
        distance: Double,
        side: DisplacementSide
    ): List<LatLng> {
        // Fewer than two points cannot form a line, so they are returned unchanged.
        if (listLatLng.size < MIN_POINTS_DISPLACE) {
            return listLatLng
        }
        val coordinates = listLatLng.map { Utils.toCoordinate(it) }.toTypedArray()
        val lineString: LineString? = GeometryUtils.defaultFactory
            .createLineString(coordinates)
            .takeIf { it.getNumPoints() >= 2 }
        if (null == lineString) {
            return listLatLng
        }
        val displacementParameters =
            DisplacementParameters(lineString, 0.0, side.value, distance, false, false)
        try {
            val geometryDisplacer =
                GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
            val displaced = geometryDisplacer
                .displace(displacementParameters)
                .coordinates
                .toList()
            return displaced.map { Utils.toLatLng(it) }
        } catch (e: IllegalArgumentException) {
            Log.e("javaClass", "try to displace line of field", e)
            return listLatLng
        }
    }

    private fun filterPoint(points: List<LatLng>): List<LatLng>? {
        return if (abs(points.last().latitude - points[points.size - 2].latitude) > 0.0002 ||
                abs(points.last().longitude - points[points.size - 2].longitude) > 0.0002) {
            null
        } else points

    }
}
