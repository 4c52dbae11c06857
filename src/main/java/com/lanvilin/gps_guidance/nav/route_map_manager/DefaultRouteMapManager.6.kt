package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.DefaultPassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap
import kotlin.math.abs

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

    private var passCandidatesParameters: PassParameters? = null
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    private var passShifter: PassShifter? = null
    private var baseRouteCandidate: LineString? = null
    private var hasTramLines = false

    private val passesDataReceiver: PassesDataReceiver = DataHub
    private val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub

    /**
     * A zero shift needs no shifter, so the candidates become a copy of the current passes.
     */
    private fun buildPassesCandidates() {
        if (passShiftDistance == 0.0) {
            resetPassesCandidatesFromActualPasses()
            return
        }
        // Multi-headland fields are shifted with their inner pattern; other patterns must be
        // non-null here.
        val pattern = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            routeMapParameters.multiHeadlandInnerPattern
        } else {
            routeMapParameters.pattern!!
        }
        // For multi-headland, the shift is bounded by the route of the highest-indexed additional
        // pass, falling back to the field bounds when that route is null.
        val fieldBoundaries = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            val additionalPassesMap = passes[PassType.ADDITIONAL]
            additionalPassesMap?.let {
                it[it.lastKey()]?.route ?: routeMapParameters.fieldBounds
            } ?: routeMapParameters.fieldBounds
        } else {
            // Headland patterns prefer the pass area geometry, but only when it is present and
            // non-empty.
            if (routeMapParameters.pattern == NavigationPattern.HEADLAND_STRAIGHT || routeMapParameters.pattern == NavigationPattern.HEADLAND_CURVE) {
                (passParameters?.areaGeometry != null && passParameters?.areaGeometry?.isEmpty == false).let { isAreaGeometry ->
                    if (isAreaGeometry) {
                        passParameters!!.areaGeometry
                    } else {
                        routeMapParameters.fieldBounds
                    }
                }
            } else {
                routeMapParameters.fieldBounds
            }
        }

        // Tram-line shifting is bounded by the area geometry and takes no pattern or U-turn
        // parameters.
        passShifter = if (hasTramLines) {
            TramLinePassShifter(
                boundsGeometry = passParameters?.areaGeometry,
                baseRoute = passParameters?.baseRoute,
                passes = passes,
                callback = this
            )
        } else {
            DefaultPassShifter(
                pattern = pattern,
                boundsGeometry = fieldBoundaries,
                baseRoute = passParameters?.baseRoute,
                passes = passes,
                callback = this,
                uTurnParameters = passParameters?.uTurnParameters
            )
        }
        val currentLocation = currentRawPoint?.run {
            GeometryUtils.defaultFactory.createPoint(Coordinate(longitude, latitude))
        }
        // The shifter is already built at this point, but no shift is requested without pass
        // parameters.
        if (passParameters == null) return
        // The side flips when driving backward, so the shift stays on the side chosen for the
        // travel direction.
        val side = if (currentDirection === RouteDirection.BACKWARD) passShiftSide.opposite else passShiftSide
        passShifter?.shiftPasses(
            currentPassType,
            side,
            passShiftDistance,
            passParameters!!.distance,
            currentLocation
        )
    }

    /**
     * Types with no passes get no candidate map, and the current index is re-sent for the
     * unshifted set.
     */
    private fun resetPassesCandidatesFromActualPasses() {
        passesCandidates.clear()
        passes.keys.forEach { passType ->
            passes[passType]?.let { passesMap ->
                if (passesMap.isNotEmpty()) {
                    val passesCandidatesMap = TreeMap<Int, RouteMapEntity>()
                    passesCandidates[passType] = passesCandidatesMap
                    passesMap.entries.forEach {
                        passesCandidatesMap[it.key] = it.value
                    }
                }
            }
        }
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyCurrentRouteMapIndexAndPassWhileShifting()
    }

    /**
     * The applied shift is reported before the reset, because the reset overwrites side and
     * distance.
     */
    private fun handlePassesShiftApproved(isApproved: Boolean) {
        if (isApproved) {
            navigationCurrentDataReceiver.receiveBaseRouteShiftValues(side = passShiftSide, shift = passShiftDistance)
        }
        // The shift state returns to RIGHT and 0.0 whether the shift was approved or rejected.
        passShiftSide = Side.RIGHT
        passShiftDistance = 0.0
        passesDataReceiver.receivePassesShiftValues(side = passShiftSide, shift = passShiftDistance)

        // The shifted parameters are applied before the passes are replaced, so U-turn setup and
        // the pass builder see the new base route.
        if (isApproved) {
            updateShiftedPassParameters()
            updatePassesFromPassesCandidates()
            passCandidatesParameters?.uTurnParameters?.takeIf { it.isEnabled }?.apply {
                uTurnIndexesRelations?.let { initializeUTurnNavigation(uTurnIndexesRelations = it) }
            }
            passBuilderManager.updatePasses(mapRouteMapEntitiesToLineStrings())
            notifyPasses()
        } else {
            withdrawPassesCandidates()
        }
    }

    /**
     * Passes with a null route are left out, so a type can map to an empty TreeMap.
     */
    private fun mapRouteMapEntitiesToLineStrings(): HashMap<PassType, TreeMap<Int, LineString>> {
        val result = HashMap<PassType, TreeMap<Int, LineString>>()

        passes.forEach { (passType, passesOfType) ->
            val resultLineStrings = TreeMap<Int, LineString>()
            passesOfType.forEach { (index, routeMapEntity) ->
                if (routeMapEntity.route != null) {
                    resultLineStrings[index] = routeMapEntity.route!!
                }
            }
            result[passType] = resultLineStrings
        }
        return result
    }

    private fun updatePassesFromPassesCandidates() {
        passesCandidates.keys.forEach { passType ->
            passesCandidates[passType]?.also { passesCandidatesOfType ->
                val passesOfType = if (passes.containsKey(passType)) {
                    passes[passType] ?: TreeMap<Int, RouteMapEntity>()
                } else {
                    TreeMap()
                }
                // Replaces this type's passes with the candidates rather than merging them.
                passesOfType.clear()
                passesOfType.putAll(passesCandidatesOfType)
            }
        }
        // Candidates are cleared and published empty once applied, so a later reject cannot
        // restore them.
        passesCandidates.clear()
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        updateImplementLineFromPassCandidates(passesCandidates)

        // update current point
        prevPointOnTrack?.also { point ->
            currentRouteMapIndex.keys.forEach { passTypeNullable ->
                currentRouteMapIndex[passTypeNullable] = null
            }
            // Clearing every stored index makes the closest-pass search restart from its default,
            // and NaN marks the bearing as unknown.
            onCurrentPointDataChanged(CurrentPointData(locationPoint = point, bearing = Double.NaN))
            handleCurrentPassChanges()
        }
    }

    private fun updateShiftedPassParameters() {
        if (passParameters == null) return

        // A base route candidate is consumed only once; points A and B are taken from its ends.
        passParameters?.also {
            it.sourceType = "SHIFTED"
            baseRouteCandidate?.also { passBaseRoute ->
                it.baseRoute = passBaseRoute
                it.pointA = passBaseRoute.startPoint
                it.pointB = passBaseRoute.endPoint
                baseRouteCandidate = null
            }
        }
        currentPassesDataReceiver.receivePassesShifted(true, passParameters)
    }

    private fun withdrawPassesCandidates() {
        passesCandidates.clear()
        passCandidatesParameters = null
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyPasses()
        baseRouteCandidate = null
        handleCurrentPassChanges()
    }

    /**
     * Any exception during the search yields index 0 instead of propagating.
     */
    override fun findClosestRouteMapIndex(point: LatLng?): Int? {
        point ?: return null
        if (!hasPassesOfCurrentType()) return null
        return try {
            findClosestRouteMapIndex(currentPassType, point)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Inner navigation also counts U-turn passes; any type other than INNER or HEADLAND reports
     * none.
     */
    private fun hasPassesOfCurrentType(): Boolean {
        val typesToCheck = when (currentPassType) {
            PassType.INNER -> listOf(PassType.INNER, PassType.U_TURN)
            PassType.HEADLAND -> listOf(PassType.HEADLAND)
            else -> emptyList()
        }

        for (type in typesToCheck) {
            if (passes[type]?.size ?: 0 > 0) return true
        }

        return false
    }

    /**
     * Starts from the stored index for the type or, when none is stored, the key nearest zero. For
     * keys -2, 1 and 3 the search starts at 1.
     */
    override fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int? {
        point ?: return null
        val passesOfType: TreeMap<Int, RouteMapEntity> = passes[passType] ?: return null
        var closestPassIndex = currentRouteMapIndex[passType]
            ?: if (passesOfType.keys.size > 0) {
                passesOfType.keys.minByOrNull { abs(it) } ?: 0
            } else {
                0
            }
        // Returns null when the starting pass is missing or has no route.
        val currentRouteByType = passesOfType[closestPassIndex]?.route ?: return null
        val pointCoordinate = Utils.toCoordinate(point)!!
        var distance = GeometryUtils.distanceToLine(pointCoordinate, currentRouteByType, true)

        // Walk outward in both directions while the neighbouring passes are closer to the point
        var tmpIndexPrev = closestPassIndex - 1
        var tmpIndexNext = closestPassIndex + 1
        var isAllPrevProcessed = false
        var isAllNextProcessed = false
        var isKeepSearch = true
        do {
            // Each direction stops at the first missing index, at a route with fewer than two
            // coordinates, or at a pass that is not strictly closer.
            if (!isAllPrevProcessed && passesOfType.containsKey(tmpIndexPrev)) {
                // A pass with a null route neither stops the walk nor updates the result, so the
                // walk steps past it.
                passesOfType[tmpIndexPrev]?.route?.also { tmpRoute ->
                    val tmpDistance = if (!tmpRoute.isEmpty && tmpRoute.coordinates.size >= 2) {
                        GeometryUtils.distanceToLine(pointCoordinate, tmpRoute, true)
                    } else {
                        isAllPrevProcessed = true
                        Double.MAX_VALUE
                    }
                    if (!isAllPrevProcessed && distance > tmpDistance) {
                        distance = tmpDistance
                        closestPassIndex = tmpIndexPrev
                    } else {
                        isAllPrevProcessed = true
                    }
                }
            } else {
                isAllPrevProcessed = true
            }

            if (!isAllNextProcessed && passesOfType.containsKey(tmpIndexNext)) {
                passesOfType[tmpIndexNext]?.route?.also { tmpRoute ->
                    val tmpDistance = if (!tmpRoute.isEmpty && tmpRoute.coordinates.size >= 2) {
                        GeometryUtils.distanceToLine(pointCoordinate, tmpRoute, true)
                    } else {
                        isAllNextProcessed = true
                        Double.MAX_VALUE

                    }
                    if (!isAllNextProcessed && distance > tmpDistance) {
                        distance = tmpDistance
                        closestPassIndex = tmpIndexNext
                    } else {
                        isAllNextProcessed = true
                    }
                }
            } else {
                isAllNextProcessed = true
            }

            tmpIndexPrev--
            tmpIndexNext++

            if (isAllPrevProcessed && isAllNextProcessed && isKeepSearch) {
                isKeepSearch = false
            }
        } while (isKeepSearch)
        return closestPassIndex
    }

}
