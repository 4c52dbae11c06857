package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.MapOp
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import java.util.HashMap

class DefaultRouteMapManager :
    RouteMapManager, PassShifterCallback {

    private var multiHeadlandInnerPolygon: Polygon? = null
    private var isDynamicalAddingAllowed: Boolean = false
    private var lengtheningPassIndex: Int? = null
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    private var newDynamicPassIndexRequestUri: String = ""
    private var currentPassType: PassType = PassType.INNER
    private var currentRouteMapIndex: HashMap<PassType, Int> = HashMap()
    private var currentPassDeviation: Float = Float.NaN
    private var currentPassDeviationSide: Int = 1
    private var currentPassBearing: Double = Double.NaN
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub
    private val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private var prevPointOnTrack: LatLng? = null
    private var prevPointOnPass: LatLng? = null
    private var currentIndexedRoute: LocationIndexedLine? = null
    private var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    private var hasAsymmetricFeature: Boolean =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)
    private var isImplementReversible: Boolean = false
    private var implementLine: LineString? = null


    private suspend fun updatePassDeviation() {
        try {
            // The old value is computed before the fields are overwritten, so the comparison below
            // posts only on change. On the first call both fields start as NaN, and NaN never
            // equals anything, so the first valid deviation is always posted.
            val oldPassDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            currentPassDeviation = deviationDetector.getDeviation().toFloat()
            currentPassDeviationSide = deviationDetector.getSide().value
            // The fields are already overwritten here, so after a NaN reading the next valid
            // deviation compares against NaN and is always posted.
            if (currentPassDeviation.isNaN()) return

            val passDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            if (passDeviation == oldPassDeviation) return

            currentPassesDataReceiver.receiveCurrentPassDeviation(passDeviation)
        } catch (e: Exception) {
            Log.e("DefaultRouteMapManager", "updatePassDeviation() got error: $e")
        }
    }

    /* Shifts the deviation by the implement offset when an offset correction is needed. */
    private fun correctedDeviationForAutosteerOffset(passDeviation: Float): Float {
        if (!isNeedOffsetCorrection()) return passDeviation
        var corrected = passDeviation

        // If the route map parameters cannot be read, the uncorrected deviation is returned. With
        // an offset of 0.5 and a deviation of -1.2, the result is -0.7.
        try {
            val offset = getRouteMapParameters().implementOffset.toFloat()
            corrected = offset + passDeviation
        } catch (e: Exception) {
        }

        return corrected
    }

    /**
     * The offset is added only when autosteer is on, the offset is nonzero, no implement line is
     * set, the asymmetric feature is active and the implement is not reversible.
     */
    private fun isNeedOffsetCorrection(): Boolean {
        return lanviLinSettings.isAutosteerEnabled()
            && getRouteMapParameters().implementOffset != 0.0
            && implementLine == null
            && hasAsymmetricFeature
            && !isImplementReversible
    }

    private fun calculateAndPostCurrentPassBearing() {
        val currentIndex = currentRouteMapIndex[currentPassType] ?: return
        val currentRouteMapEntity = getPasses()[currentPassType]?.get(currentIndex) ?: return
        val currentPassGeometry = currentRouteMapEntity.route
        try {
            // If any projection step fails or returns null, currentPassBearing keeps its previous
            // value. That earlier non-NaN bearing is then posted again.
            val currentIndexedRoute = currentIndexedRoute ?: return
            val location =
                currentIndexedRoute.project(Utils.toCoordinate(prevPointOnPass)) ?: return
            val segment = location.getSegment(currentPassGeometry) ?: return

            val points = Utils.distanceBearingBetween(segment.p0, segment.p1)
            // Index 1 of distanceBearingBetween is the bearing of the segment the last on-pass
            // point projects onto.
            currentPassBearing = points[1] // bearing
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "getCurrentPassBearing: $e")
        }
        if (!currentPassBearing.isNaN()) {
            currentPassesDataReceiver.receiveCurrentPassBearing(currentPassBearing)
        }
    }

    private fun calculateAndPostDistanceToBoundary(point: Coordinate) {
        if (!lanviLinSettings.getFieldBoundaryAlert()) return
        val perimeter = getBoundary() ?: return
         if (prevPointOnTrack == null) return
        val prevPointOnTrackAsCoordinate = Utils.toCoordinate(prevPointOnTrack)
        // A point outside the boundary reports a distance of 0.
        if (!perimeter.contains(perimeter.factory.createPoint(point))) {
            navigationCurrentDataReceiver.receiveDistanceToBoundary(0.0)
        } else {
            // When moving backward, the endpoints are swapped so the extension still runs in the
            // direction of travel.
            var (from: Coordinate?, to: Coordinate?) = when {
                lanviLinSettings.getReverseMovementRecognition() && getMoveType() == MovementRecognition.MoveType.MOVE_BACKWARD ->
                    point to prevPointOnTrackAsCoordinate
                else -> prevPointOnTrackAsCoordinate to point
            }
            // Equal points give no direction, so no distance is posted for this update.
            if (from == to) return
            var distance = 0.0
            val extensionPoint = MapOp.extensionPoint(from, to, perimeter.coordinates, true)
            // If the extension meets no boundary, 0 is posted.
            if (extensionPoint != null) distance = Utils.distanceBetween(point, extensionPoint)
            navigationCurrentDataReceiver.receiveDistanceToBoundary(distance)
        }
    }

    private fun getBoundary(): Geometry? {
        val perimeter = when {
            getRouteMapParameters().pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND && currentPassType == PassType.INNER -> {
                // The inner polygon is built from the ADDITIONAL pass keyed size - 1 and reused on
                // later calls.
                if (multiHeadlandInnerPolygon == null && getPasses()[PassType.ADDITIONAL] != null) {
                    multiHeadlandInnerPolygon = getPasses()[PassType.ADDITIONAL]!!.let {
                        val innerAdditionalPass = it[it.size - 1]?.route
                        innerAdditionalPass?.factory?.createPolygon(innerAdditionalPass.coordinates)
                    }
                }
                multiHeadlandInnerPolygon
            }
            else -> getRouteMapParameters().fieldPolygon
        }
        return when {
            // A non-polygon perimeter is turned into a polygon, so contains() tests the area
            // rather than the line.
            perimeter != null && perimeter !is Polygon -> perimeter.factory.createPolygon(perimeter.coordinates)
            else -> perimeter
        }
    }

    //region dynamical adding

    private fun checkIfNeedToAddPasses(routeMapEntity: RouteMapEntity) {
        if (!isDynamicalAddingAllowed) return
        val currentPasses = getPasses()[currentPassType] ?: return

        // The left neighbour is passIndex + 1 and the right is passIndex - 1. Only the indices
        // missing from the map are requested.
        val leftRouteMapIndex = routeMapEntity.passIndex + 1
        val rightRouteMapIndex = routeMapEntity.passIndex - 1
        if (!currentPasses.containsKey(rightRouteMapIndex)) {
            addDynamicalPass(rightRouteMapIndex)
        }
        if (!currentPasses.containsKey(leftRouteMapIndex)) {
            addDynamicalPass(leftRouteMapIndex)
        }
    }

    private fun addDynamicalPass(newRouteMapIndex: Int) {
        // A blank uri means there is no pending request to answer.
        if (newDynamicPassIndexRequestUri.isNullOrBlank()) return

        // The request is taken out of the register before it is answered. When none is registered
        // under the uri, nothing is sent.
        actionRequestRegister.unregister(newDynamicPassIndexRequestUri)?.also {
            // A new pass is answered with no lengthen point and zero distance.
            it.result = Triple(newRouteMapIndex, null, 0.0)
            passBuilderManager.handleActionRequestResult(it)
        }
    }

    private fun checkIfNeedToLengthenPass(pointOnPass: LatLng, routeMapEntity: RouteMapEntity) {
        if (!isDynamicalAddingAllowed) return
        val pass = routeMapEntity.route ?: return
        checkIfNeedToLengthenPass(pass, pointOnPass, routeMapEntity)
    }

    private fun checkIfNeedToLengthenPass(
        pass: LineString,
        pointOnPass: LatLng,
        routeMapEntity: RouteMapEntity
    ) {
        // This throws if the point converts to null.
        val pointOnPassCoord = Utils.toCoordinate(pointOnPass)!!
        if (isPointOutsidePass(pointOnPassCoord, pass)) {

            lengthenPassFromOutside(pointOnPassCoord, pass, routeMapEntity.passIndex)
        } else {
            // Both ends are checked, first index 0, then the last vertex.
            checkIfNeedToLengthenPassFromInside(
                pointOnPassCoord,
                pass,
                routeMapEntity.passIndex,
                0
            )
            checkIfNeedToLengthenPassFromInside(
                pointOnPassCoord,
                pass,
                routeMapEntity.passIndex,
                pass.coordinates.size - 1
            )
        }
    }

    private fun checkIfNeedToLengthenPassFromInside(
        pointOnPass: Coordinate,
        pass: LineString,
        passIndex: Int,
        passEndIndex: Int
    ) {
        val passEnd = pass.getCoordinateN(passEndIndex)
        val pToEndDist =
            GeodeticUtils.distanceAndBearing(
                pointOnPass.y,
                pointOnPass.x,
                passEnd.y,
                passEnd.x
            )[0]
        // When the point is closer than 50 to this end, the pass is extended from that end by 150.
        if (pToEndDist < 50.0) {
            lengthenPass(passIndex, passEnd, 150.0)
        }
    }

    private fun lengthenPassFromOutside(pointOnPass: Coordinate, pass: LineString, passIndex: Int) {
        val passEndsToPointDistances = GeometryUtils.calcPassEndsToPointDistances(pass, pointOnPass)
        var extensionPoint: Coordinate?
        var dist = 0.0
        val distanceAToPointOnPass = passEndsToPointDistances[0]
        val distanceBToPointOnPass = passEndsToPointDistances[1]
        val a: Coordinate = pass.getCoordinateN(0)
        val b: Coordinate = pass.getCoordinateN(pass.coordinates.size - 1)
        // On a tie, end b is used.
        val isACloser = distanceAToPointOnPass < distanceBToPointOnPass
        extensionPoint = when {
            isACloser -> {
                dist = distanceAToPointOnPass
                a
            }
            else -> {
                dist = distanceBToPointOnPass
                b
            }
        }
        // The extension covers the gap to the point plus 150. A point 30 beyond a gives 180.
        lengthenPass(passIndex, extensionPoint, dist + 150.0)
    }
    private fun isPointOutsidePass(point: Coordinate, pass: LineString): Boolean {
        var isPointOutsidePass = false
        //first/last points of route map
        val a: Coordinate? = pass.getCoordinateN(0)
        val b: Coordinate? = pass.getCoordinateN(pass.coordinates.size - 1)

        //checks if point is outside route map: an end point lies between the point and its neighbouring vertex
        if (!GeometryUtils.isPointOnLine(point, pass) &&
            (GeometryUtils.isPointOnSegment(a!!, point, pass.getCoordinateN(1)) ||
                GeometryUtils.isPointOnSegment(b!!, point, pass.getCoordinateN(pass.coordinates.size - 2)))
        ) {
            isPointOutsidePass = true
        }
        return isPointOutsidePass
    }

    private fun lengthenPass(passIndex: Int, lengthenPoint: Coordinate?, distance: Double) {
        if (newDynamicPassIndexRequestUri.isNullOrBlank()) return

        actionRequestRegister.unregister(newDynamicPassIndexRequestUri)?.also {
            it.result = Triple(passIndex, lengthenPoint, distance)
            // The index is recorded before the result is handed over.
            lengtheningPassIndex = passIndex
            passBuilderManager.handleActionRequestResult(it)
        }
    }
    //endregion
}
