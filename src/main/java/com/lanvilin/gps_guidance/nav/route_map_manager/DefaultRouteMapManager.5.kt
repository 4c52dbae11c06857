package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

    private var acceptCandidatesRightAway: Boolean = false
    private var baseRouteCandidate: LineString? = null
    private var currentRawPoint: LatLng? = null
    private var hasTramLines: Boolean = false
    private var isImplementReversible: Boolean = false
    private var isInitialized: Boolean = false
    private var isMovementStarted: Boolean = false
    private var isMultiHeadlandRoundedCorners: Boolean = false
    private var passCandidatesParameters: PassParameters? = null
    private var passShiftDistance: Double = 0.0
    private var passShifter: PassShifter? = null
    private var uTurnNavigation: UTurnNavigation? = null

    private var newDynamicPassIndexRequestUri = ""
    private var resetInnerPatternRequestUri = ""
    private var mhlHeadlandPassesNumberRequestUri = ""
    private var mhlInnerPatternRequestUri = ""
    private var currentPassType: PassType = PassType.INNER
    private var currentRouteMapIndex = hashMapOf<PassType, Int?>()
    private var currentPassDeviation = Float.NaN
    private var currentPassDeviationSide = 1
    private var passShiftSide = Side.RIGHT
    private var isUseDeviationDetector = true
    private var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    /**
     * Read once at construction, so a later change in the feature is not seen by this instance.
     */
    private var hasAsymmetricFeature =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    // region [Pattern] Reset
    private var isPatternReset: Boolean = false

    override fun resetPattern(
        pattern: NavigationPattern,
        baseRoute: Geometry?,
        routeEntity: RouteEntity?,
        multiHeadlandParameters: MultiHeadlandParam?
    ) {
        isPatternReset = true

        routeMapParameters.pattern = pattern
        // Must run before the index is reset below, so the null entry is stored under the pass
        // type of the new pattern.
        updatePassTypeBasedOnPattern()
        passes.clear()
        hasTramLines = false

        setHasAnyPasses(false)
        clearUTurnNavigation()

        currentRouteMapIndex.clear()
        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        // Leaves the key present with a null value, not absent.
        currentRouteMapIndex[currentPassType] = null

        passesDataReceiver.receivePasses(hashMapOf())

        DataHub.receiveResetEvent(Unit)

        updateIfAnyPassesOfType()

        actionRequestRegister.clear()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""

        routeMapParameters.multiHeadlandsNumber = 0
        passesBuildingDataReceiver.receiveIsPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)

        // Read before `passParameters` is replaced further down. Distance, offset, reversibility
        // and U-turn settings carry over, but angle and implement width restart at 0.
        val currentParams = passParameters

        // Preserve some important parameters
        val distance = currentParams?.distance ?: 0.0
        val offset = currentParams?.offset ?: 0.0
        val isReversibleImplement = currentParams?.isReversibleImplement ?: false
        val fieldBounds = routeMapParameters.fieldPolygon
        val uTurnParameters = currentParams?.uTurnParameters
        // The route entity's base route wins. The `baseRoute` argument is used only when there is
        // no entity or its base route is null.
        val baseRouteInternal = routeEntity?.baseRoute ?: baseRoute
        // A side-of-field route counts as adjusted unless the pattern is multi-headland.
        val isAdjustedBaseRoute =
            routeEntity?.sourceType == "SIDE_OF_FIELD" &&
                    pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        val newPassParameters = PassParameters(
            navigationPattern = pattern,
            fieldBounds = fieldBounds,
            angle = 0.0,
            implementWidth = 0,
            distance = distance,
            offset = offset,
            baseRoute = baseRouteInternal,
            isAdjustedBaseRoute = isAdjustedBaseRoute,
            uTurnParameters = uTurnParameters,
            isRoundedMultiHeadland = isMultiHeadlandRoundedCorners,
            isReversibleImplement = isReversibleImplement
        ).also { passParameters ->
            if (routeEntity != null && routeEntity.sourceType == "SIDE_OF_FIELD") {
                // Side-of-field sources are passed to the builder as "DUPLICATED".
                passParameters.sourceType = "DUPLICATED"
            }
            multiHeadlandParameters?.also {
                // This local `pattern` shadows the parameter. An inner pattern that cannot be
                // mapped falls back to AB_STRAIGHT.
                val pattern = PatternMapper.map(multiHeadlandParameters.innerPattern)
                    ?: NavigationPattern.AB_STRAIGHT
                passParameters.innerPattern = pattern
                passParameters.headlandPasses = it.headlandsNumber
                // Overrides the `isMultiHeadlandRoundedCorners` value given to the constructor
                // above.
                passParameters.isRoundedMultiHeadland = it.isRoundedCorners
            }
        }

        updateDeviationDetectorUsage()
        passBuilderManager.init(newPassParameters, passBuilderCallback)
        passBuilderManager.buildPasses()
        isMovementStarted = false
        isInitialized = true

        // Passes are shifted by the offset only for non-reversible implements with the asymmetric
        // feature. With a zero offset, no candidates are built.
        if (offset != 0.0 && hasAsymmetricFeature && !isImplementReversible) {
            setPassShiftDistance(offset)
            buildPassesCandidates()
        }
        // Assigned only after the builder has been initialised and candidates requested, so
        // anything reading `passParameters` during those calls still sees the previous values.
        passParameters = newPassParameters
        Log.d("PASS_STYLE_NOT", "$passes")
    }

    /**
     * Headland passes are kept. Only inner and U-turn passes are dropped, and missing types are
     * skipped.
     */
    private fun resetInnerPattern(innerPattern: NavigationPattern) {
        passes[PassType.INNER]?.clear()
        passes[PassType.U_TURN]?.clear()
        passes[PassType.U_TURN_MANUAL]?.clear()
        currentRouteMapIndex[PassType.INNER] = null
        hasTramLines = false

        notifyPasses()
        updateIfAnyPassesOfType()

        routeMapParameters.multiHeadlandInnerPattern = innerPattern
        passesBuildingDataReceiver.receiveIsInnerPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)
    }

    // endregion

    // region Clear
    override fun clear() {
        // An RxJava CompositeDisposable cannot be reused once disposed, so anything added later is
        // disposed at once. After `clear`, this instance no longer keeps subscriptions.
        reset()
        disposables.dispose()
    }
    // endregion

    // region Reset
    override fun reset() {
        // Unlike `resetPattern`, this also forgets the multi-headland request URIs.
        requestReceiver.clearAllRequests()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        mhlHeadlandPassesNumberRequestUri = ""
        mhlInnerPatternRequestUri = ""
        actionRequestRegister.clear()

        passBuilderManager.reset()

        routeMapParameters.pattern = null
        updatePassTypeBasedOnPattern()
        routeMapParameters.fieldBounds = null
        routeMapParameters.implementWidth = 0.0
        routeMapParameters.implementOffset = 0.0
        isMultiHeadlandRoundedCorners = false

        setPassesBuilt(false)
        setPassesBuilding(false)
        isInitialized = false
        isMovementStarted = false

        fieldBoundaryDataReceiver.receiveFieldBoundary(PassBuilder.EMPTY_LINE)
        passes.clear()
        hasTramLines = false

        setHasAnyPasses(false)

        clearUTurnNavigation()

        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)

        notifyPasses()
        updateIfAnyPassesOfType()
    }
    // endregion

    override fun isInitialized(): Boolean {
        return isInitialized
    }


    //region [HELPER] PassShifterCallback
    override fun onBaseRouteShifted(baseRoute: LineString) {
        baseRouteCandidate = baseRoute
    }

    override fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Candidates are rebuilt from scratch. Their parameters stay null until
        // `onFinalPassShiftParameters` arrives.
        passesCandidates.clear()
        passCandidatesParameters = null
        shiftedPasses.keys.forEach { type ->
            val currentPassesType = shiftedPasses[type]
            currentPassesType?.forEach {
                // Shifted passes without a route are skipped.
                it.value.route?.also { pass ->
                    addPass(type, it.key, pass, passesCandidates)
                }
            }
        }
    }

    override fun onFinalPassShiftParameters(passParameters: PassParameters) {
        // Any running U-turn guidance is dropped, because it refers to the passes before the
        // shift.
        uTurnNavigation?.clear()
        uTurnNavigation = null
        passCandidatesParameters = passParameters

        // One-shot flag: candidates are applied without showing them, and the flag is cleared so
        // the next shift is shown as candidates again.
        if (acceptCandidatesRightAway) {
            handlePassesShiftApproved(true)
            acceptCandidatesRightAway = false
            this.passParameters?.baseRoute = passParameters.baseRoute
            updateShiftedPassParameters()
        } else {
            passesDataReceiver.receivePassesCandidates(passesCandidates)
            updateImplementLineFromPassCandidates(passesCandidates)
        }
        notifyCurrentRouteMapIndexAndPassWhileShifting()

        // With no candidates there is nothing left to approve, so the shifter is released.
        if (passesCandidates.isEmpty()) clearPassShifter()
        passesDataReceiver.receivePassesShiftProcessing(false)
    }

    private fun clearPassShifter() {
        passShifter?.clear()
        passShifter = null
    }

    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
        requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        passesDataReceiver.receivePassesShiftProcessing(false)
    }
    //endregion

    //region [HELPER] PassesShiftEvent
    private fun handlePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
        // Runs on Dispatchers.Default, off the calling thread.
        deviationCalculationScope.launch(block = handlePassesShiftEventBlock(passesShiftEvent, this))
    }

    private fun handlePassesShiftResetEvent(isReset: Boolean) {
        // A false event is ignored. Only a true event resets the side to RIGHT and the distance to
        // 0.
        if (!isReset) return
        passShiftSide = Side.RIGHT
        setPassShiftDistance(0.0)
        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
        buildPassesCandidates()
    }
    //endregion

    //region [HELPER] Pass deviation
    private suspend fun calcPassShiftSideAndDistanceToCurrentPoint() {
        try {
            if (isUseDeviationDetector) {
                val coordinate = Utils.toCoordinate(currentRawPoint)
                deviationDetector.setCoordinate(coordinate)
                currentPassDeviationSide = deviationDetector.getSide().value
                // A side value of 0 counts as RIGHT.
                passShiftSide =
                    if (currentPassDeviationSide >= 0) Side.RIGHT
                    else Side.LEFT
            } else {
                // Without the detector, the last stored side is used. It starts at 1, which is
                // RIGHT.
                passShiftSide =
                    if (currentPassDeviationSide >= 0) Side.RIGHT
                    else Side.LEFT
            }
            val passShiftDistance =
                if (!isUseDeviationDetector) {
                    // A NaN deviation means none is known, so the shift distance is 0.
                    if (!currentPassDeviation.isNaN()) currentPassDeviation.toDouble()
                    else 0.0
                } else {
                    deviationDetector.getDeviation().toDouble()
                }
            setPassShiftDistance(passShiftDistance)
        } catch (e: Exception) {
            Log.e("DefaultRouteMapManager", "calcPassShiftSideAndDistanceToCurrentPoint() got error: $e")
            setPassShiftDistance(0.0)
        }
    }

    private fun setPassShiftDistance(distance: Double?) {
        // Null becomes 0.0, and the value is rounded half-up to 4 decimal places, so 1.23456 is
        // stored as 1.2346 and -0.00005 as -0.0001.
        passShiftDistance = BigDecimal(distance ?: 0.0).setScale(4, RoundingMode.HALF_UP).toDouble()
    }
    //endregion

    private val disposables = CompositeDisposable()

    private val requestReceiver: PassesBuildingRequestDataReceiver = DataHub
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    private val passesDataReceiver: PassesDataReceiver = DataHub
    /**
     * TreeMap keeps each type's candidate passes ordered by pass index.
     */
    private val passesCandidates = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()
    private val deviationCalculationScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    private val passBuilderCallback = DefaultRouteMapManagerPassBuilderCallback()

}
