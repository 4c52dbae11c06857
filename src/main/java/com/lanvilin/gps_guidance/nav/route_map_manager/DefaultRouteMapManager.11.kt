package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.selrivel_sdk.model.SegmentType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap
import kotlin.math.abs

// This file shows part of the class DefaultRouteMapManager. This part deals with U-turn and
// end-of-route distance calculations, the implement line, pass notifications and the mapping
// of navigation patterns to segment types.
// Members used here and declared elsewhere in the class:
//   fun getRouteMapParameters(): RouteMapParameters
//   fun getPasses(): HashMap<PassType, TreeMap<Int, RouteMapEntity>>
//   private fun getFieldPolygonFromParameters(): Polygon
//   private fun updateImplementLine(pass: RouteMapEntity): LineString?
class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {
    private val passesCandidates = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()


    internal var currentPassType = PassType.INNER
    internal var currentRouteMapIndex = hashMapOf<PassType, Int>()


    internal var currentBearing = 0f

    private var isPbmPassesBuilt = false


    internal var implementLine: LineString? = null

    internal var isImplementReversible = false

    internal var uTurnNavigation: UTurnNavigation? = null

    internal var prevPointOnTrack: LatLng? = null

    /**
     * Posts -1.0 whenever no distance applies. Only an INNER pass with a current index and a
     * U-turn connected to the end it is heading toward yields a real distance.
     */
    internal fun calculateAndPostDistanceToNextUTurn(point: LatLng) {
        // Returns without posting anything, so the receiver keeps whatever value it last got.
        if (prevPointOnTrack == null) return
        val courseBearing = currentBearing.toDouble()
        // While the vehicle is on a U-turn line, -1.0 is posted instead of a distance.
        val isOnUTurnLine = uTurnNavigation?.isOnUTurnLine() ?: false
        val mapOfRouteMapEntities: TreeMap<Int, RouteMapEntity>? =
            try {
                // Any exception from getPasses() is treated as "no distance" rather than
                // propagated.
                getPasses()[currentPassType]
            } catch (ex: Exception) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
        if (currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null) {
            if (mapOfRouteMapEntities == null || mapOfRouteMapEntities.isEmpty() || isOnUTurnLine) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            val routeMapEntity = try {
                mapOfRouteMapEntities[currentRouteMapIndex[currentPassType]]
            } catch (ex: Exception) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            if (routeMapEntity == null) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            val connectedUTurnPasses =
                routeMapEntity.getConnectedPassesIndexes()?.get(PassType.U_TURN)
            if (connectedUTurnPasses.isNullOrEmpty()) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            val listOfUTurnRouteEntity =
                connectedUTurnPasses.mapNotNull { getPasses()[PassType.U_TURN]?.get(it) }
            if (listOfUTurnRouteEntity.isEmpty()) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            val route = routeMapEntity.getRoute()
            if (route == null || route.numPoints <= 0) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
                return
            }
            val numOfPointsInRouteMapEntity = route.numPoints
            val coordinate: Coordinate = Utils.toCoordinate(point)
            val lineAndClosestSegment =
                GeometryUtils.findPointProjectionToLineAndClosestSegment(coordinate, route, true)
            val lineStringOfClosestSegment =
                lineAndClosestSegment.segment.toGeometry(route.factory)
            // Direction is taken from the closest segment rather than the whole route, so on a
            // curve it follows the local heading of the route.
            val direction = calculateCurrentDirection(lineStringOfClosestSegment, courseBearing)
            val routeEndCoordinate = if (direction == RouteDirection.FORWARD) {
                route.getLastCoordinate()
            } else {
                route.getFirstCoordinate()
            }
            for (uTurnRouteMapEntity in listOfUTurnRouteEntity) {
                val firstUTurnCoordinate = uTurnRouteMapEntity.getRoute()?.getFirstCoordinate()
                val lastUTurnCoordinate = uTurnRouteMapEntity.getRoute()?.getLastCoordinate()
                // A U-turn counts as connected to this end only if its first or last coordinate
                // exactly equals the route end coordinate.
                if ((lastUTurnCoordinate != null && firstUTurnCoordinate != null)
                    &&
                    (routeEndCoordinate == firstUTurnCoordinate ||
                            routeEndCoordinate == lastUTurnCoordinate)
                ) {
                    val currentCoordinate = Utils.toCoordinate(point)
                    val desireCoordinate = if (routeEndCoordinate == firstUTurnCoordinate) {
                        firstUTurnCoordinate
                    } else {
                        lastUTurnCoordinate
                    }
                    val distance = getDistanceToNextUTurn(
                        currentCoordinate,
                        desireCoordinate,
                        courseBearing,
                        numOfPointsInRouteMapEntity
                    )
                    navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(distance)
                    return
                }
            }
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }
        navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
        return
    }

    private fun getDistanceToNextUTurn(
        currentCoordinate: Coordinate,
        desireCoordinate: Coordinate,
        curseBearing: Double,
        numOfPointsInRoute: Int
    ): Double {
        // On routes with more than two points, the distance is dropped (-1.0) when the bearing to
        // the U-turn start differs from the course by more than 60 degrees. A two-point route
        // always gets the straight-line distance.
        return if (numOfPointsInRoute > 2) {
            val uTurnBearing = GeometryUtils.calcBearing(currentCoordinate, desireCoordinate)
            if (abs(curseBearing - uTurnBearing) > 60)
                -1.0
            else GeometryUtils.calcDistance(listOf(currentCoordinate, desireCoordinate))
        } else {
            GeometryUtils.calcDistance(listOf(currentCoordinate, desireCoordinate))
        }

    }

    /**
     * True for the four ASB-family provider types. Every other provider type gives false.
     */
    internal val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2 ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    /**
     * Returns BACKWARD only when the heading is strictly between 90 and 270 degrees from the
     * segment's start-to-end bearing. For example, with a segment bearing of 0, a heading of 180
     * gives BACKWARD, while 90 or 270 gives FORWARD.
     */
    internal fun calculateCurrentDirection(route: LineString, bearing: Double): RouteDirection {
        val firstCoordinate = route.getCoordinateN(0)
        // Only the first and last coordinates set the bearing, so for a multi-point line any
        // middle points are ignored.
        val lastCoordinate = route.getCoordinateN(route.coordinates.size.minus(1))
        val abBearing = GeometryUtils.normalizeAngle360(
            GeometryUtils.calcBearing(firstCoordinate, lastCoordinate)
        )
        val locationBearing = GeometryUtils.normalizeAngle360(bearing)
        var angle = GeometryUtils.normalizeAngle360(locationBearing - abBearing)
        val result =
            if ((abBearing != locationBearing) && (90 < angle) && (angle < 270)) RouteDirection.BACKWARD else RouteDirection.FORWARD
        return result
    }


    /**
     * Posts the straight-line distance from the point to the end the vehicle is heading toward,
     * not the distance along the route. Posts -1.0 when the boundary alert is off, there is no
     * field polygon, the point is off the field, or the current pass is not an INNER one.
     */
    internal fun calculateAndPostDistanceToEndOfRoute(point: LatLng) {
        if (!lanviLinSettings.getFieldBoundaryAlert() || prevPointOnTrack == null || getRouteMapParameters().getFieldPolygon() == null) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }
        val bearingOfThisPoint = currentBearing
        val fieldPolygon = getFieldPolygonFromParameters()
        // Being outside the field polygon suppresses the distance.
        val isPointOnField =
            fieldPolygon.intersects(
                fieldPolygon.factory.createPoint(Utils.toCoordinate(point))
            )
        if (!isPointOnField) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }
        val mapOfRouteMapEntities = getPasses()[currentPassType]
        if (currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null && mapOfRouteMapEntities != null) {
            val routeMapEntity = mapOfRouteMapEntities[currentRouteMapIndex[currentPassType]]
            if (routeMapEntity == null || routeMapEntity.getRoute() == null) {
                navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
                return
            }
            val route = routeMapEntity.getRoute()
            if (route == null) {
                navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
                return
            }
            val coordinate: Coordinate = Utils.toCoordinate(point)
            val lineAndClosestSegment =
                GeometryUtils.findPointProjectionToLineAndClosestSegment(coordinate, route, true)
            val lineStringOfClosestSegment =
                lineAndClosestSegment.segment.toGeometry(route.factory)
            val direction = calculateCurrentDirection(lineStringOfClosestSegment, bearingOfThisPoint.toDouble())
            val routeEndCoordinate = if (direction == RouteDirection.FORWARD) {
                route.getLastCoordinate()
            } else {
                route.getFirstCoordinate()
            }
            val routeEndDistance =
                GeometryUtils.calcDistance(listOf(Utils.toCoordinate(point), routeEndCoordinate))
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(routeEndDistance)
        } else {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
        }
    }


    /**
     * Publishes an implement line only when the offset is non-zero, the asymmetric feature is
     * active and the implement is not reversible. Otherwise nothing is sent.
     */
    private fun updateImplementLineFromPassCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        if (getRouteMapParameters().getImplementOffset() != 0.0 && hasAsymmetricFeature) {
            if (!isImplementReversible) {
                currentRouteMapIndex[currentPassType]?.let { currRouteMapIndex ->
                    passesCandidates[currentPassType]?.get(currRouteMapIndex)?.let { pass ->
                        updateImplementLine(pass)?.let { implementPass ->
                            currentPassImplementDataReceiver.receiveImplementPass(implementPass)
                        }
                    }
                }
            }
        }
    }

    /**
     * The index is posted before the pass. The deviation detector first follows the pass route,
     * and then switches to the implement line when an implement offset applies.
     */
    private fun notifyCurrentRouteMapIndexAndPassWhileShifting() {
        currentRouteMapIndex[currentPassType]?.let { currRouteMapIndex ->
            currentPassesDataReceiver.receiveCurrentPassData(
                CurrentPassData(
                    passType = currentPassType,
                    index = currRouteMapIndex
                )
            )
            getPasses()[currentPassType]?.get(currRouteMapIndex)?.let { pass ->
                if (isUseDeviationDetector) {
                    // A pass with no route gives the detector an empty line instead of null.
                    deviationDetector.setLine(pass.route ?: PassBuilder.EMPTY_LINE)
                }
                currentPassesDataReceiver.receiveCurrentPass(pass)
                //promote pass to current pass
                if (getRouteMapParameters().getImplementOffset() != 0.0 && hasAsymmetricFeature && !isImplementReversible) {
                    // The current navigation pass is posted only if an implement line could be
                    // built.
                    updateImplementLine(pass)?.let { implementLine ->
                        currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                        if (isUseDeviationDetector) {
                            deviationDetector.setLine(implementLine)
                        }
                    }
                } else if ((isPbmPassesBuilt && uTurnNavigation == null && passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty())
                    || currentPassType == PassType.HEADLAND
                ) {
                    currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                    currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                }
            }
        }
    }

    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub
    internal val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val currentPassImplementDataReceiver : CurrentPassImplementDataReceiver = DataHub
    internal var isUseDeviationDetector = true
    internal var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    /**
     * Read once when the manager is created. It is a var so it can be reassigned later.
     */
    internal var hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    /**
     * Patterns not listed here map to null, meaning no segment type.
     */
    private fun NavigationPattern.toSegmentType(): SegmentType? {
        return when (this) {
            is NavigationPattern.AB_STRAIGHT,
            is NavigationPattern.AB_MANUAL,
            is NavigationPattern.HEADLAND_STRAIGHT -> SegmentType.STRAIGHT_LINE

            is NavigationPattern.HEADLAND_CURVE,
            is NavigationPattern.AB_CURVE,
            is NavigationPattern.HEADLAND_RING -> SegmentType.CURVE

            else -> null
        }
    }

    companion object
}
