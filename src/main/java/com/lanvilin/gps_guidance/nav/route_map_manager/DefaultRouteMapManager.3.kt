package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationManager
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.selrivel_sdk.model.SegmentType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.TreeMap

class DefaultRouteMapManager(
) : RouteMapManager,
    PassShifterCallback {

    var prevPointOnTrack: LatLng? = null

    private var hasAnyPasses = false
    private var hasTramLines = false

    private val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>> = HashMap()

    var currentPassType = PassType.INNER
    var currentRouteMapIndex: HashMap<PassType, Int> = HashMap()
    private var currentRawPoint: LatLng? = null

    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    val currentPassesDataReceiver = DataHub as CurrentPassDataReceiver

    private val navigationCurrentDataReceiver =
        DataHub as NavigationCurrentDataReceiver
    private val currentPassImplementDataReceiver =
        DataHub as CurrentPassImplementDataReceiver

    var deviationDetector: DeviationDetector
        = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    var distanceDetector: DeviationDetector
        = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    var uTurnNavigation: UTurnNavigation? = null

    private var fieldGeometryProcessingDisposable: Disposable? = null

    fun checkIfOnUTurnLine() {
        if (uTurnNavigation != null) {
            val isOnUTurnLine = uTurnNavigation!!.isOnUTurnLine

            if (isOnUTurnLine && currentPassType == PassType.INNER) {
                switchToUTurnPassType()
            } else if (!isOnUTurnLine && currentPassType == PassType.U_TURN) {
                switchBackFromUTurnPassType()
            }
        }
    }

    private fun switchToUTurnPassType() {
        // With no current U-turn or an empty route, the type stays INNER and nothing is notified.
        val currentUTurn = uTurnNavigation!!.currentUTurn ?: return

        if (currentUTurn.route == null || currentUTurn.route!!.isEmpty) {
            return
        }

        currentPassType = PassType.U_TURN

        deviationDetector.setLine(currentUTurn.route ?: PassBuilder.EMPTY_LINE)

        updateIfAnyPassesOfType()

        // This must follow the assignment of currentPassType, because the index map is keyed by
        // the current type.
        currentRouteMapIndex[currentPassType] = currentUTurn.passIndex

        notifyCurrentRouteMapIndexAndPass()

        navigationCurrentDataReceiver.receiveSegmentTypeEvent(SegmentType.U_TURN)
    }

    private fun switchBackFromUTurnPassType() {
        currentPassType = PassType.INNER

        updateIfAnyPassesOfType()

        notifyCurrentRouteMapIndexAndPass()

        // A segment type event is sent only when the pattern maps to one.
        routeMapParameters.pattern?.let { pattern ->
            pattern.toSegmentType()?.let { segmentType ->
                navigationCurrentDataReceiver.receiveSegmentTypeEvent(segmentType)
            }
        }
    }

    private fun initializeUTurnNavigation(
        uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>
    ) {
        // Without pass parameters, any existing uTurnNavigation is left as it was.
        if (passParameters == null) {
            return
        }

        val passWithMaxNumber: LineString?

        val fieldPolygon = when (routeMapParameters.pattern) {
            // The highest-numbered ADDITIONAL pass is used as the field outline. JTS rejects an
            // unclosed shell, so that pass must start and end on the same point. With no
            // ADDITIONAL passes, max() yields null and the parameters are used.
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND -> {
                passWithMaxNumber = getPasses()[PassType.ADDITIONAL]
                    ?.keys
                    ?.max()
                    ?.let { getPasses()[PassType.ADDITIONAL]?.get(it)?.route }

                if (passWithMaxNumber != null) {
                    passWithMaxNumber.factory.createPolygon(passWithMaxNumber.coordinates)
                } else {
                    getFieldPolygonFromParameters()
                }
            }

            else -> {
                getFieldPolygonFromParameters()
            }
        }


        // A location is pushed before and after the relations and inner index are set, so the
        // U-turn manager gets a position both at creation and once its pass state is complete.
        uTurnNavigation = UTurnNavigationManager(
            passes = getPasses(),
            implementWidth = passParameters!!.distance,
            fieldPolygon = fieldPolygon,
            callback = object : UTurnNavigationCallback {
                override fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity) {

                    currentPassesDataReceiver.receiveCurrentNavigationPass(
                        currentNavigationRoute
                    )
                    // A new U-turn route clears the implement pass.
                    currentPassImplementDataReceiver.receiveImplementPass(
                        PassBuilder.EMPTY_LINE
                    )
                }
            }
        )

        if (prevPointOnTrack != null) {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack!!))
        }

        uTurnNavigation!!.preparePassesRelations(uTurnIndexesRelations)

        if (currentRouteMapIndex[PassType.INNER] != null) {
            uTurnNavigation!!.updateCurrentInnerPassIndex(
                currentRouteMapIndex[PassType.INNER]!!
            )
        }

        if (prevPointOnTrack != null) {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack!!))
        }
    }

    override fun setInitialPoint(point: LatLng) {
        currentRawPoint = point
    }

    /**
     * fieldPolygon wins over fieldBounds. If both are null, the fieldBounds access throws.
     */
    private fun getFieldPolygonFromParameters(): Polygon {
        if (routeMapParameters.fieldPolygon != null) {
            var fieldPolygon = routeMapParameters.fieldPolygon!!

            if (fieldPolygon !is Polygon) {
                // A non-polygon becomes one shell from all its coordinates in order, so holes and
                // separate parts are not kept.
                fieldPolygon = fieldPolygon.factory.createPolygon(fieldPolygon.coordinates)
            }

            return fieldPolygon
        } else {

            if (routeMapParameters.fieldBounds is Polygon) {
                return routeMapParameters.fieldBounds as Polygon
            } else {
                val fieldGeometry = routeMapParameters.fieldBounds!!

                return fieldGeometry.factory.createPolygon(fieldGeometry.coordinates)
            }
        }
    }

    private fun notifyIfHeadlandPassesAreBuilt() {
        // True only when the HEADLAND tree exists and holds at least one pass.
        val hasHeadlandPasses = getPasses().containsKey(PassType.HEADLAND)
                && !getPasses()[PassType.HEADLAND].isNullOrEmpty()
        passesBuildingDataReceiver.receiveAnyPassesBuilt(hasHeadlandPasses)
    }

    private fun addPass(
        passType: PassType,
        index: Int,
        pass: LineString,
        passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>
    ) {
        val isContainsPassType = passes.containsKey(passType)
        val passesTreeByType: TreeMap<Int, RouteMapEntity>
        passesTreeByType = if (isContainsPassType) {
            passes[passType]!!
        } else {
            TreeMap()
        }

        // Replacing keeps the existing entity and its other fields, changing only the route and
        // marking status 102.
        val isReplacing = passesTreeByType.containsKey(index)

        if (isReplacing && passesTreeByType[index] != null) {
            //replace the route of the existing pass
            passesTreeByType[index]!!.route = pass
            passesTreeByType[index]!!.status = 102
        } else {
            //initializing
            passesTreeByType[index] = RouteMapEntity(index, pass, passType.ordinal)
        }
        // hasTramLines is only ever set to true, here, so one tram-line pass keeps it set.
        if (passType == PassType.INNER &&
            !hasTramLines &&
            passesTreeByType[index]?.passUseType == "TRAM_LINE"
        ) {
            hasTramLines = true
        }
        // A new tree is attached only after it holds the pass, so the map never gains an empty
        // tree from this call.
        if (!isContainsPassType) {
            passes[passType] = passesTreeByType
        }
        // The "any passes" event is sent only on the first pass, not on every add.
        if (!hasAnyPasses) {
            setHasAnyPasses(true)
        }
    }

    private fun setHasAnyPasses(hasAnyPasses: Boolean) {
        this.hasAnyPasses = hasAnyPasses
        passesBuildingDataReceiver.receiveAnyPassesBuilt(hasAnyPasses)
    }

    override fun initialize(
        pattern: NavigationPattern,
        implementWidth: Double,
        implementOffset: Double,
        fieldGeometry: Geometry?,
        routeEntity: RouteEntity?,
        trackEntity: TrackEntity?,
        uTurnParameters: UTurnParameters?,
        headlandParameters: HeadlandParameters?,
        isRoundedMultiHeadland: Boolean,
        isImplementReversible: Boolean
    ) {
        // Both detectors use the field's geometry factory, so their geometry matches the field's
        // precision model.
        val factory = fieldGeometry?.factory ?: GeometryUtils.defaultFactory

        deviationDetector = DefaultDeviationDetector(implementWidth, factory)

        distanceDetector = DefaultDeviationDetector(implementWidth,
            factory)

        subscribeToPassesDataObservables()

        fieldGeometryProcessingDisposable?.dispose()

        if (fieldGeometry != null) {
            // Hole removal runs on the computation scheduler and initializeInternal runs on the
            // main thread. Disposing the previous subscription above keeps an earlier initialize
            // from finishing after a later one.
            fieldGeometryProcessingDisposable = Single.just(fieldGeometry)
                .observeOn(Schedulers.computation())
                .map(this::processFieldGeometryHoles)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { geometry ->
                        val width = if (routeEntity != null
                            && routeEntity.tramLineId != -1) routeEntity.coverageWidth else implementWidth

                        initializeInternal(
                            pattern = pattern,
                            implementWidth = width,
                            implementOffset = implementOffset,
                            fieldGeometry = geometry,
                            routeEntity = routeEntity,
                            trackEntity = trackEntity,
                            uTurnParameters = uTurnParameters,
                            headlandParameters = headlandParameters,
                            isRoundedMultiHeadland = isRoundedMultiHeadland,
                            isImplementReversible = isImplementReversible
                        )
                    },
                    {
                        // On failure the error is only logged and initializeInternal is not
                        // called, so this initialize leaves the route map uninitialized.
                        CrashlyticsUtils.logError("javaClass", "Error processing field geometry", it)
                    }
                )
        } else {
            // Without field geometry, U-turn parameters are kept only for the two headland
            // patterns, and headland parameters are always dropped.
            val safeUTurnParameters = if (pattern == NavigationPattern.HEADLAND_STRAIGHT
                || pattern == NavigationPattern.HEADLAND_CURVE
            ) uTurnParameters else null

            initializeInternal(
                pattern, implementWidth, implementOffset, null, routeEntity,
                trackEntity, safeUTurnParameters, null, isRoundedMultiHeadland, isImplementReversible
            )
        }
    }

    /**
     * Only MultiPolygon and MultiLineString go through hole removal. Any other type, including a
     * Polygon with holes, is returned unchanged.
     */
    private fun processFieldGeometryHoles(geometry: Geometry): Geometry {
        return if (geometry is MultiPolygon) {
            val newGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MP", newGeometry.toString())
            newGeometry
        } else if (geometry is MultiLineString) {
            val newGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MLS", newGeometry.toString())
            newGeometry
        } else {
            Log.d("loadAndPostRouteMaps_P", geometry.toString())
            geometry
        }
    }
}
