/*
 * Streams the points of a route to a steering device in windows of at most BUFFER_SIZE points,
 * refilling them as the device reports free buffer space. prepareDataForSteering picks the travel
 * direction and the starting index from the current position and builds the first window into
 * internalCurveState. prepareForSteeringStateUpload then uploads that window.
 * afterSteeringStateUploaded(true) starts a collector that sends further windows, throttled by
 * lastSendPointTime. Open routes advance by index from the last sent point, while closed (ring)
 * routes wrap around and drop points already held in sentRingBuffer. The position and bearing
 * observers write currentPosition and currentBearing, which both paths read, and clearRoteInfo
 * cancels the jobs and drops the state.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveABCurveBufferCapacity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentPositionUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.utils.removeAtSafety
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.LinkedList

/**
 * Extends RouteStrategy, whose repository and coroutine scope this class uses for uploads and for
 * every observer it launches.
 */
class ABCurveStrategy(
    repository: AsbSteeringStateRepository,
    val observeABCurveBufferInfoUseCase: ObserveABCurveBufferCapacity,
    val observeCurrentPositionUseCase: ObserveCurrentPositionUseCase,
    val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase
) : RouteStrategy(repository){

    companion object{
        /**
         * Open-route refills start once the device holds at most this many points (10 or more
         * free). Ring refills start once at least this many points are free, and a ring refill
         * requests this many points.
         */
        const val BUFFER_THRESHOLD = 39
        /**
         * Capacity of the device's point buffer. Both the first window and the free-point
         * arithmetic are based on it.
         */
        const val BUFFER_SIZE = 49
        /**
         * Fewest points a window may hold. Windows near the route end are sized so that the final
         * one still holds this many points.
         */
        const val MINIMUM_ALLOWED_INITIAL_POINTS = 3
        /**
         * On a ring refill, the new window starts this many indices past the segment the vehicle
         * is on.
         */
        const val BUFFER_RING_INDEX_SKIP = 10
        /**
         * Least gap in milliseconds between two sends, checked against lastSendPointTime.
         */
        const val MIN_TIME_BETWEEN_CURVE_SEND = 2000 // ms
        /**
         * Count of entries from the previous ring window that are appended to a newly sent ring
         * window, so the next de-duplication also skips them.
         */
        const val BUFFER_RING_OVERLAP = 5
        const val TAG = "StrategyTAG"
    }

    /**
     * Collector of device free-point reports. It is replaced on each afterSteeringStateUploaded
     * call and cancelled in clearRoteInfo.
     */
    private var observeBufferInfoJob: Job? = null
    private var observeCurrentPositionJob: Job? = null
    private var observeBearingJob: Job? = null
    /**
     * Route, direction, last sent window and the index where the next open-route refill continues.
     * Refills and uploads depend on it being non-null.
     */
    internal var internalCurveState: InternalCurveState? = null
    /**
     * Latest observed position. A failed position result sets it back to null, and the ring path
     * skips its work while it is null.
     */
    private var currentPosition: Coordinate? = null
    private var sendPointsJob: Job? = null
    /**
     * Latest bearing. A failed bearing result keeps the previous value.
     */
    private var currentBearing = 0.0f
    /**
     * Starts at construction time, so no refill can happen within MIN_TIME_BETWEEN_CURVE_SEND of
     * creating the strategy.
     */
    internal var lastSendPointTime = (Calendar.getInstance().timeInMillis)
    private val curveIndexToIterate = LinkedList<Int>()
    private var isRouteRing = false
    /**
     * Cleared on each fresh preparation and set to the segment index after each ring send.
     */
    private var lastRingClosedIndex: Int? = null
    /**
     * Points of the last ring window plus its overlap entries. New ring windows drop any point
     * whose coordinate is found here.
     */
    private var sentRingBuffer: List<ABCurvePointEntity> = mutableListOf()
    /**
     * Told about each window sent, and about each ring refill before it is built.
     */
    var bufferFrePointListenner : BufferFrePointListener? =null

    init {
        initNavigationObservers()
    }

    /**
     * Requires at least three coordinates, which matches MINIMUM_ALLOWED_INITIAL_POINTS.
     */
    override fun canHandleRoute(route: LineString): Boolean {
        return route.coordinates.size > 2
    }

    /**
     * Builds the first window and stores it in internalCurveState, without uploading it. It
     * returns the window's coordinates, or null only if no state was stored.
     */
    override fun prepareDataForSteering(
        state: ObserveCurrentRouteUseCase.DetectedRouteState,
        bearing: Float
    ): List<Coordinate>? {
        // clearRoteInfo nulls this job, so observers are restarted here when a route is prepared
        // again after clearing.
        if (observeCurrentPositionJob==null){
            initNavigationObservers()
        }

        isRouteRing = state.currentRoute.isClosed
        currentBearing = bearing
        // Prefers the observed position over the location carried in the state.
        val projectionLocation = if (currentPosition == null) state.currentUserLocation else currentPosition!!
        val closestSegment = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            projectionLocation,
            state.currentRoute,
            true
        )
        val segmentLine = (closestSegment.segment.toGeometry(state.currentRoute.factory))
        val directionLocation = if (currentPosition == null) state.currentUserLocation else currentPosition!!
        val direction = calculateCurrentDirection(segmentLine, directionLocation, bearing)
        // Forward travel starts at the closest segment's index, while backward travel starts one
        // index further, at the other end of that segment.
        val initialPointIndex = if (direction == RouteDirection.FORWARD)
            closestSegment.closestSegmentIndex
        else
            (closestSegment.closestSegmentIndex + 1)

        curveIndexToIterate.clear()

        // As in a refill: when only 1 or 2 points would remain ahead, fewer are asked for, so the
        // next refill still holds 3 points and ends with the last point.
        val remainingAfterInitial = if (direction == RouteDirection.FORWARD)
            state.currentRoute.coordinates.size - (initialPointIndex + BUFFER_SIZE)
        else
            initialPointIndex + 1 - BUFFER_SIZE
        // Example: a 60-point route, going forward from index 10, gives 60 - 59 = 1 point left
        // over, so 47 points are requested (indices 10..56), leaving 57, 58 and 59 for the last
        // refill.
        val initialRequestedQuantity = if (remainingAfterInitial in 1 until MINIMUM_ALLOWED_INITIAL_POINTS)
            BUFFER_SIZE - MINIMUM_ALLOWED_INITIAL_POINTS + remainingAfterInitial
        else
            BUFFER_SIZE
        // A ring window always asks for the full BUFFER_SIZE and wraps past the route's end. An
        // open window stops at the route's end.
        var curvePoints = if (!isRouteRing){
            getPoints(
                initialPointIndex = initialPointIndex,
                route = state.currentRoute,
                direction = direction,
                requestedQuantity = initialRequestedQuantity,
                excludeInitialPoint = false
            )
        }else{
            getPointsRing_v2(
                initialPointIndex = initialPointIndex,
                requestedQuantity = BUFFER_SIZE,
                direction = direction,
                route = state.currentRoute
            )
        }

        var pointsBuffer =  curvePoints.coordinates
        var resultIndex = curvePoints.lastIndex

        //slide initial points
        sentRingBuffer=curvePoints.coordinates
        // Near the route's end the window may hold fewer than three points. The missing ones are
        // then taken from behind the start, reversed into travel order and put in front.
        if (pointsBuffer.size < MINIMUM_ALLOWED_INITIAL_POINTS) {
            val requestedAdditionalPointsQuantity = MINIMUM_ALLOWED_INITIAL_POINTS - pointsBuffer.size
            val additionalCurvePoints = getPoints(
                initialPointIndex = initialPointIndex,
                route = state.currentRoute,
                direction = direction.opposite(),
                requestedQuantity = requestedAdditionalPointsQuantity,
                excludeInitialPoint = true
            )
            val additionalPoints = additionalCurvePoints.coordinates.reversed()
            if (additionalPoints.isNotEmpty())
                pointsBuffer.addAll(0, additionalPoints)

            resultIndex = additionalCurvePoints.lastIndex
        }

        // resultIndex becomes the index that the first refill continues from.
        internalCurveState = InternalCurveState(
            route = state.currentRoute,
            direction = direction,
            pointsBuffer = pointsBuffer,
            initialPointIndex = resultIndex
        )
        /**
         * RINGROAD RECONISE
         * remove if previous use
         */
        lastRingClosedIndex = null


        // The listener receives the same list that is stored as the state's buffer.
        bufferFrePointListenner?.onASBCurveSend(internalCurveState?.pointsBuffer)
        return internalCurveState?.pointsBuffer?.map { it.coordinate }
    }

    /**
     * Each use case is invoked with Unit before its observe() flow is collected in the parent's
     * scope. The jobs are kept so that clearRoteInfo can cancel them.
     */
    private fun initNavigationObservers() {
        observeCurrentBearingUseCase(Unit)
        observeCurrentPositionUseCase(Unit)
        observeCurrentPositionJob = observeCurrentPositionUseCase.observe().onEach {
            currentPosition = it.getOrNull()
        }.launchIn(scope)

        observeBearingJob = observeCurrentBearingUseCase.observe().onEach {
            currentBearing = it.getOrNull() ?: return@onEach
        }.launchIn(scope)
    }

    /**
     * Must follow prepareDataForSteering. It fails when no state exists or the window is empty,
     * and otherwise returns the repository's upload result mapped to true.
     */
    override suspend fun prepareForSteeringStateUpload(): Result<Boolean> {
        if (internalCurveState == null){
            return failure(IllegalStateException("Trying to steer ABCurve when internal state is null"))
        }
        val initialPoints = internalCurveState!!.pointsBuffer
        if (initialPoints.isNotEmpty()) {
            Log.d(TAG, "preparing tio upload points: ${initialPoints.joinToString(",")}")
            return repository.putABCurvePoints(initialPoints)
                .fold(
                    onSuccess = {
                        Result.success(true)
                    },
                    onFailure = {
                        Result.failure(it)
                    }
                )
        } else {
            return failure(IllegalStateException("Failed to calculate initial points for state: $internalCurveState"))
        }
    }

    /**
     * Cancelling first keeps at most one buffer collector running. When steering stops, nothing
     * more is sent.
     */
    override fun afterSteeringStateUploaded(isSteering: Boolean) {
        observeBufferInfoJob?.cancel()
        if (!isSteering) return
        observeABCurveBufferInfoUseCase(Unit)
        observeBufferInfoJob = observeABCurveBufferInfoUseCase.observe()
            .onEach { invoke ->
                val bufferFreePoints = invoke.getOrNull() ?: return@onEach
                val curveState = internalCurveState ?: return@onEach
                // Example: 12 free points means 37 are still queued, which is at most 39, so an
                // open-route refill is allowed.
                val bufferSize = BUFFER_SIZE - bufferFreePoints // points already in the buffer
                val isPointsLessThanThreshold = bufferSize <= BUFFER_THRESHOLD
                val isValidForNormalRouteSending = isPointsLessThanThreshold || isRouteRing
                // Open-route sends run in sendPointsJob, so a new refill waits until the previous
                // one has finished.
                val isOldSendPointsJobNotActive = sendPointsJob?.isActive != true
                val isValidPointsList = curveState.pointsBuffer.isNotEmpty()
                val isTimeToSendPoints =
                    Calendar.getInstance().timeInMillis - lastSendPointTime > MIN_TIME_BETWEEN_CURVE_SEND
                /**
                 * ROUTE IS NOT RING ROAD
                 */
                if (isValidForNormalRouteSending && isOldSendPointsJobNotActive && isValidPointsList && !isRouteRing) {

                    // lastSendPointTime is set before the upload, so a failed upload also waits
                    // out the full interval. The state is only advanced on success, so the next
                    // attempt restarts from the same index.
                    if (isTimeToSendPoints) {
                        sendPointsJob = scope.launch {
                            // determine total points remains to be sent
                            val readyPointsToSendQuantity =
                                if (curveState.direction == RouteDirection.FORWARD) {
                                    // Counts the route points left after the next refill, which
                                    // starts right after the last sent index.
                                    curveState.route.coordinates.size - (curveState.initialPointIndex + bufferFreePoints + 1)
                                } else {
                                    curveState.initialPointIndex - bufferFreePoints
                                }
                            // when only 1 or 2 points remain, shrink the request accordingly
                            val requestedQuantity =
                                if (readyPointsToSendQuantity >= 1 && readyPointsToSendQuantity <= 2) {
                                    // Example: a 60-point route with last sent index 46 and 12
                                    // free gives 60 - 59 = 1, so 10 points (47..56) are sent,
                                    // leaving three for the final refill. Going backward from
                                    // index 12 with 10 free gives 2, so 9 points (11..3) are sent,
                                    // leaving 2, 1 and 0.
                                    bufferFreePoints - MINIMUM_ALLOWED_INITIAL_POINTS + readyPointsToSendQuantity
                                } else {
                                    bufferFreePoints
                                }
                            val pointsBuffer = getPoints(
                                initialPointIndex = curveState.initialPointIndex,
                                route = curveState.route,
                                direction = curveState.direction,
                                requestedQuantity = requestedQuantity,
                            )
                            val newPointsBuffer = pointsBuffer.coordinates
                            // A final window shorter than three points is never sent, and the
                            // state stays where it was.
                            if (newPointsBuffer.size >= MINIMUM_ALLOWED_INITIAL_POINTS) {
                                bufferFrePointListenner?.onASBCurveSend(newPointsBuffer)
                                lastSendPointTime=Calendar.getInstance().timeInMillis
                                repository.putABCurvePoints(newPointsBuffer).onSuccess {
                                    internalCurveState = curveState.copy(
                                        pointsBuffer = newPointsBuffer,
                                        initialPointIndex = pointsBuffer.lastIndex,
                                    )
                                }.onFailure {
                                    Log.e("bufferFreePoints_ERROR",it.toString())
                                }
                            }

                        }
                    }
                    return@onEach
                }

                /**
                 * ROUTE IS RING ROAD
                 */
                val route = currentPosition ?:return@onEach
                // Ring sends run inline in this collector rather than in sendPointsJob, throttled
                // only by time.
                if (isOldSendPointsJobNotActive && isTimeToSendPoints && isRouteRing){
                    // The closest point on the route is matched against each segment in order. The
                    // first segment that contains it gives indexx, which stays 0 if none does.
                    val closesPrecisePointOnLine = GeometryUtils.findClosestPrecisePointOnLine(route  , internalCurveState!!.route.coordinateSequence)
                    /**
                     * ROUTE IS RING ROAD
                     * determine index of closes route line segment to current user position
                     */
                    val routeIndexPointsList = internalCurveState!!.route.coordinateSequence.toCoordinateArray()
                    // Direction is recalculated from the current position and bearing, so a ring
                    // window follows the vehicle even if it has turned around.
                    val closestSegment = GeometryUtils.findPointProjectionToLineAndClosestSegment(
                        route,
                        curveState.route,
                        true
                    )
                    val segmentLine = (closestSegment.segment.toGeometry(curveState.route.factory))
                    val direction = calculateCurrentDirection(segmentLine, route, currentBearing)
                    var indexx =0
                    for ( i in 0 .. routeIndexPointsList.size-2){
                        if (GeometryUtils.isPointOnSegment(closesPrecisePointOnLine,routeIndexPointsList[i],routeIndexPointsList[i+1])){
                            indexx= i
                            break
                        }
                    }

                    // A ring refill needs 39 or more free points, meaning the device holds at most
                    // 10.
                    if (bufferFreePoints >= BUFFER_THRESHOLD) {
                        bufferFrePointListenner?.onCurveLastPointReach()
                        // The window starts BUFFER_RING_INDEX_SKIP indices past indexx, so it
                        // continues ahead of the points the device still holds.
                        val pointsRing = getPointsRing_v2(
                            initialPointIndex = indexx,
                            requestedQuantity = BUFFER_THRESHOLD,
                            direction = direction,
                            )
                        // Each previously sent coordinate removes at most one equal point from the
                        // new window.
                        sentRingBuffer.forEach {  item->
                            pointsRing.coordinates.firstOrNull { pointsRingItem-> pointsRingItem.coordinate == item.coordinate }?.let { foundItem->
                                pointsRing.coordinates.remove(foundItem)

                            }
                        }
                        // The time and index are recorded before the upload, so a failed upload is
                        // also throttled.
                        if (pointsRing.coordinates.size>=2){
                            lastSendPointTime=Calendar.getInstance().timeInMillis
                            lastRingClosedIndex=indexx
                            repository.putABCurvePoints(pointsRing.coordinates).onSuccess {
                                bufferFrePointListenner?.onASBCurveSend(pointsRing.coordinates)
                                // After a successful upload, the five entries just before the
                                // previous window's last entry are appended. These entries go into
                                // sentRingBuffer and the state but were not uploaded in this send.
                                pointsRing.coordinates.addAll(sentRingBuffer.subList(sentRingBuffer.lastIndex-BUFFER_RING_OVERLAP,sentRingBuffer.lastIndex))
                                sentRingBuffer=pointsRing.coordinates
                                internalCurveState = curveState.copy(
                                    pointsBuffer = pointsRing.coordinates,
                                    initialPointIndex = indexx
                                )
                            }.onFailure {
                                Log.e(TAG,it.toString())
                            }
                        }
                    }
                }
            }.launchIn(scope)
    }

    /**
     * Takes up to requestedQuantity consecutive points in the given direction, never wrapping. It
     * returns them together with the index of the last point taken, or an empty list with
     * initialPointIndex when the start index is out of range.
     */
    private fun getPoints(
        initialPointIndex: Int,
        route: LineString,
        direction: RouteDirection,
        requestedQuantity: Int,
        excludeInitialPoint: Boolean = true,
        ): CurvePoints {
        val coordinates = route.coordinates
        var newCoordinates: MutableList<ABCurvePointEntity> = mutableListOf()
        // With excludeInitialPoint the walk starts one step past initialPointIndex. For backward
        // travel only a negative start is rejected.
        val startIndex = (if (direction == RouteDirection.FORWARD) (excludeInitialPoint.asInt() + initialPointIndex)
        else (initialPointIndex - excludeInitialPoint.asInt())).let { startIndex ->
            val isIndexValid =
                if (direction == RouteDirection.FORWARD) startIndex < coordinates.size && startIndex >= 0 else startIndex >= 0
            (startIndex.takeIf { isIndexValid } ?: return@let null)
        } ?: return CurvePoints(initialPointIndex, mutableListOf())
        var indexToIterate = startIndex
        if (direction == RouteDirection.FORWARD) {
            while (indexToIterate < coordinates.size && newCoordinates.size < requestedQuantity) {
                newCoordinates.add(ABCurvePointEntity(coordinates[indexToIterate]))
                indexToIterate++
            }
            // Undoes the final step so the index points at the last point added.
            indexToIterate--
        } else {
            while (indexToIterate >= 0 && newCoordinates.size < requestedQuantity) {
                newCoordinates.add(ABCurvePointEntity(coordinates[indexToIterate]))
                indexToIterate--
            }
            indexToIterate++
        }

        // A short result means the route's end was reached, so the last point is replaced by a
        // copy flagged isLastCoordinate. Example: 60 points, forward from index 20, 49 requested
        // gives 40 points (20..59), with 59 flagged.
        if (newCoordinates.size != requestedQuantity){
            val copy = newCoordinates.last().copy(isLastCoordinate = true)
            newCoordinates.removeAtSafety(newCoordinates.lastIndex)
            newCoordinates.add(copy)
        }

        return CurvePoints(indexToIterate, newCoordinates)
    }

    /**
     * Ignores initialPointIndex when walking. It always starts at the first coordinate going
     * forward, or the last going backward, and may drop the first point taken.
     */
    @Deprecated("Use getPointsRing_v2")
    private fun getPointsRing(
        initialPointIndex: Int,
        requestedQuantity: Int,
        direction: RouteDirection,
        removeFirstPoint: Boolean = true
    ): CurvePoints {
        var newCoordinates: MutableList<ABCurvePointEntity> = LinkedList()
        val routePointsList = internalCurveState!!.route.coordinateSequence.toCoordinateArray()
        if (direction == RouteDirection.FORWARD) {
            var indexToIterate =  0
            while (indexToIterate < routePointsList.size) {
                newCoordinates.add(ABCurvePointEntity(routePointsList[indexToIterate]))
                if (newCoordinates.size==requestedQuantity){
                    break
                }
                indexToIterate++
            }
        } else {
            var indexToIterate = routePointsList.lastIndex
            while (indexToIterate >= 0) {
                newCoordinates.add(ABCurvePointEntity(routePointsList[indexToIterate]))
                if (newCoordinates.size==requestedQuantity){
                    break
                }
                indexToIterate--
            }
        }
        if (removeFirstPoint){
            newCoordinates.removeAt(0)
        }
        return CurvePoints(initialPointIndex, newCoordinates)
    }

    /**
     * Takes exactly requestedQuantity points, wrapping from one end of the route to the other. It
     * returns them with the unchanged initialPointIndex. It reads the passed route, or else the
     * stored state's route.
     */
    private fun getPointsRing_v2(
        initialPointIndex: Int,
        requestedQuantity: Int,
        direction: RouteDirection,
        route: LineString? = null,
    ): CurvePoints {
        // Without a route argument, internalCurveState must already be set.
        val routePointsList = route?.coordinateSequence?.toCoordinateArray()?: internalCurveState!!.route.coordinateSequence.toCoordinateArray()
        var newCoordinates: MutableList<ABCurvePointEntity> = LinkedList()
        var indexToIterate = initialPointIndex
        // When needed to slide buffer with close  ring road
        // here we determine indexed when route point sent in previous buffer and dont need add  to current buffer
        // witch shall bee slid to form ring route
        when(requestedQuantity){
            BUFFER_THRESHOLD->{
                /**
                 * RINGROAD RECONISE
                 * para initialPointIndex default use case is low than routePointsList.size
                 * rider current position may be at the finish route area and if initial point index is
                 * close to routePointList.size then leapIndex may exceed it and valueByIndex generate error
                 */
                if (direction == RouteDirection.FORWARD){
                    // Only a request of exactly BUFFER_THRESHOLD (a ring refill) jumps ahead. The
                    // jump is clamped to the last index going forward and to 0 going backward.
                    if (routePointsList.lastIndex>initialPointIndex+ BUFFER_RING_INDEX_SKIP)
                        indexToIterate = initialPointIndex+ BUFFER_RING_INDEX_SKIP
                    else
                        indexToIterate= routePointsList.lastIndex
                }
                if (direction == RouteDirection.BACKWARD){
                    indexToIterate = if (initialPointIndex- BUFFER_RING_INDEX_SKIP>0) initialPointIndex- BUFFER_RING_INDEX_SKIP else 0
                }
            }
        }
        // Example: 100 points going forward from 80 with 39 requested starts at 90 and takes
        // 90..98. It skips 99 and wraps to take 0..29.
        while (newCoordinates.size<requestedQuantity) {
            // Once the list has points, the last index going forward or index 0 going backward is
            // passed over without being added. The loop still advances, so the route needs more
            // than one index to finish.
            val needToSkip =(if (newCoordinates.isNotEmpty())
                ((direction == RouteDirection.FORWARD && indexToIterate==routePointsList.lastIndex)||( direction == RouteDirection.BACKWARD && indexToIterate == 0)) else false)
            if (!needToSkip)
                    newCoordinates.add(ABCurvePointEntity(routePointsList[indexToIterate]))
            val leapIndex = if (direction != RouteDirection.FORWARD) -1 else 1
            indexToIterate+= leapIndex
            // Stepping past either end wraps to the other end.
            if (direction == RouteDirection.FORWARD && indexToIterate==routePointsList.size){
                indexToIterate=0
            }
            if (direction == RouteDirection.BACKWARD && indexToIterate<0){
                indexToIterate=routePointsList.lastIndex
            }
        }
        return CurvePoints(initialPointIndex, newCoordinates)
    }

    /**
     * Route, travel direction, last window sent, and the index the next window is based on: the
     * last sent point for open routes, the segment index for rings.
     */
    internal data class InternalCurveState (
        val route: LineString,
        val direction: RouteDirection,
        val pointsBuffer: List<ABCurvePointEntity>,
        val initialPointIndex: Int,
    )

    /**
     * Cancels and nulls the three observer jobs and drops the state, so the next
     * prepareDataForSteering restarts the observers and builds a fresh window.
     */
    override fun clearRoteInfo() {
        super.clearRoteInfo()
        observeBufferInfoJob?.cancel()
        observeCurrentPositionJob?.cancel()
        observeBearingJob?.cancel()
        observeBufferInfoJob = null
        internalCurveState = null
        observeCurrentPositionJob = null
        observeBearingJob = null
    }

}
