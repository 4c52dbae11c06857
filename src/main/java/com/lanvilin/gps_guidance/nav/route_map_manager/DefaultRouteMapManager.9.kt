package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultRouteMapManager() : RouteMapManager, PassShifterCallback {
    var currentPassType: PassType = PassType.INNER
    var currentRouteMapIndex: HashMap<PassType, Int> = HashMap()
    var isImplementReversible: Boolean = false
    var currentBearing: Float = 0f

    private var isReturnToPass: Boolean = false
    private var passParameters: PassParameters? = null
    val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)
    private var isDynamicalAddingAllowed: Boolean = false
    var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    private var currentRawPoint: LatLng? = null
    private val avgXTE = AvgXTE()

    fun isPassLengtheningAllowed(): Boolean = isDynamicalAddingAllowed &&
            (getPassParameters()?.pattern == NavigationPattern.AB_MANUAL
                    || getPassParameters()?.pattern == NavigationPattern.AB_STRAIGHT)


    var implementLine: LineString? = null
    private var implementBearingCoefficient = 0

    private fun calcAdditionalPointDisplacement(point: Coordinate) {
        if (currentRouteMapIndex[currentPassType] == null) return

        // Throws if no passes exist for the current type, even when an index is set.
        val passesByType = getPasses()[currentPassType]!!
        val currentPass = currentRouteMapIndex[currentPassType]?.let { passesByType[it] }

        if (currentPass == null || currentPass.route == null) return

        val currentRouteLine: LineString? = currentPass.route

        currentRouteLine?.let {
            val passPoint = GeometryUtils.projectPointToLine(point, it)
            val displacement = GeometryUtils.distanceAndBearing(
                point,
                passPoint
            )

            // Displacements outside the open range 0.05 to 15 are dropped, but the return-to-pass
            // flag below is still cleared and published.
            if (displacement[0] > 0.05 && displacement[0] < 15)
                navigationStateDataReceiver.receiveAdditionalPointDisplacement(displacement)
            isReturnToPass = false
            navigationStateDataReceiver.receiveIsReturnToPass(isReturnToPass)


        }
    }


    /**
     *When new current point data emitted it will rebuild deviation values
     * */
    private fun onCurrentPointDataChanged(currentPointData: CurrentPointData) {
        // Runs on the Default dispatcher, so the fields it writes are changed off the caller's
        // thread.
        deviationCalculationScope.launch {
            currentPointDataChangedCalculation(currentPointData)
        }
    }

    fun calculateCurrentPassDeviationOldWay(
        point: LatLng,
        prevPointOnPass: LatLng,
        prevPointOnTrack: LatLng,
        currentPassBearing: Double
    ) {
        // Example: 270° plus 180 is normalized to 90°.
        val currentPassBearingReverse =
            Utils.normalizeAngle360(currentPassBearing + 180).toFloat()
        val trackPointDistAndBearing = Utils.distanceBearingBetween(prevPointOnTrack, point)
        var side = 1

        // Raw, unnormalized difference. Example: pass 10°, track 200° gives 190, which is at least
        // 90, so the pass bearing is used; track 40° gives 30, so the reverse bearing (190°) is
        // used.
        val directedPassBearing =
            if (Math.abs(currentPassBearing - trackPointDistAndBearing[1]) >= 90) currentPassBearing.toFloat()
            else currentPassBearingReverse

        val distBearingResult = Utils.distanceBearingBetween(prevPointOnPass, point)
        currentPassDeviation = distBearingResult[0]
        val normalizedPassBearing = Utils.normalizeAngle360(currentPassBearing)
        val normalizedPointOnPassBearing =
            Utils.normalizeAngle360(distBearingResult[1].toDouble())

        val passToPointBearing = Utils.normalizeAngle360(
            normalizedPointOnPassBearing
                    - normalizedPassBearing
        )

        // Side is 1 when the point lies in the half-turn clockwise of the pass. Example: pass 90°,
        // point at 135° gives 45, so 1; point at 45° gives 315, so -1.
        currentPassDeviationSide = if (0 <= passToPointBearing && passToPointBearing < 180) 1 else -1

        // Adding 360 minus the directed bearing is the same as subtracting it. Example: directed
        // 90°, point at 135° gives 45, below 180, so side becomes -1.
        if (Utils.normalizeAngle360((distBearingResult[1] + (360 - directedPassBearing)).toDouble()) < 180) {
            side = -1
        }
        // The deviation and side fields are already updated here; only the published value is
        // skipped on NaN.
        if (currentPassDeviation.isNaN()) {
            return
        }
        // The sign is applied before the autosteer offset correction.
        val correctedDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * side)
        currentPassesDataReceiver.receiveCurrentPassDeviation(correctedDeviation)

    }


    private var currentPassDeviation = Float.NaN
    private var currentPassDeviationSide = 1
    suspend fun calculateCurrentPassDeviation(
        point: LatLng,
        prevPointOnTrack: LatLng
    ) {

        deviationDetector.setCoordinate(Utils.toCoordinate(point))

        // In ASB the stored heading is used instead of the course between the last two track
        // points.
        if (isAsb()) {
            deviationDetector.setBearing(currentBearing.toDouble())
        } else {
            val courseBearing =
                if (point == prevPointOnTrack) 0.0
                else Utils.distanceBearingBetween(prevPointOnTrack, point)[1].toDouble()
            deviationDetector.setBearing(courseBearing)
        }
        updatePassDeviation()


    }

    /**
     * Offset zero or a reversible implement needs no built line.
     */
    fun isImplementLineBuild() =
        getRouteMapParameters().implementOffset == 0.0 || isImplementReversible || implementLine != null


    fun checkImplementBearingCoefficient(): Boolean {
        // Zero means no coefficient has been computed yet. True signals that the detector's side
        // of the pass changed since the implement line was built.
        return if (implementBearingCoefficient == 0) false
        else try {
            val newCoefficient = deviationDetector.reverseBearingCoefficient
            Log.i("updateImplementLine_TEST", newCoefficient.toString())
            implementBearingCoefficient != newCoefficient
        } catch (e: Exception) {
            false
        }
    }

    private fun updateImplementLine(pass: RouteMapEntity): LineString? {
        if (pass.route == null) return null

        // Only missing detector inputs are filled in, so values already set by the deviation
        // calculation are kept.
        if (!deviationDetector.hasLine()) {
            deviationDetector.setLine(pass.route!!)
        }
        if (!deviationDetector.hasCoordinate()) {
            deviationDetector.setCoordinate(Utils.toCoordinate(currentRawPoint))
        }
        if (!deviationDetector.hasBearing()) {
            deviationDetector.setBearing(currentBearing.toDouble())
        }


        // On failure this returns null and leaves both implementBearingCoefficient and
        // implementLine as they were.
        implementBearingCoefficient = try {
            deviationDetector.reverseBearingCoefficient
        } catch (e: Exception) {
            return null
        }

        // A positive offset flips the side. Example: coefficient 1 and offset 2.5 displace by 2.5
        // with direction -1.
        var bearingCoefficient1 =
            if (getRouteMapParameters().implementOffset > 0) -1
            else 1

        val displacementParameters = DisplacementParameters(
            pass.route!!,
            0.0,
            implementBearingCoefficient * bearingCoefficient1,
            abs(getRouteMapParameters().implementOffset), false, pass.route!!.isRing
        )
        var implementPolygon: LineString
        try {
            var displaceGeometry = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
                .displace(displacementParameters)
            // Rings, or passes without a polygon area, use the displaced line as is; otherwise it
            // is mapped through the field polygon.
            implementPolygon = if (pass.route!!.isRing || getPassParameters()?.areaGeometry == null || getPassParameters()?.areaGeometry !is Polygon) {
                displaceGeometry as LineString
            } else {
                val lineMapper = LineMapperFactory.instantiateLineMapper(getPassParameters()?.areaGeometry as Polygon)
                lineMapper.map(displaceGeometry as LineString)
            }

            // Close a displaced ring at the intersection of its end segments
            val coordinates = implementPolygon.coordinates
            if (pass.route!!.isRing) {
                if (coordinates[0] == coordinates[coordinates.size-1]) {
                    // start and end points are already equal
                }
                else {
                    val line1CoordinatesStart = Pair(coordinates[1].x, coordinates[1].y)
                    val line1CoordinatesEnd = Pair(coordinates[0].x, coordinates[0].y)
                    val line2CoordinatesStart = Pair(coordinates[coordinates.size-2].x, coordinates[coordinates.size-2].y)
                    val line2CoordinatesEnd = Pair(coordinates[coordinates.size-1].x, coordinates[coordinates.size-1].y)
                    // Extends the first and last segments to meet. If they have no meeting point,
                    // the ends stay unchanged but the line is still rebuilt.
                    val extPointCoordinates = GeodeticUtils.extensionPoint(line1CoordinatesStart, line1CoordinatesEnd, line2CoordinatesStart, line2CoordinatesEnd, false)
                    if (extPointCoordinates != null) {
                        val startCoordinate = Coordinate(extPointCoordinates.first, extPointCoordinates.second)
                        // Snaps the new closing point to the line's precision model, so both ends
                        // hold the same coordinate.
                        implementPolygon.precisionModel.makePrecise(startCoordinate)
                        coordinates[0] = startCoordinate
                        coordinates[coordinates.size-1] = startCoordinate
                    }
                    implementPolygon = GeometryUtils.defaultFactory.createLineString(coordinates)
                }

                implementPolygon = GeometryUtils.findAndFixStickOuts(implementPolygon)
            }

            // Simplify implement line
            implementPolygon = GeometryUtils.simplify(
                implementPolygon,
                GeometryUtils.getSimplificationDistanceTolerance()
            ) as LineString

            //Try to remove loops in it
            if (!implementPolygon.isSimple) {

                var loopSolver = LoopSolverFactory.getLoopSolver(pass.route!!)
                implementPolygon = loopSolver.solve(
                    implementPolygon,
                    LoopBehaviorRemoveInComplexLine()
                )

            }
            // The line is cached only after every step succeeded; any exception returns null and
            // keeps the previously cached line.
            implementLine = implementPolygon
            return implementLine
        } catch (e: Exception) {
            return null
        }
    }

    var isUseDeviationDetector: Boolean = true
    private fun updateDeviationDetectorUsage() {
        isUseDeviationDetector =
            getPassParameters()?.pattern != NavigationPattern.SAVED_TRACK
    }

    private fun updateAverageXte(currentXte: Double) {
        avgXTE.addXteItem(currentXte)
        val currentPeriod = Calendar.getInstance().timeInMillis
        // Samples are added on every call, but the average is published at most once every 500 ms.
        if ((currentPeriod - avgXTE.avgCrossTrackErrorPeriod) > 500) {
            currentPassesDataReceiver.receiveCurrentPassDeviation(avgXTE.getAvgXte())
            avgXTE.setPeriod(currentPeriod)
        }
    }
}
