/*
 * Tracks a vehicle against a field's inner passes and the U-turn lines joining them, and decides
 * when the vehicle is driving a U-turn instead of a pass. Nothing takes effect until
 * preparePassesRelations has copied the connection indexes onto the route entities and set the
 * ready flag. After that, each updateCurrentLocation call does four things in order: it checks the
 * field polygon, refreshes the nearest end of the active line with a perpendicular border line,
 * keeps or re-detects the navigation route linked to the inner pass, and toggles U-turn mode. The
 * chosen U-turn is a connected one whose endpoint equals the inner pass end nearest the vehicle.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap

/**
 * Routes are looked up by type and then by index. distanceBetweenPasses is the half-length of
 * every border line and also the radius of the U-turn interest zone around the inner pass ends.
 */
class UTurnNavigationManager(
    private val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    private val distanceBetweenPasses: Double, private val fieldPolygon: Polygon,
    private val callback: UTurnNavigationCallback
) : UTurnNavigation {

    private var currentInnerRouteIndex: Int? = null
    private var currentInnerRoute: RouteMapEntity? = null
    private var currentUTurnRoute: RouteMapEntity? = null
    private var currentNavigationRoute: RouteMapEntity? = null
    private var currentLocation: Coordinate = PassBuilder.EMPTY_COORDINATE
    /**
     * Cached per line end: bearing and border line are rebuilt only when the nearest end changes,
     * while the distance is refreshed on every update.
     */
    private var currentInnerPassEndData: PassEndData? = null
    private var currentUTurnPassEndData: PassEndData? = null
    /**
     * Gates every update and detection method, which return early or clear their result while it
     * is false.
     */
    private var isReady = false
    private var isInUTurnInterestZone = false
    private var isOnUTurnLine = false
    private var isOnField = false

    /**
     * Walks the nested map type → index → connected type → indexes and registers each link on the
     * matching route entity; types or indexes with no route in passes are skipped. The ready flag
     * stays false during the walk.
     */
    override fun preparePassesRelations(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>) {
        isReady = false

        for (currentPassType in uTurnIndexesRelations.keys) {
            val currentPassIndexes = uTurnIndexesRelations[currentPassType] ?: continue
            val routesByType = passes[currentPassType] ?: continue

            for (currentPassIndex in currentPassIndexes.keys) {
                val connectedPasses = currentPassIndexes[currentPassIndex] ?: continue
                val route = routesByType[currentPassIndex] ?: continue

                for (connectedPassType in connectedPasses.keys) {
                    val connectedPassIndexes = connectedPasses[connectedPassType] ?: continue

                    for (connectedPassIndex in connectedPassIndexes) {
                        route.addConnectedPassIndex(connectedPassType, connectedPassIndex)
                    }
                }
            }
        }

        isReady = true
    }

    override fun updateCurrentInnerPassIndex(currentPassIndex: Int) {
        if (currentInnerRouteIndex == null || currentInnerRouteIndex != currentPassIndex || currentInnerRoute == null) {
            currentInnerRouteIndex = currentPassIndex
            // The index is stored before the readiness check. A repeat call with the same index
            // is retried while no inner route is set, such as before preparePassesRelations.
            if (!isReady || passes[PassType.INNER] == null) return

            // If the index has no INNER route this becomes null, so the pass data update below
            // returns early and detectCurrentUTurn clears the U-turn.
            currentInnerRoute = passes[PassType.INNER]?.get(currentInnerRouteIndex)
            updateCurrentInnerPassData()
            // Runs even if the pass end data was unchanged, because the new route may connect to
            // different U-turns.
            detectCurrentUTurn()
        }
    }

    /**
     * Picks the U-turn end nearer the vehicle, with ties going to the first coordinate (e.g. 12 m
     * vs 30 m selects the first). It needs a non-empty location and a U-turn line.
     */
    private fun updateCurrentUTurnPassData() {
        val currentUTurnRoute = this.currentUTurnRoute
        if (!isReady || currentUTurnRoute == null) return

        val currentUTurnLine = currentUTurnRoute.route
        if (currentUTurnLine == null || currentLocation.isEmpty()) return

        val uTurnLineFirstCoordinate = currentUTurnLine.getFirstCoordinate()
        val uTurnLineLastCoordinate = currentUTurnLine.getLastCoordinate()

        // Compare distances to line ends
        val distToFirst = GeometryUtils.calcDistance(arrayOf(currentLocation, uTurnLineFirstCoordinate))
        val distToLast = GeometryUtils.calcDistance(arrayOf(currentLocation, uTurnLineLastCoordinate))

        val isFirstCoordinateCloser = distToFirst <= distToLast
        val uTurnPassEndCandidate = if (isFirstCoordinateCloser) uTurnLineFirstCoordinate else uTurnLineLastCoordinate

        val currentUTurnPassEndDataCoordinate = currentUTurnPassEndData
        if (currentUTurnPassEndDataCoordinate != null && currentUTurnPassEndDataCoordinate.coordinate == uTurnPassEndCandidate) {
            // Update the distance and return if the coordinate is the same
            currentUTurnPassEndDataCoordinate.distance = if (isFirstCoordinateCloser) distToFirst else distToLast
            return
        }

        // Determine the coordinate to calculate the bearing relative to
        val referenceCoordinate = if (isFirstCoordinateCloser) {
            // Needs at least two coordinates. The bearing runs from the neighbouring vertex toward
            // the end, so it points out of the line at that end; for the last end the neighbour is
            // the penultimate vertex.
            currentUTurnLine.getCoordinateN(1)
        } else {
            currentUTurnLine.getCoordinateN(currentUTurnLine.coordinates.size - 2)
        }
        val otherCoordinates = if (isFirstCoordinateCloser) uTurnLineFirstCoordinate else uTurnLineLastCoordinate
        val bearing = GeometryUtils.calcBearing(referenceCoordinate, otherCoordinates)

        // Create the border line to cross across the pass end
        val borderLineStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            uTurnPassEndCandidate,
            GeometryUtils.normalizeAngle360(bearing - 90),
            distanceBetweenPasses
        )

        // Both border points lie distanceBetweenPasses from the end at bearing ±90, giving a
        // perpendicular line twice that long. For example, bearing 10 gives 280 and 100.
        val borderLineEndCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            uTurnPassEndCandidate,
            GeometryUtils.normalizeAngle360(bearing + 90),
            distanceBetweenPasses
        )

        // Built with the route line's own geometry factory so the border shares its precision
        // model and SRID.
        val borderLine = currentUTurnLine.factory.createLineString(
            arrayOf(borderLineStartCoordinate, borderLineEndCoordinate)
        )

        currentUTurnPassEndData = PassEndData(
            uTurnPassEndCandidate,
            bearing,
            borderLine,
            if (isFirstCoordinateCloser) distToFirst else distToLast
        )
    }

    /**
     * Same nearest-end and border construction as the U-turn version, applied to the current inner
     * pass.
     */
    private fun updateCurrentInnerPassData() {
        val currentInnerRoute = this.currentInnerRoute
        if (!isReady || currentInnerRoute == null) return

        val currentRouteLine = currentInnerRoute.route
        if (currentRouteLine == null || currentLocation.isEmpty()) return

        val firstCoordinate = currentRouteLine.getFirstCoordinate()
        val lastCoordinate = currentRouteLine.getLastCoordinate()

        // Compare distances to line ends
        val distToFirst = GeometryUtils.calcDistance(arrayOf(currentLocation, firstCoordinate))
        val distToLast = GeometryUtils.calcDistance(arrayOf(currentLocation, lastCoordinate))

        val isUseFirstCandidate = distToFirst <= distToLast
        val passEndCandidate = if (isUseFirstCandidate) firstCoordinate else lastCoordinate

        val currentPassEndDataCoordinate = currentInnerPassEndData
        if (currentPassEndDataCoordinate != null && currentPassEndDataCoordinate.coordinate == passEndCandidate) {
            // Update the distance and return if the coordinate is the same
            currentPassEndDataCoordinate.distance = if (isUseFirstCandidate) distToFirst else distToLast
            return
        }

        // Determine the coordinate to calculate the bearing relative to
        val reference1 = if (isUseFirstCandidate) {
            currentRouteLine.getCoordinateN(1)
        } else {
            currentRouteLine.getCoordinateN(currentRouteLine.coordinates.size - 2)
        }
        val reference2 = if (isUseFirstCandidate) firstCoordinate else lastCoordinate
        val bearing = GeometryUtils.calcBearing(reference1, reference2)

        // Create the border line to cross across the pass end
        val borderLineReference1 = GeometryUtils.displaceCoordinatePrecisely(
            passEndCandidate,
            GeometryUtils.normalizeAngle360(bearing - 90),
            distanceBetweenPasses
        )

        val borderLineReference2 = GeometryUtils.displaceCoordinatePrecisely(
            passEndCandidate,
            GeometryUtils.normalizeAngle360(bearing + 90),
            distanceBetweenPasses
        )

        val borderLine = currentRouteLine.factory.createLineString(
            arrayOf(borderLineReference1, borderLineReference2)
        )

        currentInnerPassEndData = PassEndData(
            passEndCandidate,
            bearing,
            borderLine,
            if (isUseFirstCandidate) distToFirst else distToLast
        )

        // A new pass end can change which U-turn matches, so detection follows every rebuild; an
        // unchanged end returns before reaching here.
        detectCurrentUTurn()
    }

    private fun updateCurrentNavigationPassData() {
        // Keep the current navigation route while it is connected to the current inner pass
        if (currentNavigationRoute != null) {
            // The current navigation route is kept only while its INNER links include the current
            // inner index. A null index never matches, so detection runs again.
            val currentInnerRoutesIndexes = currentNavigationRoute!!.connectedPassesIndexes[PassType.INNER]!!
            if (currentInnerRoutesIndexes.contains(this.currentInnerRouteIndex)) return
        }

        detectCurrentNavigationRoute()
    }

    private fun detectCurrentNavigationRoute() {
        // TreeMap order means the lowest-indexed navigation route linked to the inner pass wins.
        // If none matches, the previous route stays and no callback fires.
        for (navigationRoute in passes[PassType.SINGLE_NAVIGATION]?.entries ?: return) {
            val navigationRouteConnectedInnerPasses = navigationRoute.value.connectedPassesIndexes[PassType.INNER]
            if (navigationRouteConnectedInnerPasses?.contains(currentInnerRouteIndex) == true) {
                currentNavigationRoute = navigationRoute.value
                callback.onCurrentNavigationRoute(currentNavigationRoute!!)
                break
            }
        }
    }

    private fun detectCurrentUTurn() {
        // Null when there is no inner route or it has no U_TURN links, and either case clears the
        // current U-turn.
        val innerRouteConnectedUTurnsIndexes = currentInnerRoute?.connectedPassesIndexes?.get(PassType.U_TURN)

        if (!isReady || innerRouteConnectedUTurnsIndexes.isNullOrEmpty() || currentLocation.isEmpty()) {
            currentUTurnRoute = null
            return
        }

        // Indexes without a U_TURN entity and entities without a line are dropped before choosing.
        currentUTurnRoute =detectClosestConnectedUTurn(
            innerRouteConnectedUTurnsIndexes.mapNotNull { passes[PassType.U_TURN]?.get(it) }
                .filter { it.route != null })
    }

    /**
     * A lone candidate is accepted only if one of its ends equals the inner pass end. With
     * several, the matching ones compete on their nearest end to the vehicle; strict < keeps the
     * earlier one on a tie (5 m vs 8 m picks the first). An empty list yields null.
     */
    private fun detectClosestConnectedUTurn(connectedUTurns: List<RouteMapEntity>): RouteMapEntity? {
        var closestDistance = Double.MAX_VALUE
        var closestUTurn: RouteMapEntity? = null

        if (connectedUTurns.size == 1) {
            val candidate = connectedUTurns[0]
            return if (routeMapEntityHasCoordinateAtEnd(candidate, currentInnerPassEndData?.coordinate)) candidate else null
        }

        for (uTurn in connectedUTurns.filter { routeMapEntityHasCoordinateAtEnd(it, currentInnerPassEndData?.coordinate) }) {
            val currentCandidateLine = uTurn.route ?: continue

            val currDist = minDistanceToLineEnds(currentLocation, currentCandidateLine)
            if (currDist < closestDistance) {
                closestUTurn = uTurn
                closestDistance = currDist
            }
        }

        return closestUTurn
    }

    /**
     * JTS Coordinate equality compares x and y exactly, so the U-turn must share the identical
     * endpoint, not merely a nearby one.
     */
    private fun routeMapEntityHasCoordinateAtEnd(routeMapEntity: RouteMapEntity?, coordinate: Coordinate?): Boolean {
        if (
            currentInnerPassEndData != null &&
            coordinate != null &&
            routeMapEntity != null &&
            routeMapEntity.route != null &&
            (coordinate == routeMapEntity.route!!.getFirstCoordinate() ||
                    coordinate == routeMapEntity.route!!.getLastCoordinate())
        ) {
            return true
        }

        return false
    }

    /**
     * Calculates the minimum distance from a point to the ends of a LineString.
     *
     * @param location The point from which distances are calculated.
     * @param lineString The line whose ends are measured.
     * @return The minimum distance from the point to the LineString's ends.
     */
    private fun minDistanceToLineEnds(location: Coordinate, lineString: LineString): Double {
        val distFirst = GeometryUtils.calcDistance(arrayOf(location, lineString.getFirstCoordinate()))
        val distLast = GeometryUtils.calcDistance(arrayOf(location, lineString.getLastCoordinate()))
        return minOf(distFirst, distLast)
    }

    /**
     * The field check runs first so the mode switch below sees the current isOnField. In U-turn
     * mode the inner pass data and interest zone are not refreshed, so the zone flag keeps its
     * last value.
     */
    override fun updateCurrentLocation(currentLocation: Coordinate) {
        this.currentLocation = currentLocation

        checkIfOnField()

        if (isOnUTurnLine) {
            updateCurrentUTurnPassData()
            updateCurrentNavigationPassData()
        } else {
            updateCurrentInnerPassData()
            updateCurrentNavigationPassData()
            checkIfIsInUTurnInterestZone()
        }

        if (
            (isInUTurnInterestZone || isOnUTurnLine) &&
            needToSwitchUTurnLineMode()
        ) {
            // Each call flips the mode at most once.
            isOnUTurnLine = !isOnUTurnLine
        }
    }

    /**
     * Switches into U-turn mode when the inner pass border is crossed, and back out once the
     * location is inside the field polygon again.
     */
    private fun needToSwitchUTurnLineMode(): Boolean {
        return (!isOnUTurnLine && isCrossedBorderLine()) ||
                (isOnUTurnLine && isOnField)
    }

    private fun checkIfOnField() {
        // intersects also counts a point exactly on the polygon boundary as on the field.
        isOnField = fieldPolygon.intersects(fieldPolygon.factory.createPoint(currentLocation))
    }

    private fun isCrossedBorderLine(): Boolean {
        val currentEndData = if (isOnUTurnLine) {
            currentUTurnPassEndData
        } else {
            currentInnerPassEndData
        }
        if (!isReady || currentLocation.isEmpty() || currentEndData == null) return false

        // Only a side result of -1 counts as crossed; 0 and 1 do not.
        return GeometryUtils.calcSide(currentLocation, currentEndData.borderLine) == -1
    }

    /**
     * The zone holds while either inner pass end is within distanceBetweenPasses. For example,
     * with a spacing of 6, ends at 4 m and 40 m give min 4 ≤ 6, so the vehicle is in the zone.
     * Only entering the zone re-runs U-turn detection.
     */
    private fun checkIfIsInUTurnInterestZone() {
        val currentInnerRoute = this.currentInnerRoute
        if (!isReady || currentInnerRoute == null) {
            isInUTurnInterestZone = false
            return
        }

        val currentPassLine = currentInnerRoute.route

        if (currentPassLine == null || currentLocation.isEmpty()) {
            isInUTurnInterestZone = false
            return
        }

        val distanceToCurrentPassEnds = minDistanceToLineEnds(currentLocation, currentPassLine)

        val prevValue = isInUTurnInterestZone
        isInUTurnInterestZone = distanceToCurrentPassEnds <= distanceBetweenPasses

        if (!prevValue && isInUTurnInterestZone) {
            detectCurrentUTurn()
        }
    }

    override fun isOnUTurnLine(): Boolean {
        return isOnUTurnLine
    }

    override fun getCurrentUTurn(): RouteMapEntity? {
        return currentUTurnRoute
    }

    /**
     * With the ready flag cleared, preparePassesRelations must run again before updates do
     * anything. The navigation route is left alone; resetCurrentNavigationRoute clears it
     * separately.
     */
    override fun clear() {
        isReady = false
        currentInnerRouteIndex = null
        currentInnerPassEndData = null
        currentInnerRoute = null
        currentUTurnRoute = null
        currentLocation = PassBuilder.EMPTY_COORDINATE
        isInUTurnInterestZone = false
        isOnUTurnLine = false
    }

    override fun resetCurrentNavigationRoute() {
        currentNavigationRoute = null
    }

    /**
     * distance is mutable so the cached end can be refreshed in place without rebuilding the
     * border line.
     */
    data class PassEndData(val coordinate: Coordinate, val bearing: Double, val borderLine: LineString, var distance: Double)
}
