package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import java.util.TreeMap

class DefaultRouteMapManager :
    RouteMapManager,
    PassShifterCallback {

    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    private var savedTrackRequestUri: String = ""

    private var isInitialized: Boolean = false
    private var isPbmPassesBuilt: Boolean = false

    private var currentPassType: PassType = PassType.INNER
    private var isDynamicalAddingAllowed: Boolean = false
    internal var maxDistanceToCurrentPass: Double = 0.0

    private var isMultiHeadlandRoundedCorners = false
    var passParameters: PassParameters? = null
    private var hasTramLines: Boolean = false

    internal var uTurnNavigation: UTurnNavigation? = null

    private var isImplementReversible: Boolean = false

    /** Data Receivers */
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    internal val passesDataReceiver: PassesDataReceiver = DataHub

    internal var isUseDeviationDetector: Boolean = true

    // --- Deviation Detector ---
    /** 65% of current pass width */
    private val deviationDetectorPrecisionRatio = 0.65
    internal var deviationDetector: DeviationDetector = DefaultDeviationDetector(
        0.0,
        GeometryUtils.defaultFactory
    )

    internal var hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(
        PackageFeature.ASYMMETRIC_IMPLEMENT
    )

    /**
     * Callback is invoked by [PassBuilderManager]
     */
    private val passBuilderCallback: PassBuilderCallback = PassBuilderCallbackAdapter(this)

    private fun initializeInternal(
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
        passParameters = PassParameters(
            pattern = pattern,
            areaGeometry = fieldGeometry,
            0.0,
            0,
            implementWidth = implementWidth,
            implementXTEOffset = implementOffset,
            perimeter = headlandParameters?.perimeter,
            isRoundedMultiHeadlandCorners = isRoundedMultiHeadland,
            isImplementReversible = isImplementReversible
        )
        Log.d("TrackRecorder_PATTERN", "$pattern")

        isMultiHeadlandRoundedCorners = isRoundedMultiHeadland
        this.isImplementReversible = isImplementReversible

        updateDeviationDetectorUsage()

        // fill base route if saved track used
        if (pattern == NavigationPattern.SAVED_TRACK && trackEntity != null) {
            passParameters!!.baseRoute = trackEntity.track
        }

        if (pattern == NavigationPattern.RND_LINE_FOLLOW &&
            routeEntity != null
        ) {
            passParameters!!.baseRoute = routeEntity.baseRoute
        }

        routeMapParameters.pattern = pattern
        updatePassTypeBasedOnPattern()

        routeMapParameters.fieldBounds = fieldGeometry
        if (fieldGeometry != null) {
            Log.e("passParameters_T", fieldGeometry.geometryType)
            // JTS rejects a coordinate array that is not a closed ring of at least four points.
            routeMapParameters.fieldPolygon = fieldGeometry.factory.createPolygon(
                fieldGeometry.coordinates
            )
        }

        // Passes may be added on the fly only with no field boundary and a non-headland pattern,
        // since headland passes follow a boundary.
        isDynamicalAddingAllowed = fieldGeometry == null &&
            pattern != NavigationPattern.HEADLAND_STRAIGHT &&
            pattern != NavigationPattern.HEADLAND_CURVE

        routeMapParameters.implementWidth = implementWidth
        routeMapParameters.implementOffset = implementOffset
        // Deviation tolerance is 65% of the implement width; for example, a 6.0 wide implement
        // gives 3.9.
        maxDistanceToCurrentPass = deviationDetectorPrecisionRatio * implementWidth

        // set headland passes
        if (headlandParameters != null && headlandParameters.headlandWidth > 0) {
            // Truncates toward zero, so only whole passes count: a headland 20.0 wide with a 6.0
            // implement gives 3 headland passes.
            passParameters!!.headlandPasses =
                (headlandParameters.headlandWidth / implementWidth).toInt()
        }

        if (uTurnParameters != null) {
            passParameters!!.uTurnParameters = uTurnParameters
        }

        if (routeEntity != null) {
            // This overwrites the base route set above with the route's own base route, and may
            // refill passes from the stored route map.
            resetPassParamsByRoute(pattern, routeEntity)
            handleCurrentPassChanges()
        } else {
            passParameters!!.sourceType = "ORIGINAL"
        }

        // Every parameter field (route data, headland passes, U-turn parameters) is filled before
        // this call.
        passBuilderManager.init(passParameters!!, passBuilderCallback)

        // Multi-headland always rebuilds; other patterns build only when passes are not yet marked
        // built.
        if (!isPbmPassesBuilt || pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            passBuilderManager.buildPasses()
        }

        // shift passes for an asymmetric implement when no route is given
        if (routeEntity == null &&
            implementOffset != 0.0 &&
            hasAsymmetricFeature &&
            !isImplementReversible
        ) {
            setPassShiftDistance(implementOffset)
            buildPassesCandidates()
        }

        // Set only after passes are built or shifted.
        isInitialized = true

        // We should notify subscribers that we have initial geometries & parameters
        if (fieldGeometry != null) {
            fieldBoundaryDataReceiver.receiveFieldBoundary(fieldGeometry)
        }

        passesDataReceiver.receiveIsDynamicPasses(isDynamicalAddingAllowed)
    }

    private fun restorePassRelations(
        routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ) {
        // Relations are stored inside the U-turn parameters, so without them there is nowhere to
        // restore to.
        if (passParameters?.uTurnParameters == null) return

        val uTurnIndexesRelations: MutableMap<PassType, MutableMap<Int, Map<PassType, List<Int>>>> =
            HashMap()

        var restoredRelationsCount = 0

        for (passType in routeMap.keys) {
            if (!uTurnIndexesRelations.containsKey(passType)) {
                uTurnIndexesRelations[passType] = HashMap()
            }

            val passMap = routeMap[passType] ?: continue
            for (passIndex in passMap.keys) {
                val routeMapEntity = passMap[passIndex] ?: continue

                val connectedPassesIndexes = routeMapEntity.connectedPassesIndexes

                // Passes with no connections are skipped, but every pass type still gets an empty
                // map.
                if (connectedPassesIndexes.isEmpty()) continue

                uTurnIndexesRelations[passType]!![passIndex] = connectedPassesIndexes

                restoredRelationsCount++
            }
        }

        // Existing relations and U-turn navigation stay untouched unless at least one relation was
        // restored.
        if (passParameters != null && restoredRelationsCount > 0) {
            passParameters!!.uTurnParameters!!.uTurnIndexesRelations = uTurnIndexesRelations

            initializeUTurnNavigation(passParameters!!.uTurnParameters!!.uTurnIndexesRelations!!)
        }
    }

    private fun resetPassParamsByRoute(
        pattern: NavigationPattern,
        routeEntity: RouteEntity,
        newPassParameters: PassParameters? = null
    ) {
        // An explicitly passed parameter object takes precedence over the current one.
        val passParams = newPassParameters ?: passParameters

        var headlandPassesNumber = 0

        if (!routeEntity.name.isNullOrBlank()) {
            passParams!!.routeName = routeEntity.name
        }

        passParams!!.baseRoute = routeEntity.baseRoute
        passParams.baseRouteCopySideOfField =
            routeEntity.sourceType == "SIDE_OF_FIELD" &&
                passParams.pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        passParams.pointA = routeEntity.pointA
        passParams.pointB = routeEntity.pointB

        val routeMapEntity = routeEntity.routeMap
        // True only for a non-empty route map without any REGULAR pass; an empty or null map gives
        // false.
        val isOnlyTramLines = !routeMapEntity
            .isNullOrEmpty() && routeMapEntity.none { it.passUseType == "REGULAR" }
        passParams.sourceType = if (isOnlyTramLines) "TRAM_LINE_DUPLICATED" else "DUPLICATED"

        val actualFieldGeom = passParams.areaGeometry
        // Multi-headland routes are matched against the whole field geometry, other patterns
        // against the perimeter.
        val isSameGeomField = if (pattern ==
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
        ) {
            actualFieldGeom == routeEntity.fieldGeometry
        } else {
            actualFieldGeom == routeEntity.perimeter
        }

        // check if route map not null
        if (!routeMapEntity.isNullOrEmpty()) {
            val mappedRouteMap = RouteMapMapper.map(routeMapEntity)
            val isSameCoverageWidth = passParams.distance == routeEntity.coverageWidth
            // no field geometry and no field id: passes were added dynamically
            val isDynamicalBuildRouteMap =
                (actualFieldGeom == null || actualFieldGeom.isEmpty) && routeEntity.fieldId == -1L
            // clean inner passes if coverage width changed or for dynamically built routes
            if (!isSameCoverageWidth || isDynamicalBuildRouteMap) {
                // Dropping inner passes forces them to be rebuilt for the new width or field.
                mappedRouteMap[PassType.INNER]?.clear()
            }
            passParams.passes = RouteMapMapper.mapToGeometriesMap(mappedRouteMap)

            // whether the stored route contains tram lines
            val hasAlreadyTramLines = routeEntity.routeMap.map { it.passUseType == "TRAM_LINE" }
                .any { it }

            // Previous passes, tram-line flags, U-turn state and deviation line are cleared before
            // anything is refilled.
            passes.clear()
            hasTramLines = false
            hasAnyPasses = false

            clearUTurnNavigation()

            if (isUseDeviationDetector) {
                deviationDetector.line = PassBuilder.EMPTY_LINE
            }

            // reuse the stored passes when they still fit the current field and width
            if ((isSameCoverageWidth || hasTramLines) &&
                !isDynamicalBuildRouteMap &&
                isSameGeomField &&
                pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
            ) {
                hasTramLines = hasAlreadyTramLines
                fillPasses(mappedRouteMap)

                restorePassRelations(mappedRouteMap)
                notifyPasses()

                updateIfAnyPassesOfType()

                setPassesBuilt(true)
                setPassesBuilding(false)
            }

            // The headland count comes from the stored route even when its passes are not reused.
            headlandPassesNumber = mappedRouteMap[PassType.HEADLAND]?.size ?: 0
        }

        if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            currentPassType = PassType.HEADLAND
            uTurnNavigation?.resetCurrentNavigationRoute()
            updatePassTypeBasedOnPattern()

            passParams.headlandPasses = headlandPassesNumber
            val routeLine = routeEntity.route
            if (routeLine != null) {
                val innerPattern = PatternMapper.map(routeEntity.innerPattern)

                if (innerPattern != null) {
                    routeMapParameters.multiHeadlandInnerPattern = innerPattern
                }

                // A two-point route line is treated as a straight AB line, anything longer as a
                // curve.
                passParams.innerPattern = if (routeLine.coordinates.size == 2)
                    NavigationPattern.AB_STRAIGHT else NavigationPattern.AB_CURVE

                val isEmptyInnerLine = !routeEntity.routeMap
                    .map { it.passType == PassType.INNER.ordinal }
                    .any { it }

                // With no inner passes stored, passes are marked as not built.
                if (isEmptyInnerLine) {
                    isPbmPassesBuilt = false
                }
            } else {
                passParams.innerPattern = NavigationPattern.AB_STRAIGHT
            }
        }
    }

    private fun handleSavedTrackRequest(actionRequest: ActionRequest, requestUri: String) {
        // Until a base route exists, only the latest request is kept pending; the previous one is
        // unregistered.
        if (passParameters?.baseRoute == null) {

            if (savedTrackRequestUri.isNotBlank()) {
                actionRequestRegister.unregister(savedTrackRequestUri)
            }
            savedTrackRequestUri = requestUri
            return
        }

        // The request is unregistered before its result is handed back.
        actionRequestRegister.unregister(requestUri)
        actionRequest.result = passParameters!!.baseRoute
        passBuilderManager.handleActionRequestResult(actionRequest)
    }

    /**
     * Only types present in the map are replaced; other types keep whatever passes already holds.
     */
    private fun fillPasses(mappedRouteMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        for (passType in mappedRouteMap.keys) {
            mappedRouteMap[passType]?.let { travilNodeEntities ->
                passes[passType] = travilNodeEntities
            }
        }
    }

    private fun updatePassTypeBasedOnPattern() {
        // Multi-headland navigation starts on headland passes; every other pattern starts on inner
        // passes.
        currentPassType = if (routeMapParameters.pattern ==
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
        ) {
            PassType.HEADLAND
        } else {
            PassType.INNER
        }

        if (currentPassType == PassType.HEADLAND) {
            uTurnNavigation?.resetCurrentNavigationRoute()
        }
    }
}
