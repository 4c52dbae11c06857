/*
 * Builds a WGS84 LatLng line string point by point while keeping a second point list for the
 * current track segment, and reports both to a polygon update listener so a coverage polygon can
 * be redrawn. Each add rounds the point through the factory's precision model, inserts it into the
 * main sequence, notifies the listener when both lists hold at least two points, and only then
 * appends the raw or implement point to the segment list. Appending to the segment recomputes a
 * quick update flag that the next add sends on. The listener must be set through
 * setPolygonUpdateListener before adds for any update to be sent.
 */
package com.lanvilin.gps_guidance.spatial

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.PolygoneUpdateListener
import com.lanvilin.gps_guidance.maps.model.TrackBuilderCoverageSplitStrategy
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngPrecisionModel
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString

class LatLngLineStringBuilder {
    private val precisionModel: LatLngPrecisionModel
    private val lineSequence: LatLngSequence
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    /**
     * In both constructors its coordinate sequence is lineSequence, so edits to lineSequence
     * followed by geometryChanged() show up here; clearSegment replaces it with a new instance.
     */
    var lineString: LineString? = null
        private set

    /**
     * Set to the same value as isDrawingCoverageChange on each coverage-aware add: true only when
     * the coverage flag differs from the previous call. This one is sent by updateLastPolygon, the
     * other by add.
     */
    private var saveTrackSegmentAfterCoverageChange = false

    private var isDrawingCoverage: Boolean = false
    private var isDrawingCoverageChange: Boolean = false

    /** Object for holding data about points for current Track Segment  */
    private var segmentLineSequence: LatLngSequence? = null
    /** Flag for start update polygon immediately  */
    private var quickUpdate = false

    private val splitStrategy: TrackBuilderCoverageSplitStrategy
    private var polygoneUpdateListener: PolygoneUpdateListener? = null

    /**
     * Builder for LatLng line with WGS_84 PrecisionModel.
     */
    constructor() {
        this.splitStrategy = TrackBuilderCoverageSplitStrategy()
        // The cast throws ClassCastException if the shared factory's precision model is not a
        // LatLngPrecisionModel.
        this.precisionModel = geometryFactory.precisionModel as LatLngPrecisionModel
        this.lineString = geometryFactory.createLineString(null as CoordinateSequence?)
        this.lineSequence = this.lineString!!.coordinateSequence as LatLngSequence
    }

    constructor(lineString: LineString) {
        this.splitStrategy = TrackBuilderCoverageSplitStrategy()
        this.precisionModel = geometryFactory.precisionModel as LatLngPrecisionModel
        this.lineString = lineString
        this.lineSequence = lineString.coordinateSequence as LatLngSequence
    }

    fun add(point: LatLng, implementPoint: LatLng?, isDrawingCoverage: Boolean): LatLng {
        // Compared before the stored flag is overwritten: false then true marks a change, true
        // then true does not.
        saveTrackSegmentAfterCoverageChange = this.isDrawingCoverage != isDrawingCoverage
        isDrawingCoverageChange = this.isDrawingCoverage != isDrawingCoverage
        this.isDrawingCoverage = isDrawingCoverage
        Log.d("AfterCoverageChange", saveTrackSegmentAfterCoverageChange.toString() + "; " + isDrawingCoverage)
        return this.add(lineSequence.size, point, implementPoint)
    }

    fun add(index: Int, point: LatLng, implementPoint: LatLng?): LatLng {
        val precisePoint = precisionModel.makePrecise(point)
        lineSequence.add(index, precisePoint)
        // The listener is called only if a segment exists and both sequences have at least two
        // points, so the first point of a fresh segment never triggers it.
        segmentLineSequence?.let { segmentLineSequence ->
            if (lineSequence.size >= 2 && segmentLineSequence.size >= 2) {
                polygoneUpdateListener?.let {
                    val lineString = geometryFactory.createLineString(lineSequence)
                    val lastPolygon = geometryFactory.createLineString(segmentLineSequence)
                    // quickUpdate still holds the value computed for the previous point, because
                    // addSegmentPoint runs only after this call.
                    it.updateLastTrackPolygon(lineString, lastPolygon, isDrawingCoverageChange or quickUpdate)
                }
            }
        }
        // Tells JTS the coordinates changed so cached values such as the envelope are recomputed.
        this.lineString?.geometryChanged()
        // The segment gets the implement point if given, otherwise the unrounded input point,
        // never precisePoint.
        this.addSegmentPoint(implementPoint ?: point)
        return precisePoint
    }

