/*
 * Updates the manager's route-following state for each new position fix. It first keeps the
 * per-pass-type current index in step with the point, searching again for the closest pass when
 * the point drifts past maxDistanceToCurrentPass or when no index exists yet. It then posts the
 * distances to the boundary, the end of the route and the next U-turn. After that it projects the
 * point onto the current pass, which can lead to passes being lengthened or added, and it
 * refreshes the bearing and the deviation. prevPointOnTrack is written last, so every step before
 * it still sees the previous fix.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.linearref.LocationIndexedLine

suspend fun DefaultRouteMapManager.onCurrentPointDataChanged(currentPointData: CurrentPointData) {
    val point: LatLng = currentPointData.point

    // Snapshot taken before any update, used later to tell whether this fix moved onto another
    // pass and to pick which neighbour to check.
    val prevCurrentMapIndex: Int? = currentRouteMapIndex[currentPassType]
    val pointAsCoordinate = Utils.toCoordinate(point)

    // U-turn navigation receives the location for every pass type except HEADLAND.
    if (uTurnNavigation != null && currentPassType != PassType.HEADLAND) {
        uTurnNavigation!!.updateCurrentLocation(pointAsCoordinate)
    }

    currentRouteMapIndex[currentPassType]?.let { currentIndex ->
        val isNotSinglePass = passes[currentPassType]?.size ?: 0 > 1
        if (isNotSinglePass) {
            val currentLine: LineString? =
                passes[currentPassType]?.get(currentIndex)?.route

            if (currentLine != null) {
                // When the implement line exists, drift is measured against it rather than against
                // the pass geometry.
                if (implementLine != null) {
                    distanceDetector.setLine(implementLine!!)
                } else {
                    distanceDetector.setLine(currentLine)
                }
                distanceDetector.setCoordinate(pointAsCoordinate)
                distanceDetector.setBearing(0.0)
                currentDirection = calculateCurrentDirection(currentLine, currentBearing.toDouble())


                // A failed deviation computation counts as 0.0, which keeps the current index
                // instead of triggering a new search.
                val distanceToCurrentPass = try {
                    distanceDetector.getDeviation().toDouble()
                } catch (e: Exception) {
                    0.0
                }
                // U_TURN passes are never searched again here, however far off the point is. For
                // example, with a limit of 5, a deviation of 7 re-indexes an INNER pass but not a
                // U-turn.
                if (distanceToCurrentPass > maxDistanceToCurrentPass && currentPassType != PassType.U_TURN) {
                    currentRouteMapIndex.put(currentPassType, findClosestRouteMapIndex(point))

                    if (uTurnNavigation != null && currentPassType == PassType.INNER
                        && currentRouteMapIndex[currentPassType] != null
                    ) {
                        uTurnNavigation!!.updateCurrentInnerPassIndex(
                            currentRouteMapIndex[currentPassType]!!
                        )
                    }
                }
            }
        }
    }

    // Handles the first fix for this pass type. The stored result of findClosestRouteMapIndex may
    // still be null, which the early returns below handle.
    if (currentRouteMapIndex[currentPassType] == null) {
        currentRouteMapIndex[currentPassType] = findClosestRouteMapIndex(point)

        if (uTurnNavigation != null && currentPassType == PassType.INNER
            && currentRouteMapIndex[currentPassType] != null
        ) {
            uTurnNavigation!!.updateCurrentInnerPassIndex(
                currentRouteMapIndex[currentPassType]!!
            )
        }
    }

    // These distances are posted before the null-index returns, so they go out even when no pass
    // is matched.
    calculateAndPostDistanceToBoundary(pointAsCoordinate)
    calculateAndPostDistanceToEndOfRoute(Utils.toLatLng(pointAsCoordinate))

    if (uTurnNavigation != null) {
        checkIfOnUTurnLine()
    }

    calculateAndPostDistanceToNextUTurn(point)

    if (currentRouteMapIndex[currentPassType] == null) {
        return
    }

    val isCurrentIndexChanged: Boolean =
        prevCurrentMapIndex != currentRouteMapIndex[currentPassType]
    val passesByType = passes[currentPassType]
    if (passesByType == null) {
        return
    }

    if (currentRouteMapIndex[currentPassType] == null) {
        return
    }

    val currentEntity: RouteMapEntity = currentRouteMapIndex[currentPassType]
        ?.let { passesByType[it] } ?: return

    // The indexed line is rebuilt only on the first match or when the pass geometry differs from
    // the previous pass, so repeated fixes on one pass reuse it.
    val currentPassGeometry = if (prevCurrentMapIndex == null) {
        currentIndexedRoute = LocationIndexedLine(currentEntity.route)
        currentEntity.route
    } else {
        val prevPassGeometry: LineString? = passesByType[prevCurrentMapIndex!!]?.route
        val newCurrentPassGeometry: LineString = currentEntity.route
        if (prevPassGeometry != newCurrentPassGeometry || currentIndexedRoute == null) {
            currentIndexedRoute = LocationIndexedLine(newCurrentPassGeometry)
        }
        newCurrentPassGeometry
    }

    checkIfNeedToAddPasses(currentEntity)
    prevPointOnPass = currentPassGeometry?.let {
        Utils.toLatLng(GeometryUtils.projectPointToLine(pointAsCoordinate, it))
    }

    val pointOnPass = prevPointOnPass
    if (pointOnPass != null) {
        currentPassesDataReceiver.receiveClosestPointOnPass(pointOnPass)
        if (isPassLengtheningAllowed()) {
            checkIfNeedToLengthenPass(pointOnPass, currentEntity)
            // The neighbour's key is found by comparing a map index with a passIndex. For example,
            // with prevCurrentMapIndex 2 and passIndex 3 the pass at key 4 is checked; with 4 and
            // 3 it is key 2.
            if (isCurrentIndexChanged && prevCurrentMapIndex != null) {
                // the neighbouring pass on the side we came from
                val passIndexToCheck =
                    currentEntity.passIndex + if (prevCurrentMapIndex!! < currentEntity.passIndex) {
                        1
                    } else {
                        -1
                    }

                passes[currentPassType]?.let { currentTypePasses ->
                    currentTypePasses[passIndexToCheck]?.let { passToCheck: RouteMapEntity ->
                        val checkPointOnPass: LatLng =
                            Utils.projectPointToLine(point, passToCheck.route)!!
                        checkIfNeedToLengthenPass(checkPointOnPass, passToCheck)
                    }
                }
            }
        }
    }

    // Because && binds tighter than ||, this runs when the index changed to a non-null value, or
    // on every fix while the implement line is not built.
    if (currentRouteMapIndex[currentPassType] != null
        && currentRouteMapIndex[currentPassType] != prevCurrentMapIndex
        || !isImplementLineBuild()
    ) {
        handleCurrentPassChanges()
    }

    currentRouteMapIndex[currentPassType]?.let { currentIndex ->
        val isImplementBearingOk = checkImplementBearingCoefficient()
        val isToWheelNavigation = routeMapParameters.implementOffset == 0.0

        // Notifies only while staying on the same pass, and only when the implement bearing check
        // passes, the implement offset is nonzero, there is an asymmetric feature and the
        // implement is not reversible.
        if (prevCurrentMapIndex != null && currentIndex == prevCurrentMapIndex
            && isImplementBearingOk && !isToWheelNavigation
            && hasAsymmetricFeature && !isImplementReversible
        ) {
            notifyCurrentRouteMapIndexAndPass()
        }
    }

    calculateAndPostCurrentPassBearing()

    implementLine?.let {
    }

    // Needs a previous fix, a point on the pass and a defined pass bearing, so the first fix never
    // computes a deviation.
    if (prevPointOnPass != null && prevPointOnTrack != null && !currentPassBearing.isNaN()) {
        if (isUseDeviationDetector) {
            calculateCurrentPassDeviation(point, prevPointOnTrack!!)
        } else {
            calculateCurrentPassDeviationOldWay(
                point, prevPointOnPass!!, prevPointOnTrack!!, currentPassBearing
            )
        }
    }

    // On the first fix the detector gets bearing 0.0 because there is no earlier point. Later
    // fixes use currentBearing when isAsb is set, otherwise the bearing from the previous fix to
    // this one.
    if (isUseDeviationDetector) {
        if (prevPointOnTrack == null) {
            deviationDetector.setCoordinate(pointAsCoordinate)
            deviationDetector.setBearing(0.0)
        } else {
            val bearing: Double = if (isAsb) {
                currentBearing.toDouble()
            } else {
                val coordinate: Coordinate = Utils.toCoordinate(prevPointOnTrack)
                GeometryUtils.calcBearing(coordinate, pointAsCoordinate)
            }
            deviationDetector.setCoordinate(pointAsCoordinate)
            deviationDetector.setBearing(bearing)
        }
    }
    prevPointOnTrack = point
}
