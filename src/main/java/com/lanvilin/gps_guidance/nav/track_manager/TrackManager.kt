/*
 * Turns the tractor's recorded track into guidance data: A and B points, a base route between them
 * and a closed area polygon, all exchanged through DataHub. The constructor subscribes to
 * DataHub's request and click streams and marks navigation as started. Each handler records a
 * point or an index into trackSequence (its last index at the time of the event), then builds
 * geometry and sends a result pair keyed by the request uri back through DataHub. The base route
 * needs both A and B indices, the area polygon needs geometry start and end indices, and the B
 * step waits until onCurrentPoint finds the position at least MIN_DISTANCE_TO_A from A.
 */
package com.lanvilin.gps_guidance.nav.track_manager

import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

/**
 * Class TrackManager translates the points of the current track into the A/B points,
 * the base route and the area geometry, and reports them through the DataHub.
 * @param trackSequence is a collection of the points on the
 * current track (where tractor moving on). Just current track, without the base route and
 * the area geometry.
 * @param coverageWidth provides distance between tracks.
 * @param implementOffset provides offset from tractor.
 * @param distanceToImplement provides distance between tractor and implement.
 * @param isReversibleImplement specify implement type.
 */
class TrackManager(
    private val trackSequence: LatLngSequence,
    private val coverageWidth: Double,
    private val implementOffset: Double,
    private val distanceToImplement: Double,
    private val isReversibleImplement: Boolean,
) {
    /**
     * Latest heading from the bearing stream, stored as Double. It stays null until the first
     * value arrives, and only correctAbCoordinate reads it.
     */
    private var currentBearing: Double? = null

    //Current work related
    private var requestMovementStartedUri: String = ""
    /**
     * Set when point B is requested and cleared once onCurrentPoint sees the position at least
     * MIN_DISTANCE_TO_A from point A. While it is false, onCurrentPoint does nothing.
     */
    private var isWaitingForMinDistanceFromA = false

    //Points on the current track(trackSequence)
    private var pointA: Point? = null
    /**
     * Points reported as A/B results. A click stores the last track point, a set event stores the
     * point it carries, and an invalid click stores an empty JTS point created from a null
     * coordinate.
     */
    private var pointB: Point? = null

    //Index in the currentTrack, it is the max index means last point on the current path (trackSequence)
    private var pointGeometryStartIndex: Int = EMPTY_POINT_INDEX
    /**
     * Bounds of the area contour within trackSequence. Start is set on the geometry-started event
     * and end on the end click; end goes back to EMPTY_POINT_INDEX if building fails. clearState
     * resets neither.
     */
    private var pointGeometryEndIndex: Int = EMPTY_POINT_INDEX

    //Index in the current track (trackSequence)
    private var pointAIndex: Int = EMPTY_POINT_INDEX
    /**
     * Set only by the A and B click handlers. Set events and invalid clicks change the points but
     * not these indices, so buildBaseRoute uses the last clicked indices, or throws while either
     * is EMPTY_POINT_INDEX.
     */
    private var pointBIndex: Int = EMPTY_POINT_INDEX

    /**
     * Result of buildBaseRoute, null until built. notifyBaseRoute sends nothing while it is null.
     */
    private var baseRoute: LineString? = null
    /**
     * Closed polygon from buildAreaGeometry, or null if building the polygon failed.
     * notifyGeometryEndResult only sends it when it is non-null.
     */
    private var areaGeometry: Geometry? = null

    /**
     * DataHub is cast to each mediator interface it is used through. A cast fails with
     * ClassCastException at construction if DataHub does not implement that interface.
     */
    private val navigationStateDataReceiver = DataHub as NavigationStateDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val passesBuildingDataObservable = DataHub as PassesBuildingDataObservable
    private val requestResultReceiver = DataHub as PassesBuildingRequestResultDataReceiver
    private val passesBuildingRequestResultDataObservable =
        DataHub as PassesBuildingRequestResultDataObservable
    private val passesBuildingRequestDataObservable =
        DataHub as PassesBuildingRequestDataObservable
    private val bearingObservable = DataHub.observeCurrentBearing()

    /**
     * Holds every subscription made in subscribeToObservables, so clear can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs on construction, so creating a TrackManager both registers every handler and flags
     * navigation as active.
     */
    init {
        subscribeToObservables()
        //Indicate that navigation has started
        navigationStateDataReceiver.receiveIsNavigating(true)
    }

    /**
     * Final teardown. It reports navigation as stopped, clears A/B state and disposes all
     * subscriptions, after which no DataHub event reaches this instance.
     */
    fun clear() {
        reset()
        disposables.dispose()
    }

    /**
     * Stops navigation and clears A/B state but keeps the subscriptions, so the instance still
     * handles later requests.
     */
    fun reset() {
        navigationStateDataReceiver.receiveIsNavigating(false)
        clearState()
    }

    /**
     * Clears what belongs to the A/B pattern: points, indices, the pending movement uri, the
     * distance wait and the base route. Geometry indices and areaGeometry are left as they are.
     */
    private fun clearState() {
        setPointA(null)
        setPointB(null)
        requestMovementStartedUri = ""
        isWaitingForMinDistanceFromA = false
        pointAIndex = EMPTY_POINT_INDEX
        pointBIndex = EMPTY_POINT_INDEX
        baseRoute = null
    }

    private fun subscribeToObservables() {
        // A pattern reset clears state only when the flag is true; false values are filtered out.
        passesBuildingDataObservable.observeIsPatternReset()
            .filter { it }
            .subscribe(
                { clearState() },
                {
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeIsPatternReset()",
                        it
                    )
                }
            )
            .let { disposables.add(it) }

        // Stores the uri of a pending movement request. onMovement answers it once and then blanks
        // it; a newer request replaces one that has not been answered.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestMovementStarted()
                .subscribe(
                    { requestMovementStartedUri = it },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestMovementStarted()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestBaseRoute()
                .subscribe(
                    {
                        // buildBaseRoute throws when an A or B index is missing. The exception is
                        // caught and logged here, so later base route requests are still handled.
                        try {
                            buildBaseRoute()
                            // Sent only after a successful build. If the build throws, no result
                            // is sent for this uri.
                            notifyBaseRoute(it)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(
                                TAG,
                                "TrackManager.buildBaseRoute()",
                                e
                            )
                        }
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestBaseRoute()",
                            it
                        )
                    }
                )
        )

        // A B request does not set B. It starts the distance wait and reports that the distance to
        // A is not yet enough, until onCurrentPoint sees the tractor far enough away.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointB()
                .subscribe(
                    { awaitForMinimalDistanceFromPointA() },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointB()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointASetEvent()
                .subscribe(
                    {
                        // A set event carries (uri, point). The point is stored and reported
                        // without correction, and pointAIndex keeps its old value.
                        setPointA(it.second)
                        notifyPointAResult(it.first, false)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointASetEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointBSetEvent()
                .subscribe(
                    {
                        // As with the A set event, pointB is replaced while pointBIndex keeps its
                        // old value.
                        setPointB(it.second)
                        notifyPointBResult(it.first, false)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointBSetEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observeGeometryStartedResult()
                .subscribe(
                    {
                        // The contour begins at the newest recorded track point. For a track of 5
                        // points the start index becomes 4.
                        pointGeometryStartIndex = trackSequence.lastIndex
                        val point = SpatialUtils.toPoint(trackSequence[pointGeometryStartIndex])
                        passesBuildingDataReceiver.receiveGeometryStartPoint(point)
                    },
                    {
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "passesBuildingRequestResultDataObservable.observeGeometryStartedResult()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointAClickEvent()
                .subscribe(
                    {
                        // A clicked A is the newest track point. Its index is kept for the base
                        // route, and the point goes through correctAbPoint before it is reported,
                        // because isCorrectionNeeded defaults to true.
                        pointAIndex = trackSequence.lastIndex
                        val lastPointOnTrack = SpatialUtils.toPoint(trackSequence[pointAIndex])
                        setPointA(lastPointOnTrack)
                        notifyPointAResult(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointAClickEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observeInvalidPointAClickEvent()
                .subscribe(
                    {
                        // An invalid click stores an empty point with no coordinate rather than
                        // null, so notifyPointAResult still sends a result for the uri.
                        // pointAIndex is not changed.
                        val lastPointOnTrack =  GeometryUtils.defaultFactory.createPoint(null as Coordinate?)
                        setPointA(lastPointOnTrack)
                        notifyPointAResult(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointA_ClickEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointBClickEvent()
                .subscribe(
                    {
                        // Same as the A click: the newest track index becomes pointBIndex and its
                        // point is reported for the uri.
                        pointBIndex = trackSequence.lastIndex
                        val lastPointOnTrack = SpatialUtils.toPoint(trackSequence[pointBIndex])
                        setPointB(lastPointOnTrack)
                        notifyPointBResult(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointBClickEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observeInvalidPointBClickEvent()
                .subscribe(
                    {
                        // As with an invalid A click, an empty point is stored and reported and
                        // pointBIndex is left as it was.
                        val lastPointOnTrack =  GeometryUtils.defaultFactory.createPoint(null as Coordinate?)
                        setPointB(lastPointOnTrack)
                        notifyPointBResult(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointB_ClickEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observeGeometryEndClickEvent()
                .subscribe(
                    {
                        // The end index is taken before building, since buildAreaGeometry reads
                        // it. For example, a start of 10 and a track of 25 points give the slice
                        // 10 to 24.
                        pointGeometryEndIndex = trackSequence.lastIndex
                        // Any failure here is logged and the end index is reset, so a new end
                        // click is needed. The subscription itself survives because the exception
                        // is caught.
                        try {
                            buildAreaGeometry()
                            notifyGeometryEndResult(it)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(
                                TAG,
                                "TrackManager.buildAreaGeometry()",
                                e
                            )
                            pointGeometryEndIndex = EMPTY_POINT_INDEX
                        }
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observeGeometryEndClickEvent()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            bearingObservable.subscribe {
                Log.d("AResult", it.toString())
                // Bearing values are converted to Double and only stored here; they take effect
                // when correctAbCoordinate reads them.
                currentBearing = it.toDouble()
            }
        )
    }

    /**
     * Called from outside as the tractor moves. It answers a pending movement request once with
     * (uri, true), and returns at once when no uri is pending (blank).
     */
    fun onMovement() {
        if (requestMovementStartedUri.isBlank()) return

        requestResultReceiver.receiveMovementStartedEvent(Pair(requestMovementStartedUri, true))
        requestMovementStartedUri = ""
    }

    private fun awaitForMinimalDistanceFromPointA() {
        // onCurrentPoint checks this flag on each position, so the wait lasts until enough
        // distance is reached or clearState clears it.
        isWaitingForMinDistanceFromA = true
        passesBuildingDataReceiver.receiveIsEnoughDistanceToA(false)
    }

    private fun setPointA(point: Point?) {
        pointA = point
    }

    private fun setPointB(point: Point?) {
        pointB = point
    }

    /**
     * The base route is the part of the track from pointAIndex to pointBIndex.
     * For a non-reversible implement with an offset it is displaced by that offset.
     */
    private fun buildBaseRoute() {
        // Both indices must come from click events. The exception is caught in the base route
        // handler, which then sends nothing.
        if (pointAIndex == EMPTY_POINT_INDEX) throw IllegalStateException("Undefined pointAIndex in TrackManager")
        if (pointBIndex == EMPTY_POINT_INDEX) throw IllegalStateException("Undefined pointBIndex in TrackManager")

        // subList's end is exclusive, hence pointBIndex + 1. With A at 3 and B at 7, the route
        // holds the 5 track points 3 to 7, copied into a new LinkedList.
        val routeLatLngSequence = LatLngSequence(LinkedList(trackSequence.subList(pointAIndex, pointBIndex + 1)))
        val tractorRoute = GeometryUtils.defaultFactory.createLineString(routeLatLngSequence)

        var baseRouteCandidate = tractorRoute

        // Only a non-reversible implement with a side offset gets a displaced route. A reversible
        // implement, or a zero offset, keeps the tractor's own path.
        if (implementOffset != 0.0 && !isReversibleImplement) {
            baseRouteCandidate = makeImplementRoute(tractorRoute)
        }

        baseRoute = baseRouteCandidate
    }

    private fun makeImplementRoute(tractorRoute: LineString): LineString {
        // The route is simplified before displacement. The sign of implementOffset chooses the
        // side (+1 for positive, -1 otherwise) and its absolute value the distance, so -1.5 gives
        // side -1 and distance 1.5.
        val simpleTractorRoute = GeometryUtils.simplify(tractorRoute) as LineString

        val side = if (implementOffset > 0) +1 else -1
        val displacementParameters = DisplacementParameters(
            simpleTractorRoute,
            0.0,
            side,
            Math.abs(implementOffset)
        )
        val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
        var displacedLine: LineString

        // A failure of the displacer, or a result rejected by GeometryUtils.isLineAcceptable,
        // falls back to the undisplaced tractor route.
        try {
            displacedLine = geometryDisplacer.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            return tractorRoute
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) return tractorRoute
        // A displaced line that crosses itself (not simple in the JTS sense) has its loops removed
        // by the loop solver.
        if (!displacedLine.isSimple) {
            val loopSolver = LoopSolverFactory.getLoopSolver(displacedLine)
            displacedLine = loopSolver
                .solve(displacedLine, LoopBehaviorRemoveInComplexLine())
        }
        return displacedLine
    }

    /**
     * The area geometry is a contour of the track from the geometry start point to the geometry end point.
     * If the end point is not equal to the start point, the start point is added to close the contour.
     * Then the contour is displaced by half of the coverage width (corrected by the implement offset)
     * towards the side given by its centroid.
     */
    private fun buildAreaGeometry() {
        // Both geometry indices must be set. The exception is caught in the end-click handler,
        // which resets the end index.
        if (pointGeometryStartIndex == EMPTY_POINT_INDEX) throw IllegalStateException("Undefined pointGeometryStartIndex in TrackManager")
        if (pointGeometryEndIndex == EMPTY_POINT_INDEX) throw IllegalStateException("Undefined pointGeometryEndIndex in TrackManager")

        val geometryLatLngSequence = LatLngSequence(
            LinkedList(trackSequence.subList(pointGeometryStartIndex, pointGeometryEndIndex + 1))
        )

        // Self intersection
        if (geometryLatLngSequence.size >= 3) {
            val pbSequenceOriginal = com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence()
            val pbSequenceAdditional = com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence()
            pbSequenceOriginal.addAll(geometryLatLngSequence)
            pbSequenceAdditional.addAll(geometryLatLngSequence)
            GeometryUtils.almostClose(pbSequenceAdditional)

            val checkLineStringOriginal = GeometryUtils.defaultFactory.createLineString(pbSequenceOriginal)
            val checkLineStringAdditional = GeometryUtils.defaultFactory.createLineString(pbSequenceAdditional)

            // If the open track is simple but its almost-closed copy crosses itself, the track is
            // simplified and findClosestPointOnLine's result for its last point is appended.
            if (checkLineStringOriginal.isSimple && !checkLineStringAdditional.isSimple) {
                val simplifiedLineString = GeometryUtils.simplify(
                    checkLineStringOriginal,
                    GeometryUtils.simplificationDistanceTolerance
                ) as LineString
                val simplifiedLatLngSequence = simplifiedLineString.coordinateSequence
                pbSequenceOriginal.clear()
                pbSequenceOriginal.addAll(SpatialUtils.toLatLngSequence(simplifiedLatLngSequence.toCoordinateArray()))

                val lastPointInPbSequence = pbSequenceOriginal[pbSequenceOriginal.size - 1]
                val closestPoint = GeometryUtils.findClosestPointOnLine(lastPointInPbSequence, pbSequenceOriginal)
                pbSequenceOriginal.add(closestPoint)
            }
            // Whichever branch ran, the working sequence is replaced by the ring that
            // GeometryUtils.getInnerRing derives from the original sequence.
            geometryLatLngSequence.clear()
            geometryLatLngSequence.addAll(GeometryUtils.getInnerRing(pbSequenceOriginal))
        }

        // Closes the ring by repeating the first point when the ends differ, since a JTS polygon
        // shell must start and end on the same coordinate.
        if (geometryLatLngSequence[0] != geometryLatLngSequence[geometryLatLngSequence.size - 1]) {
            geometryLatLngSequence.add(geometryLatLngSequence[0])
        }

        // A failed polygon build or simplify is logged and leaves areaGeometry null.
        // displaceAreaGeometry then does nothing, and no area result is sent.
        areaGeometry = try {
            GeometryUtils.simplify(
                GeometryUtils.defaultFactory.createPolygon(geometryLatLngSequence),
                GeometryUtils.simplificationDistanceTolerance
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(
                TAG,
                "TrackManager.buildAreaGeometry(): simplify(geometryLatLngSequence)",
                e
            )
            null
        }

        displaceAreaGeometry()
    }

    /**
     * Displaces the area geometry by half of the coverage width and removes loops from the result.
     */
    private fun displaceAreaGeometry() {
        // With a zero coverage width, the polygon is kept undisplaced.
        if (coverageWidth == 0.0) return
        areaGeometry?.let { geometry ->
            val side =
                GeometryUtils.detectCentroidSide(geometry)
            // Half the coverage width, shifted by the implement offset toward the centroid side.
            // Width 6, offset 0.5 and side -1 give 3 - 0.5 = 2.5.
            val distance = coverageWidth / 2 + side * implementOffset
            val displacementParameters = DisplacementParameters(
                GeometryUtils.defaultFactory.createLineString(geometry.coordinates), 0.0, side, distance, false
            )
            var coordinates: LatLngSequence = (GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
                .displace(displacementParameters) as LineString).coordinateSequence as LatLngSequence
            // The displaced line is closed again before the simple check, so the ring behavior of
            // the loop solver works on a closed line.
            if (coordinates[0] != coordinates[coordinates.size - 1]) coordinates.add(coordinates[0])
            val correctPolygon = GeometryUtils.defaultFactory.createLineString(coordinates)
            if (!correctPolygon.isSimple) {
                coordinates = LoopSolverFactory.getLoopSolver(correctPolygon)
                    .solve(correctPolygon, LoopBehaviorRemoveInRing())
                    .coordinateSequence as LatLngSequence
            }
            // Unlike the build step, an exception here is not caught locally; it reaches the
            // end-click handler, which logs it and resets the end index.
            areaGeometry = GeometryUtils.defaultFactory.createPolygon(coordinates)
        }
    }

    /**
     * Sends (uri, point) only when the point is non-null. Correction applies on click events,
     * while set events pass false.
     */
    private fun notifyPointAResult(uri: String, isCorrectionNeeded: Boolean = true) {
        var correctedPoint = pointA

        if (isCorrectionNeeded) {
            correctedPoint = correctAbPoint(pointA)
        }

        correctedPoint?.let {
            requestResultReceiver.receivePointAResultValue(Pair(uri, it))
        }
    }

    private fun notifyPointBResult(uri: String, isCorrectionNeeded: Boolean = true) {
        var correctedPoint = pointB

        if (isCorrectionNeeded) {
            correctedPoint = correctAbPoint(pointB)
        }
        correctedPoint?.let {
            requestResultReceiver.receivePointBResultValue(Pair(uri, it))
        }
    }

    /**
     * Returns the point unchanged, so corrected and raw points are the same.
     */
    private fun correctAbPoint(tractorPoint: Point?): Point? {
        return tractorPoint
    }

    /**
     * Moves a coordinate from the tractor to the implement: first backward along the heading by
     * distanceToImplement, then sideways by the offset. A bearing of 30 gives 210 for the backward
     * step, and 120 (positive offset) or 300 (negative) for the side step. A bearing must have
     * arrived before this runs whenever either distance is non-zero.
     */
    private fun correctAbCoordinate(coordinate: Coordinate?): Coordinate? {
        if (coordinate == null) return null
        var result = Coordinate(coordinate)

        if (distanceToImplement != 0.0) {
            val tractorToImplementBearing =
                Utils.normalizeAngle360(currentBearing!! + REVERSE_BEARING_CORRECTION).toDouble()
            result = GeometryUtils.displaceCoordinatePrecisely(
                result,
                tractorToImplementBearing,
                this.distanceToImplement
            )
        }

        if (implementOffset != 0.0) {
            val sideCoefficient = if (implementOffset > 0) +1 else -1
            val implementOffsetAzimuth = Utils.normalizeAngle360(
                currentBearing!! + sideCoefficient * PERPENDICULAR_BEARING_CORRECTION
            ).toDouble()
            result = GeometryUtils.displaceCoordinatePrecisely(
                result,
                implementOffsetAzimuth,
                Math.abs(implementOffset)
            )
        }

        return result
    }

    private fun notifyBaseRoute(uri: String) {
        baseRoute?.let {
            requestResultReceiver.receiveBaseRouteValue(Pair(uri, it))
        }
    }

    private fun notifyGeometryEndResult(uri: String) {
        areaGeometry?.let {
            requestResultReceiver.receiveAreaGeometryEvent(Pair(uri, it))
        }
    }

    /**
     * While point B is requested, reports how far the current point still has to move
     * away from point A (MIN_DISTANCE_TO_A) until it is far enough.
     */
    fun onCurrentPoint(currentPoint: LatLng) {
        // Ignored unless a B request is pending and point A exists.
        if (!isWaitingForMinDistanceFromA) return
        if (pointA == null) return

        // Below MIN_DISTANCE_TO_A it reports the distance still to go, so a position 6.5 away
        // gives (3.5, false). At 10 or more it ends the wait and reports the distance to A as
        // enough, and (0.0, true) for B.
        if (Utils.distanceBetween(pointA!!.coordinate, SpatialUtils.toPoint(currentPoint).coordinate) < MIN_DISTANCE_TO_A)
            passesBuildingDataReceiver.receiveIsEnoughDistanceToB(
                Pair(
                    MIN_DISTANCE_TO_A - Utils.distanceBetween(
                        pointA!!.coordinate,
                        SpatialUtils.toPoint(currentPoint).coordinate
                    ),
                    false
                )
            )
        else {
            isWaitingForMinDistanceFromA = false
            passesBuildingDataReceiver.receiveIsEnoughDistanceToA(true)
            passesBuildingDataReceiver.receiveIsEnoughDistanceToB(Pair(0.0, true))
        }
    }

    /**
     * MIN_DISTANCE_TO_A is compared with Utils.distanceBetween results in the same units. The two
     * corrections are degree offsets added to the heading before normalizeAngle360.
     */
    companion object {
        const val TAG = "TrackManager"
        const val EMPTY_POINT_INDEX = -1
        const val MIN_DISTANCE_TO_A = 10.0
        const val PERPENDICULAR_BEARING_CORRECTION = 90.0
        const val REVERSE_BEARING_CORRECTION = 180.0
    }
}