    fun updateLastPolygon() {
        // Unlike add, this also runs with no segment; a null segment sequence gives an empty
        // lastPolygon line.
        if (lineSequence.size >= 2 && polygoneUpdateListener != null) {
            polygoneUpdateListener?.let {
                val lineString = geometryFactory.createLineString(lineSequence)
                val lastPolygon = geometryFactory.createLineString(segmentLineSequence)
                it.updateLastTrackPolygon(lineString, lastPolygon, saveTrackSegmentAfterCoverageChange)
            }

        }
    }

    /**
     * Unlike remove, this also appends the new point to the segment list, which recomputes
     * quickUpdate.
     */
    operator fun set(location: Int, point: LatLng): LatLng {
        val precisePoint = precisionModel.makePrecise(point)
        lineSequence[location] = precisePoint
        lineString?.geometryChanged()
        this.addSegmentPoint(point)
        return precisePoint
    }

    fun remove(location: Int) {
        lineSequence.removeAt(location)
        lineString?.geometryChanged()
    }


    private fun addSegmentPoint(latLng: LatLng) {
        if (segmentLineSequence == null) {
            segmentLineSequence = LatLngSequence()
        }

        segmentLineSequence!!.add(latLng)
        // Compared as doubles: 200 - size <= 4 holds once the segment has 196 or more points.
        val isSegmentPointsLimitReached = DEFAULT_TRACK_SEGMENT_POINTS - segmentLineSequence!!.size <= REMAINIG_POINT_FOR_QUICK_POLYGON_UPDATE
        val isSufficientTurn = segmentLineSequence?.let {
            // A turn needs three points and is not checked once the limit is reached, since
            // quickUpdate is true then anyway.
            if (isSegmentPointsLimitReached || segmentLineSequence!!.size <= 2) {
                false
            } else {
                val prevDistBearing = Utils.distanceBearingBetween(
                        it[it.size - 3],
                        it[it.size - 2]
                )

                val currentDistBearing =
                        Utils.distanceBearingBetween(
                                it[it.size - 2],
                                it[it.size - 1]
                        )

               // The second value of each distanceBearingBetween result is normalized and
               // subtracted, then folded to at most 180; e.g. 350 and 10 give 340, folded to 20,
               // no sharp turn, while 0 and 120 give 120, above 90.
               var isSufficientTurnDelta = Math.abs(Utils.normalizeAngle360(currentDistBearing[1]) - Utils.normalizeAngle360(prevDistBearing[1]))
                if (isSufficientTurnDelta > 180f) {
                    isSufficientTurnDelta = 360 - isSufficientTurnDelta
                }

                isSufficientTurnDelta > 90f
            }
        } ?: false

        quickUpdate = isSegmentPointsLimitReached || isSufficientTurn
    }

    /**
     * Returns null for a one-point segment, as a JTS line string needs zero or at least two
     * points; with no segment it returns an empty line string.
     */
    fun getSegmentLineString(): LineString? {
        segmentLineSequence?.let {
            return if (it.size == 1) {
                null
            } else {
                geometryFactory.createLineString(it)
            }
        }
        return geometryFactory.createLineString(segmentLineSequence)
    }

    fun clearSegment() {
        Log.d("isNeedToUpdatePolygon", "Clear")
        quickUpdate = true
        segmentLineSequence = null
        lineSequence.clear()
        // The sequence was cleared in place, so the new line string is built on the same, now
        // empty, sequence.
        lineString = geometryFactory.createLineString(lineSequence)
    }

    fun setPolygonUpdateListener(polygoneUpdateListener: PolygoneUpdateListener?) {
        this.polygoneUpdateListener = polygoneUpdateListener
    }

    /**
     * Forwards the movement change to the split strategy and asks it to split; nothing else in
     * this builder reads splitStrategy.
     */
    @Deprecated("")
    fun updateSplitStrategy(moveType: MovementRecognition.MoveType?, turnType: MovementRecognition.TurnType?, recognitionPoint: LatLng?, isSteer: Boolean) {
        splitStrategy.onMovementTypeChanged(moveType, turnType, recognitionPoint, isSteer)
        splitStrategy.split()
    }

    companion object {
        const val DEFAULT_TRACK_SEGMENT_POINTS = 200.toDouble()
        private const val REMAINIG_POINT_FOR_QUICK_POLYGON_UPDATE = 4.toDouble()
    }
}
