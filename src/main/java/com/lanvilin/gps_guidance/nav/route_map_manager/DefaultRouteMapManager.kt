/*
 * Keeps the guidance passes for a field, grouped by PassType and ordered by integer index, and
 * drives a pass builder to create them. It answers the builder's action requests through DataHub
 * receivers, and feeds back the results that DataHub observables later emit. initialize or
 * resetPattern sets PassParameters and starts a build; builder callbacks fill passes, and the
 * manager then picks the pass closest to the position and hands it to a DeviationDetector to
 * publish cross-track deviation. The same state serves pass shifting for implement offsets
 * (shifted copies wait in passesCandidates until approved), U-turn switching, dynamic adding and
 * lengthening of passes, and distance alerts. initialize must run first, because it subscribes to
 * the hub and replaces the detectors.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.alvorix.lanvilin.spatial.SpatialUtils
import android.util.Log
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationManager
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.selrivel.selrivel_sdk.model.SegmentType
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.DefaultPassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.abs
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import io.reactivex.functions.Consumer
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.util.GeodeticUtils
import java.util.Calendar
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.spatial.MapOp
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.nav.route_map_manager.onCurrentPointDataChanged as currentPointDataChangedCalculation
import com.lanvilin.gps_guidance.nav.route_map_manager.handlePassesShiftEvent as handlePassesShiftEventSuspend

/**
 * Acts as its own PassShifterCallback: buildPassesCandidates passes this object to the shifter,
 * and the shift results come back through onBaseRouteShifted, onPassesShifted and
 * onFinalPassShiftParameters.
 */
class DefaultRouteMapManager: RouteMapManager, PassShifterCallback {

    /**
     * Holds the pattern, field bounds, implement width and offset and the multi-headland settings;
     * most methods read the active pattern from here rather than from passParameters.
     */
    override val routeMapParameters: RouteMapParameters = RouteMapParameters()

    // STATE

    override val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>> = HashMap()
    /**
     * Null until initializeInternal or resetPattern builds it; onFinalPassParameters later
     * replaces it with the builder's final parameters, and shift approval rewrites its source type
     * and base route.
     */
    override var passParameters: PassParameters? = null
    /**
     * Only calculateAndPostDistanceToBoundary reads this, to reverse the boundary ray when the
     * vehicle moves backward.
     */
    override var moveType: MovementRecognition.MoveType = MovementRecognition.MoveType.STILL

    // PASSBUILDER
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    /**
     * Maps the URI returned by register to the pending ActionRequest; unregister hands the request
     * back (or null if it is unknown or already taken), so each request is answered at most once.
     */
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    /**
     * Blank means no reset request is waiting; a newer reset request unregisters the older one
     * before taking its place.
     */
    private var resetInnerPatternRequestUri = ""


    // MANAGE



    // RECEIVERS


    // PASSBUILDER CALLBACKS IMPLEMENTATION

    private val passBuilderCallback: PassBuilderCallback = object : PassBuilderCallback {

        /** Handles every action request of the new step. */
        override fun onStepChanged(step: Step) {
            // A step without action requests leaves the manager waiting with nothing to answer.
            val actionRequests = step.actionRequests ?: return
            // Requests are handled in the order the step lists them; some are answered at once and
            // others are parked until a hub result arrives.
            for (actionRequest in actionRequests) {
                this.handleRequest(actionRequest)
            }
        }

        // Registers every request before dispatching, so even types or ids the handlers ignore get
        // a URI; such requests stay in the register until reset, resetPattern or restoreSavedTrack
        // clears it.
        private fun handleRequest(actionRequest: ActionRequest) {
            val requestUri: String = actionRequestRegister.register(actionRequest)
            when (actionRequest.type) {
                ActionRequest.ActionRequestType.AWAIT_EVENT -> this.handleAwaitRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_POINT ->  handleSetPointRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_ROUTE -> handleSetRouteRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_PASS_INDEX -> handleSetPassIndexRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_GEOMETRY -> handleSetGeometryRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_NUMBER -> handleSetNumberRequest(actionRequest, requestUri)
                ActionRequest.ActionRequestType.SET_PATTERN -> handleSetPatternRequest(actionRequest, requestUri)
            }
        }

        // Await requests only forward the URI; the answer arrives later through a
        // requestResultObservable subscription, which calls onRequestResultReceived with that same
        // URI.
        private fun handleAwaitRequest(actionRequest: ActionRequest, requestUri:String) {
            when (actionRequest.action_type_id){
                PassBuilder.ActionId.ACTION_ID_MOVEMENT ->
                    requestReceiver.receiveRequestAwaitMovementStarted(requestUri)
                PassBuilder.ActionId.ACTION_ID_GEOMETRY_START ->
                    requestReceiver.receiveRequestAwaitGeometryStarted(requestUri)
                PassBuilder.ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN -> {
                    // Publishes whether any headland pass exists before asking to switch to the
                    // inner pattern.
                    notifyIfHeadlandPassesAreBuilt()
                    requestReceiver.receiveRequestAwaitSwitchToInnerPattern(requestUri)
                }
                else -> {}
            }
        }

        // Each point id maps to its own receiver call; for A and B the answered points are also
        // stored in pointA and pointB when the results arrive.
        private fun handleSetPointRequest(actionRequest: ActionRequest, requestUri:String) {
            when(actionRequest.action_type_id) {
                PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                    requestReceiver.receiveRequestPointAValue(requestUri)
                }

                PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL -> {
                    requestReceiver.receiveRequestPointAManualValue(requestUri)
                }

                PassBuilder.ActionId.ACTION_ID_POINT_B -> {
                    requestReceiver.receiveRequestPointBValue(requestUri)
                }

                PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL -> {
                    requestReceiver.receiveRequestPointBManualValue(requestUri)
                }

                PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION -> {
                    requestReceiver.receiveRequestPointCurrentPositionValue(requestUri)
                }
                else -> {}
            }
        }

        private fun handleSetRouteRequest(actionRequest: ActionRequest, requestUri: String) {
            when {
                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_BASE_ROUTE) -> {
                    // The base route is always requested from the hub, unlike a saved track, which
                    // may already be known.
                    requestReceiver.receiveRequestBaseRouteValue(requestUri)
                }

                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SAVED_TRACK) -> {
                    // Handled by the outer class, because a saved track may be answered at once
                    // from passParameters.baseRoute or parked until restoreSavedTrack.
                    this@DefaultRouteMapManager.handleSavedTrackRequest(actionRequest, requestUri)
                }
            }
        }

        private fun handleSetPassIndexRequest(actionRequest: ActionRequest, requestUri: String) {
            if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX) {
                // Only one pending request for a new pass index is kept; an older one is dropped
                // from the register before the newer URI replaces it.
                if (!newDynamicPassIndexRequestUri.isBlank()) {
                    actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
                }
                // Not answered here: addDynamicalPass and lengthenPass consume this URI later,
                // when the vehicle nears a missing neighbour or a pass end.
                newDynamicPassIndexRequestUri = requestUri
            }
        }

        private fun handleSetGeometryRequest(actionRequest: ActionRequest, requestUri:String) {
            if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY) {
                requestReceiver.receiveRequestAwaitGeometryEnded(requestUri)
            }
        }

        private fun handleSetNumberRequest(actionRequest: ActionRequest, requestUri:String) {
            if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER) {
                // While a pattern reset is in progress, the values are first reloaded from
                // passParameters, keeping the current ones for any that are null.
                if (isPatternReset) {
                    routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                            ?: routeMapParameters.multiHeadlandsNumber
                    routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                            ?: routeMapParameters.multiHeadlandInnerPattern
                    isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                            ?: isMultiHeadlandRoundedCorners
                }
                // Answered synchronously with the stored headland count, so the builder does not
                // wait for the hub.
                actionRequestRegister.unregister(requestUri)
                actionRequest.result = routeMapParameters.multiHeadlandsNumber
                passBuilderManager.handleActionRequestResult(actionRequest)
            }
        }

        private fun handleSetPatternRequest(actionRequest: ActionRequest, requestUri: String) {
            when {
                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN) -> {
                    // Same reload as for the headland count, so both requests see one consistent
                    // set of multi-headland values after a reset.
                    if (isPatternReset) {
                        routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                                ?: routeMapParameters.multiHeadlandsNumber
                        routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                                ?: routeMapParameters.multiHeadlandInnerPattern
                        isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                                ?: isMultiHeadlandRoundedCorners
                    }
                    actionRequestRegister.unregister(requestUri)
                    // The answer is the stored inner pattern, which the multi-headland parameter
                    // stream or a route keeps up to date.
                    actionRequest.result = routeMapParameters.multiHeadlandInnerPattern
                    passBuilderManager.handleActionRequestResult(actionRequest)
                }

                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_RESET_INNER_PATTERN) -> {
                    // Kept pending: the observeInnerPatternReset subscription answers this URI
                    // when the hub emits the chosen pattern.
                    if (!resetInnerPatternRequestUri.isBlank()) {
                        actionRequestRegister.unregister(resetInnerPatternRequestUri)
                    }
                    resetInnerPatternRequestUri = requestUri
                    requestReceiver.receiveRequestResetInnerPattern(requestUri)
                }
            }
        }

        /**
         * callback is called when all passes were re-/created.
         */
        override fun onAllPassesCreated(_passes: HashMap<PassType, TreeMap<Int, LineString>>) {
            // A full rebuild replaces all passes, so building stops and the derived flags and
            // U-turn navigation are cleared before the new passes are inserted.
            this@DefaultRouteMapManager.setPassesBuilding(false)

            passes.clear()
            hasTramLines = false
            setHasAnyPasses(false)
            clearUTurnNavigation()

            for (passType in _passes.keys) {
                // Types or indexes with null entries are skipped, so passes only ever holds real
                // geometries.
                val passesByType = _passes[passType] ?: continue

                for (passIndex in passesByType.keys) {
                    if (passesByType[passIndex] == null) {
                        continue
                    }

                    this@DefaultRouteMapManager
                            .addPass(passType, passIndex, passesByType[passIndex]!!, passes)

                }
            }

            // With a known raw position, missing previous points are seeded from it and a NaN
            // bearing becomes 0.0, so the deviation calculation has inputs right after the first
            // build.
            currentRawPoint?.let{ coordinate ->
                // if the previous points have not been initialised yet, they are assigned here
                if (prevPointOnPass == null) {
                    prevPointOnPass = coordinate
                }

                if(this@DefaultRouteMapManager.prevPointOnTrack == null) {
                    this@DefaultRouteMapManager.prevPointOnTrack = coordinate
                }

                if(this@DefaultRouteMapManager.currentPassBearing.isNaN()){
                    this@DefaultRouteMapManager.currentPassBearing = 0.0
                }

                // The closest pass is chosen only when no index exists yet for the current type,
                // so a rebuild keeps the pass already being driven.
                if (currentRouteMapIndex[currentPassType] == null) {
                    currentRouteMapIndex[currentPassType] = findClosestRouteMapIndex(coordinate)
                    notifyCurrentRouteMapIndexAndPass()
                }

                // Recalculates deviation against the rebuilt passes at the current position.
                onCurrentPointDataChanged(CurrentPointData(coordinate))
            }
            updateIfAnyPassesOfType()
            handleCurrentPassChanges()
            notifyPasses()
            // With an area geometry the built flag is left for onFinalPassParameters, which sets
            // it unconditionally.
            if(passParameters?.areaGeometry == null) {
                setPassesBuilt(true)
            }
        }

        /**
         * callback would be fired when anyone of passes was re-/created.
         * If it is the Pass being lengthened, the receiver is notified.
         */
        override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
            // The first pass of a build flips the building flag once; onAllPassesCreated turns it
            // off again.
            if(!isPbmPassesBuilding){
                setPassesBuilding(true)
            }

            // Goes straight into the live map, so passes appear one by one while building.
            addPass(passType, index, pass, passes)

            // notify about the lengthened Pass
            lengtheningPassIndex?.let { passIndex ->
                if (index == passIndex) {

                    // Only the index is compared against lengtheningPassIndex, not the type; the
                    // matching entity is read back after addPass so the receiver gets the updated
                    // geometry.
                    val passesByType = passes[passType] as TreeMap<Int, RouteMapEntity>?
                    val routeMapEntity: RouteMapEntity? = passesByType?.get(index)

                    routeMapEntity?.run {
                        passesDataReceiver.receiveLengthenedPass(this)
                    }
                    // Cleared after the first matching pass, so one lengthening request produces
                    // one notification.
                    lengtheningPassIndex = null
                }
            }
        }

        override fun onFinalPassParameters(passParameters: PassParameters){
            // Replaces the manager's parameters with the builder's final ones, including any
            // U-turn relations it computed.
            this@DefaultRouteMapManager.passParameters = passParameters
            // U-turn navigation exists only when the builder supplied a non-empty relation map;
            // otherwise the reference is dropped.
            if (passParameters.uTurnParameters?.uTurnIndexesRelations?.isNotEmpty() == true) {
                initializeUTurnNavigation(
                    uTurnIndexesRelations = passParameters.uTurnParameters!!.uTurnIndexesRelations!!
                )
            } else {
                uTurnNavigation = null
            }

            // The detector usage depends on the pattern in the final parameters (off only for
            // SAVED_TRACK).
            updateDeviationDetectorUsage()
            // Always marks passes built, which also clears the pattern reset flags on the hub.
            setPassesBuilt(true)
        }

        override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {

            // Builder errors go to the UI through the request receiver; no manager state is
            // changed.
            requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        }

    }

    // PROCESSING

    private fun clearUTurnNavigation() {
        // Does nothing when no U-turn navigation exists; otherwise clears it before dropping the
        // reference.
        uTurnNavigation ?: return
        uTurnNavigation!!.clear()
        uTurnNavigation = null
    }



    /**
     * Set by setInitialPoint and by every raw point the hub emits; null until one of them runs.
     */
    override var currentRawPoint: LatLng? = null
    /**
     * Updated from the hub; used as the heading for ASB deviation, for implement line building and
     * for the U-turn and end-of-route direction checks.
     */
    internal var currentBearing = 0.0f
    /**
     * Zero until updateImplementLine first reads a coefficient; checkImplementBearingCoefficient
     * reports no change while it is zero.
     */
    private var implementBearingCoefficient: Int = 0

    /**
     * Seeded from the raw point by onAllPassesCreated when still null;
     * calculateAndPostCurrentPassBearing projects it onto the current route.
     */
    override var prevPointOnPass: LatLng? = null



    /**
     * Final parameters of the latest shift; cleared when new shift results arrive or candidates
     * are withdrawn, and its U-turn relations are used when a shift is approved.
     */
    private var passCandidatesParameters: PassParameters? = null

    /**
     * Shifted base route waiting for approval; updateShiftedPassParameters copies it into
     * passParameters with new points A and B and then clears it.
     */
    override var baseRouteCandidate: LineString? = null
    /**
     * Mirrors whether the map for currentPassType has entries; updateIfAnyPassesOfType recomputes
     * and publishes it.
     */
    override var isAnyPassesOfCurrentType: Boolean = false
    /**
     * Written through setHasAnyPasses, which also publishes it; the direct write in
     * resetPassParamsByRoute does not publish.
     */
    override var hasAnyPasses: Boolean = false
    override var isMovementStarted: Boolean = false
    /**
     * Set by lengthenPass; onPassCreated clears it when a pass with that index arrives.
     */
    override var lengtheningPassIndex: Int? = null
    override var passShifter: PassShifter? = null
    /**
     * Set in initializeInternal to 0.65 × implement width, e.g. 3.9 for a width of 6.0.
     */
    override var maxDistanceToCurrentPass = 0.0
    /**
     * True only without field geometry and outside the headland patterns; dynamic adding and
     * lengthening return at once while it is false.
     */
    override var isDynamicalAddingAllowed: Boolean = false
    override var isImplementReversible: Boolean = false
    /**
     * One-shot flag: the next onFinalPassShiftParameters approves the candidates immediately and
     * resets it.
     */
    override var acceptCandidatesRightAway: Boolean = false
    override var prevPointOnTrack: LatLng? = null
    /**
     * Set when an INNER pass is marked TRAM_LINE or copied from a stored route; chooses
     * TramLinePassShifter over DefaultPassShifter.
     */
    override var hasTramLines = false
    /**
     * True after initializeInternal or resetPattern; reset makes it false again.
     */
    override var isInitialized: Boolean = false

    override var pointA: Point? = null
    override var pointB: Point? = null
    override var implementLine: LineString? = null
    /**
     * Kept in step with the hub flag and with route or reset parameters; written into new
     * PassParameters by resetPattern.
     */
    override var isMultiHeadlandRoundedCorners: Boolean = false
    /**
     * Built lazily by getBoundary from the last ADDITIONAL pass and then reused as long as it is
     * non-null.
     */
    override var multiHeadlandInnerPolygon: Polygon? = null

    override var currentDirection: RouteDirection? = null



    /**
     * Disposed on each initialize, so a field geometry still being processed cannot run
     * initializeInternal after a newer call.
     */
    private var fieldGeometryProcessingDisposable: Disposable? = null

    /**
     * Defaults to INNER; pattern changes, U-turn switching and the pass type switch event change
     * it.
     */
    override var currentPassType: PassType = PassType.INNER
    /**
     * Index of the current pass per type; a null value or a missing key means no pass is chosen
     * for that type yet.
     */
    override var currentRouteMapIndex: HashMap<PassType, Int?> = HashMap()
    /**
     * calculateAndPostCurrentPassBearing returns early while this is null.
     */
    override var currentIndexedRoute: LocationIndexedLine? = null

    /**
     * NaN until a deviation is computed; updatePassDeviation stops before publishing while it
     * stays NaN.
     */
    override var currentPassDeviation: Float = Float.NaN
    /**
     * +1 or -1; the deviation sent to the UI is the distance multiplied by this side.
     */
    override var currentPassDeviationSide: Int = 1
    /**
     * NaN until a bearing is computed; onAllPassesCreated replaces NaN with 0.0.
     */
    override var currentPassBearing = Double.NaN

    /**
     * While true, each raw point triggers calcAdditionalPointDisplacement, which sets it back to
     * false.
     */
    override var isReturnToPass: Boolean = false

    // values of PassShifter class
    override var passShiftDistance = 0.0
    /**
     * Reset to RIGHT after a shift reset or approval; buildPassesCandidates flips it when driving
     * backward.
     */
    override var passShiftSide: Side = Side.RIGHT

    /**
     * Cleared at each initialize before resubscribing; clear() disposes it, and a disposed
     * CompositeDisposable disposes anything added afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every observable and receiver below is the same DataHub object viewed through a different
     * interface; each cast fails at construction if DataHub does not implement it.
     */
    override val requestResultObservable = DataHub as PassesBuildingRequestResultDataObservable
    override val navigationCurrentDataObservable = DataHub as NavigationCurrentDataObservable
    private val navigationStateDataObservable = DataHub as NavigationStateDataObservable
    override val trackParametersDataObservable = DataHub as TrackParametersDataObservable
    override val currentPassDataObserver = DataHub as CurrentPassDataObserver
    private val passesBuildingDataObservable = DataHub as PassesBuildingDataObservable
    override val passesDataObservable = DataHub as PassesDataObserver
    override val currentPassImplementDataObserver = DataHub as CurrentPassImplementDataObserver

    private val requestReceiver = DataHub as PassesBuildingRequestDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver

    private val fieldBoundaryDataReceiver = DataHub as FieldBoundaryDataReceiver
    override val passesDataReceiver = DataHub as PassesDataReceiver
    override val currentPassesDataReceiver = DataHub as CurrentPassDataReceiver
    override val requestResultReceiver = DataHub as PassesBuildingRequestResultDataReceiver
    private val navigationStateDataReceiver = DataHub as NavigationStateDataReceiver
    private val navigationCurrentDataReceiver = DataHub as NavigationCurrentDataReceiver
    override val currentPassImplementDataReceiver =
        DataHub as CurrentPassImplementDataReceiver

    /**
     * updateDeviationDetectorUsage turns this off only for SAVED_TRACK, where deviation falls back
     * to stored values.
     */
    override var isUseDeviationDetector: Boolean = true


    /**
     * Created with width 0.0 and the default factory; initialize replaces both detectors with ones
     * using the implement width and the field's geometry factory.
     */
    override var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    override var distanceDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    private var implementBearingRecalculation = true

    /**
     * Read once at construction; later changes to the premium feature are not seen by this
     * instance.
     */
    override var hasAsymmetricFeature =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    /**
     * Collects deviation samples for updateAverageXte.
     */
    private val avgXTE: AvgXTE = AvgXTE()


    init {
        // Gives the default INNER type an explicit null index.
        currentRouteMapIndex[currentPassType] = null
        // set proper GEOMETRY FACTORY
        GeometryUtils.defaultFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    }

    companion object {
        /**
         * Sent instead of a distance whenever no next U-turn can be determined.
         */
        const val UTURN_ALERT_DISTANCE_INVALID = -1.0

        /**
         * Angle limit in degrees between course and the direction to a curved pass's U-turn point;
         * a larger difference makes the distance invalid.
         */
        private const val UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT = 60
        /**
         * A projected point closer than this to a pass end triggers lengthening by
         * LENGTHEN_DISTANCE.
         */
        private const val MIN_DISTANCE_TO_LENGTHEN = 50.0
        private const val LENGTHEN_DISTANCE = 150.0
        /**
         * Decimal places kept for the shift distance, e.g. 1.23456 becomes 1.2346.
         */
        private const val DISTANCE_SCALE = 4

        const val INVALID_DISTANCE_TO_END_OF_ROUTE = -1.0

        const val TAG = "DefaultRouteMapManager"

        /**
         * Body of the field-geometry callback of initialize: builds the passes for the processed
         * geometry with the captured settings.
         */
        @JvmStatic
        fun handleGeometry(
            entity: RouteEntity?,
            implementWidth: Double,
            manager: DefaultRouteMapManager,
            pattern: NavigationPattern,
            implementOffset: Double,
            trackEntity: TrackEntity?,
            parameters: UTurnParameters?,
            headlandParameters: HeadlandParameters?,
            isRoundedMultiHeadland: Boolean,
            isImplementReversible: Boolean,
            geometry: Geometry
        ): Any? = manager.initializeInternal(
            pattern, implementWidth, implementOffset, geometry, entity, trackEntity, parameters, headlandParameters, isRoundedMultiHeadland, isImplementReversible
        )
    }








    /**
     * Only INNER and U_TURN are switched here; other pass types, such as HEADLAND, are left
     * unchanged.
     */
    fun checkIfOnUTurnLine() {
        if (uTurnNavigation != null) {
            val isOnUTurnLine = uTurnNavigation!!.isOnUTurnLine()

            if (isOnUTurnLine && currentPassType == PassType.INNER) {
                switchToUTurnPassType()
            } else if (!isOnUTurnLine && currentPassType == PassType.U_TURN) {
                switchBackFromUTurnPassType()
            }
        }
    }

    private fun switchToUTurnPassType() {
        // A missing current U-turn or an empty U-turn route keeps the INNER type.
        val currentUTurn = uTurnNavigation!!.getCurrentUTurn() ?: return

        if (currentUTurn.route == null || currentUTurn.route!!.isEmpty) {
            return
        }

        // The type is set first so that the pass check and the notification below read U_TURN.
        currentPassType = PassType.U_TURN

        // The detector follows the U-turn route directly rather than a pass from the passes map.
        deviationDetector.setLine(currentUTurn.route ?: PassBuilder.EMPTY_LINE)

        updateIfAnyPassesOfType()

        // The U-turn's own pass index becomes the current index for U_TURN.
        currentRouteMapIndex[currentPassType] = currentUTurn.passIndex

        notifyCurrentRouteMapIndexAndPass()

        // Tells the UI the segment type changed to U-turn.
        navigationCurrentDataReceiver.receiveSegmentTypeEvent(SegmentType.U_TURN)
    }

    private fun switchBackFromUTurnPassType() {
        // The INNER index is not touched here, so navigation returns to the inner pass that was
        // current before.
        currentPassType = PassType.INNER

        updateIfAnyPassesOfType()

        // Besides publishing, this resets the detector line to the inner pass when one exists for
        // the stored index.
        notifyCurrentRouteMapIndexAndPass()

        // The segment type comes from the pattern; patterns without a mapping send no event.
        routeMapParameters.pattern?.let { pattern ->
            pattern.toSegmentType()?.let { segmentType ->
                navigationCurrentDataReceiver.receiveSegmentTypeEvent(segmentType)
            }
        }
    }

    private fun initializeUTurnNavigation(
        uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>
    ) {
        // Without parameters the pass spacing is unknown, so no U-turn navigation is built.
        if (passParameters == null) {
            return
        }

        val passWithMaxNumber: LineString?

        val fieldPolygon = when (routeMapParameters.pattern) {
            // For multi-headland the inner field is the highest-indexed ADDITIONAL pass turned
            // into a polygon; JTS accepts this only if that pass forms a closed ring.
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND -> {
                passWithMaxNumber = passes[PassType.ADDITIONAL]
                    ?.keys
                    ?.max()
                    ?.let { passes[PassType.ADDITIONAL]?.get(it)?.route }

                if (passWithMaxNumber != null) {
                    passWithMaxNumber.factory.createPolygon(passWithMaxNumber.coordinates)
                } else {
                    // Falls back to the stored field geometry when there are no additional passes.
                    getFieldPolygonFromParameters()
                }
            }

            else -> {
                getFieldPolygonFromParameters()
            }
        }

        // The manager receives the live passes map itself, so later changes to it are visible to
        // the U-turn logic.
        uTurnNavigation = UTurnNavigationManager(
            passes = passes,
            distanceBetweenPasses = passParameters!!.distance,
            fieldPolygon = fieldPolygon,
            callback = object : UTurnNavigationCallback {
                override fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity) {

                    // Each route the U-turn logic chooses becomes the navigation pass, and any
                    // implement line is cleared.
                    currentPassesDataReceiver.receiveCurrentNavigationPass(
                        currentNavigationRoute
                    )
                    currentPassImplementDataReceiver.receiveImplementPass(
                        PassBuilder.EMPTY_LINE
                    )
                }
            }
        )

        // The last track position is sent before the relations are prepared and again after the
        // inner index is set.
        if (prevPointOnTrack != null) {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack!!))
        }

        // Relations come from the builder's final parameters or from restorePassRelations.
        uTurnNavigation!!.preparePassesRelations(uTurnIndexesRelations)

        // Keeps the U-turn logic aligned with the inner pass currently driven, when one is chosen.
        if (currentRouteMapIndex[PassType.INNER] != null) {
            uTurnNavigation!!.updateCurrentInnerPassIndex(
                currentRouteMapIndex[PassType.INNER]!!
            )
        }

        if (prevPointOnTrack != null) {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack!!))
        }
    }

    /**
     * Only records the position; no pass or deviation is recalculated until the next point data.
     */
    override fun setInitialPoint(point: LatLng) {
        currentRawPoint = point
    }

    /**
     * Prefers fieldPolygon and turns a non-polygon into one from its coordinates; without it,
     * fieldBounds must be set, or the non-null assertion throws.
     */
    private fun getFieldPolygonFromParameters(): Polygon {
        if (routeMapParameters.fieldPolygon != null) {
            var fieldPolygon = routeMapParameters.fieldPolygon!!

            if (fieldPolygon !is Polygon) {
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

    /**
     * True only if a HEADLAND map exists and has entries; reported through the same receiver as
     * setHasAnyPasses without changing hasAnyPasses.
     */
    private fun notifyIfHeadlandPassesAreBuilt() {
        val hasHeadlandPasses = passes.containsKey(PassType.HEADLAND)
                && !passes[PassType.HEADLAND].isNullOrEmpty()
        passesBuildingDataReceiver.receiveAnyPassesBuilt(hasHeadlandPasses)
    }

    /**
     * Takes the target map as a parameter so it can fill either the live passes or
     * passesCandidates; the tram-line and any-passes flags are updated whichever map is filled.
     */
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

        // An existing entity is modified in place, so holders of that entity, such as a U-turn
        // manager sharing the map, see the new route.
        val isReplacing = passesTreeByType.containsKey(index)

        if (isReplacing && passesTreeByType[index] != null) {
            //replace the route of the existing pass
            passesTreeByType[index]!!.route = pass
            // Status 102 marks an entity whose route was replaced rather than newly created.
            passesTreeByType[index]!!.status = 102
        } else {
            //initializing
            passesTreeByType[index] = RouteMapEntity(index, pass, passType.ordinal)
        }
        // Checked only until the first tram line is found; later passes cannot set it back to
        // false.
        if (passType == PassType.INNER &&
            !hasTramLines &&
            passesTreeByType[index]?.passUseType == "TRAM_LINE"
        ) {
            hasTramLines = true
        }
        // A new tree is put into the target map only after its first entry is added.
        if (!isContainsPassType) {
            passes[passType] = passesTreeByType
        }
        // Publishes only on the first added pass, not on every one.
        if (!hasAnyPasses) {
            setHasAnyPasses(true)
        }
    }

    /**
     * The JVM name avoids a clash with the setter Kotlin generates for the hasAnyPasses property.
     */
    @JvmName("setHasAnyPassesAndNotify")
    private fun setHasAnyPasses(hasAnyPasses: Boolean) {
        this.hasAnyPasses = hasAnyPasses
        // Every call publishes, even when the value is unchanged.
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
        // Detectors use the field's geometry factory when a field exists, so their coordinates
        // share its precision model.
        val factory = fieldGeometry?.factory ?: GeometryUtils.defaultFactory

        deviationDetector = DefaultDeviationDetector(implementWidth, factory)

        distanceDetector = DefaultDeviationDetector(implementWidth,
            factory)

        // Old hub subscriptions are dropped before new ones, so repeated initialize calls do not
        // stack handlers.
        disposables.clear()
        subscribeToPassesDataObservables()

        // Cancels processing of a previous field geometry still in flight.
        fieldGeometryProcessingDisposable?.dispose()

        // With a field, holes are removed on a computation thread and initializeInternal runs
        // later on the main thread, so the method returns before anything is built.
        if (fieldGeometry != null) {
            fieldGeometryProcessingDisposable = Single.just(fieldGeometry)
                .observeOn(Schedulers.computation())
                .map(this::processFieldGeometryHoles)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { geometry ->
                        val width = if (routeEntity != null
                            && routeEntity.tramLineId != -1) routeEntity.coverageWidth else implementWidth

                        // The width is the route's coverage width for a tram-line route, e.g.
                        // tramLineId 3 with coverageWidth 24.0 builds 24.0 apart; tramLineId -1
                        // keeps implementWidth.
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
                        // On failure only the error is logged; initializeInternal does not run, so
                        // the earlier parameters and passes remain.
                        CrashlyticsUtils.logError("javaClass", "Error processing field geometry", it)
                    }
                )
        } else {
            // Without a field, U-turn parameters are kept only for the headland patterns, and
            // headland parameters are always dropped.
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
     * Only MultiPolygon and MultiLineString go through hole removal; any other geometry is
     * returned unchanged.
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


    /**
     * URI of a saved-track request waiting for restoreSavedTrack; blank when none is pending.
     */
    private var savedTrackRequestUri: String = ""

    /**
     * Written through setPassesBuilt, except in resetPassParamsByRoute, where it is set to false
     * directly without notifying.
     */
    private var isPbmPassesBuilt: Boolean = false



    /**
     * Non-null only while U-turn relations exist; checkIfOnUTurnLine and the distance alerts read
     * it.
     */
    internal var uTurnNavigation: UTurnNavigation? = null




    // --- Deviation Detector ---
    /** 65% of current pass width */
    private val deviationDetectorPrecisionRatio = 0.65



    internal fun initializeInternal(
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
        // Built from scratch each time, so values from earlier builds (base route, headland count,
        // source type) must be set again below.
        passParameters = PassParameters(
            pattern = pattern,
            areaGeometry = fieldGeometry,
            0.0,
            0,
            distance = implementWidth,
            offset = implementOffset,
            isRoundedMultiHeadland = isRoundedMultiHeadland,
            isReversibleImplement = isImplementReversible
        )
        Log.d("TrackRecorder_PATTERN", "$pattern")

        isMultiHeadlandRoundedCorners = isRoundedMultiHeadland
        this.isImplementReversible = isImplementReversible

        // Uses the new pattern, so saved tracks turn the detector off before any pass is chosen.
        updateDeviationDetectorUsage()

        // fill base route if saved track used
        if (pattern == NavigationPattern.SAVED_TRACK && trackEntity != null) {
            // For a saved track the base route is the recorded track line.
            passParameters!!.baseRoute = trackEntity.track
        }

        if (pattern == NavigationPattern.RND_LINE_FOLLOW &&
            routeEntity != null
        ) {
            // For random line follow the base route comes from the stored route.
            passParameters!!.baseRoute = routeEntity.baseRoute
        }

        routeMapParameters.pattern = pattern
        // MULTI_HEADLAND starts on HEADLAND passes; every other pattern starts on INNER.
        updatePassTypeBasedOnPattern()

        routeMapParameters.fieldBounds = fieldGeometry
        if (fieldGeometry != null) {
            Log.e("passParameters_T", fieldGeometry.geometryType)
            // JTS accepts this only if the field's coordinates form a closed ring.
            routeMapParameters.fieldPolygon = fieldGeometry.factory.createPolygon(
                fieldGeometry.coordinates
            )
        }

        isDynamicalAddingAllowed = fieldGeometry == null &&
            pattern != NavigationPattern.HEADLAND_STRAIGHT &&
            pattern != NavigationPattern.HEADLAND_CURVE

        routeMapParameters.implementWidth = implementWidth
        routeMapParameters.implementOffset = implementOffset
        maxDistanceToCurrentPass = deviationDetectorPrecisionRatio * implementWidth

        // set headland passes
        if (headlandParameters != null && headlandParameters.headlandWidth > 0) {
            // Headland count is the headland width divided by implement width, truncated: 20.0 /
            // 6.0 gives 3.
            passParameters!!.headlandPasses =
                (headlandParameters.headlandWidth / implementWidth).toInt()
        }

        if (uTurnParameters != null) {
            // Replaces the default U-turn parameters only when some are given.
            passParameters!!.uTurnParameters = uTurnParameters
        }

        // With a stored route, its passes may be reused and the built flag set before the builder
        // starts.
        if (routeEntity != null) {
            resetPassParamsByRoute(pattern, routeEntity)
            handleCurrentPassChanges()
        } else {
            // Without a route the passes are marked as built from the original parameters.
            passParameters!!.sourceType = "ORIGINAL"
        }

        // init must precede buildPasses; the callback object receives all builder events for this
        // manager.
        passBuilderManager.init(passParameters!!, passBuilderCallback)

        // Skips the build when passes were already restored from a route, except for
        // multi-headland, which is always rebuilt.
        if (!isPbmPassesBuilt || pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            passBuilderManager.buildPasses()
        }

        // shift passes for an asymmetric implement when no route is given
        if (routeEntity == null &&
            implementOffset != 0.0 &&
            hasAsymmetricFeature &&
            !isImplementReversible
        ) {
            // An asymmetric, non-reversible implement without a stored route starts with passes
            // shifted by its offset, e.g. offset 0.8 shifts by 0.8 to the right.
            setPassShiftDistance(implementOffset)
            buildPassesCandidates()
        }

        // Set before the boundary and dynamic flag are published, so subscribers see an
        // initialized manager.
        isInitialized = true

        // We should notify subscribers that we have initial geometries & parameters
        if (fieldGeometry != null) {
            fieldBoundaryDataReceiver.receiveFieldBoundary(fieldGeometry)
        }

        // Always published, telling the UI whether passes may grow dynamically.
        passesDataReceiver.receiveIsDynamicPasses(isDynamicalAddingAllowed)
    }

    private fun restorePassRelations(
        routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ) {
        // Without U-turn parameters there is nowhere to store relations, so nothing is restored.
        if (passParameters?.uTurnParameters == null) return

        val uTurnIndexesRelations: MutableMap<PassType, MutableMap<Int, Map<PassType, List<Int>>>> =
            HashMap()

        var restoredRelationsCount = 0

        // Every type in the map gets an entry, even if none of its passes has connections.
        for (passType in routeMap.keys) {
            if (!uTurnIndexesRelations.containsKey(passType)) {
                uTurnIndexesRelations[passType] = HashMap()
            }

            val passMap = routeMap[passType] ?: continue
            for (passIndex in passMap.keys) {
                val routeMapEntity = passMap[passIndex] ?: continue

                val connectedPassesIndexes = routeMapEntity.connectedPassesIndexes

                // Passes without connections are left out of the relation map.
                if (connectedPassesIndexes.isEmpty()) continue

                // Example: INNER pass 2 connected to U_TURN [1] is stored as INNER → {2 → {U_TURN:
                // [1]}}.
                uTurnIndexesRelations[passType]!![passIndex] = connectedPassesIndexes

                restoredRelationsCount++
            }
        }

        // U-turn navigation is rebuilt only when at least one relation was found.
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
        // Writes into newPassParameters when given, else into passParameters; the non-null
        // assertions below require one of them.
        val passParams = newPassParameters ?: passParameters

        var headlandPassesNumber = 0

        if (!routeEntity.name.isNullOrBlank()) {
            passParams!!.routeName = routeEntity.name
        }

        passParams!!.baseRoute = routeEntity.baseRoute
        // A side-of-field route copies its base route, except for multi-headland.
        passParams.isBaseRouteCopySideOfField =
            routeEntity.sourceType == "SIDE_OF_FIELD" &&
                passParams.pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        passParams.pointA = routeEntity.pointA
        passParams.pointB = routeEntity.pointB

        val routeMapEntity = routeEntity.routeMap
        // Only tram lines means the stored map is non-empty and has no REGULAR pass; an empty map
        // counts as not only tram lines.
        val isOnlyTramLines = !routeMapEntity
            .isNullOrEmpty() && routeMapEntity.none { it.passUseType == "REGULAR" }
        passParams.sourceType = if (isOnlyTramLines) "TRAM_LINE_DUPLICATED" else "DUPLICATED"

        val actualFieldGeom = passParams.areaGeometry
        // Multi-headland compares the current field with the route's field geometry; other
        // patterns compare it with the route's perimeter.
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
                // Inner passes are dropped when the width changed or the route was dynamic, so the
                // builder recreates them.
                mappedRouteMap[PassType.INNER]?.clear()
            }
            // The builder receives the stored passes as geometries, minus any dropped inner
            // passes.
            passParams.passes = RouteMapMapper.mapToGeometriesMap(mappedRouteMap)

            // whether the stored route contains tram lines
            val hasAlreadyTramLines = routeEntity.routeMap.map { it.passUseType == "TRAM_LINE" }
                .any { it }

            // Live passes and derived state are cleared before deciding whether to reuse the
            // stored ones.
            passes.clear()
            hasTramLines = false
            hasAnyPasses = false

            clearUTurnNavigation()

            if (isUseDeviationDetector) {
                deviationDetector.setLine(PassBuilder.EMPTY_LINE)
            }

            // reuse the stored passes when they still fit the current field and width
            if ((isSameCoverageWidth || hasTramLines) &&
                !isDynamicalBuildRouteMap &&
                isSameGeomField &&
                pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
            ) {
                // Restores the tram-line flag from the stored route before inserting its passes.
                hasTramLines = hasAlreadyTramLines
                fillPasses(mappedRouteMap)

                // Rebuilds U-turn navigation from the connections stored on each pass.
                restorePassRelations(mappedRouteMap)
                notifyPasses()

                updateIfAnyPassesOfType()

                // Marks passes built before the builder runs, which lets initializeInternal skip
                // its build for non-multi-headland patterns.
                setPassesBuilt(true)
                setPassesBuilding(false)
            }

            // The headland count comes from the stored HEADLAND passes, or 0 when there are none.
            headlandPassesNumber = mappedRouteMap[PassType.HEADLAND]?.size ?: 0
        }

        // Multi-headland always starts on headland passes with the U-turn route reset.
        if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            currentPassType = PassType.HEADLAND
            uTurnNavigation?.resetCurrentNavigationRoute()
            updatePassTypeBasedOnPattern()

            passParams.headlandPasses = headlandPassesNumber
            val routeLine = routeEntity.route
            if (routeLine != null) {
                // The stored inner pattern is applied only when the mapper recognizes it.
                val innerPattern = PatternMapper.map(routeEntity.innerPattern)

                if (innerPattern != null) {
                    routeMapParameters.multiHeadlandInnerPattern = innerPattern
                }

                // A two-point route becomes AB_STRAIGHT and a longer one AB_CURVE, e.g. 2
                // coordinates give AB_STRAIGHT and 5 give AB_CURVE.
                passParams.innerPattern = if (routeLine.coordinates.size == 2)
                    NavigationPattern.AB_STRAIGHT else NavigationPattern.AB_CURVE

                val isEmptyInnerLine = !routeEntity.routeMap
                    .map { it.passType == PassType.INNER.ordinal }
                    .any { it }

                // Without stored inner passes the built flag is cleared so later logic treats
                // passes as unbuilt.
                if (isEmptyInnerLine) {
                    isPbmPassesBuilt = false
                }
            } else {
                passParams.innerPattern = NavigationPattern.AB_STRAIGHT
            }
        }
    }

    private fun handleSavedTrackRequest(actionRequest: ActionRequest, requestUri: String) {
        // No base route yet: the request is parked and only the newest URI is kept.
        if (passParameters?.baseRoute == null) {

            if (savedTrackRequestUri.isNotBlank()) {
                actionRequestRegister.unregister(savedTrackRequestUri)
            }
            savedTrackRequestUri = requestUri
            return
        }

        // A known base route answers the request at once.
        actionRequestRegister.unregister(requestUri)
        actionRequest.result = passParameters!!.baseRoute
        passBuilderManager.handleActionRequestResult(actionRequest)
    }

    private fun fillPasses(mappedRouteMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Puts the stored trees into passes by reference, replacing any tree of the same type.
        for (passType in mappedRouteMap.keys) {
            mappedRouteMap[passType]?.let { travilNodeEntities ->
                passes[passType] = travilNodeEntities
            }
        }
    }

    private fun updatePassTypeBasedOnPattern() {
        // Any pattern other than MULTI_HEADLAND, including null after reset, gives INNER.
        currentPassType = if (routeMapParameters.pattern ==
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
        ) {
            PassType.HEADLAND
        } else {
            PassType.INNER
        }

        if (currentPassType == PassType.HEADLAND) {
            // Headland passes do not use the U-turn route, so it is reset.
            uTurnNavigation?.resetCurrentNavigationRoute()
        }
    }


    // region [Pattern] Reset
    private var isPatternReset: Boolean = false

    override fun resetPattern(
        pattern: NavigationPattern,
        baseRoute: Geometry?,
        routeEntity: RouteEntity?,
        multiHeadlandParameters: MultiHeadlandParam?
    ) {
        // Stays true until onMultiHeadlandTrackParametersChanged runs; meanwhile number and
        // pattern requests reload from passParameters.
        isPatternReset = true

        routeMapParameters.pattern = pattern
        updatePassTypeBasedOnPattern()
        // Everything tied to the old pattern is cleared before the new build starts.
        passes.clear()
        hasTramLines = false

        setHasAnyPasses(false)
        clearUTurnNavigation()

        // The index map is emptied and then given a null entry for the new current type.
        currentRouteMapIndex.clear()
        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        currentRouteMapIndex[currentPassType] = null

        // An empty map is sent so the UI drops the old passes immediately.
        passesDataReceiver.receivePasses(hashMapOf())

        // Broadcasts the reset to every hub subscriber.
        DataHub.receiveResetEvent(Unit)

        updateIfAnyPassesOfType()

        // Pending requests belong to the old build, so all are dropped along with their stored
        // URIs.
        actionRequestRegister.clear()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""

        // The headland count is zeroed until the builder asks for it or parameters arrive.
        routeMapParameters.multiHeadlandsNumber = 0
        passesBuildingDataReceiver.receiveIsPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)

        // Width, offset, reversibility and U-turn settings carry over from the previous
        // parameters; without any, width and offset become 0.0.
        val currentParams = passParameters

        // Preserve some important parameters
        val distance = currentParams?.distance ?: 0.0
        val offset = currentParams?.offset ?: 0.0
        val isReversibleImplement = currentParams?.isReversibleImplement ?: false
        // The new build uses the stored field polygon as its area.
        val fieldBounds = routeMapParameters.fieldPolygon
        val uTurnParameters = currentParams?.uTurnParameters
        // A route's base route wins over the one passed in.
        val baseRouteInternal = routeEntity?.baseRoute ?: baseRoute
        val isAdjustedBaseRoute =
            routeEntity?.sourceType == "SIDE_OF_FIELD" &&
                    pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        val newPassParameters = PassParameters(
            pattern = pattern,
            areaGeometry = fieldBounds,
            angle = 0.0,
            patternGroupSize = 0,
            distance = distance,
            offset = offset,
            baseRoute = baseRouteInternal,
            isBaseRouteCopySideOfField = isAdjustedBaseRoute,
            uTurnParameters = uTurnParameters,
            isRoundedMultiHeadland = isMultiHeadlandRoundedCorners,
            isReversibleImplement = isReversibleImplement
        ).also { passParameters ->
            if (routeEntity != null && routeEntity.sourceType == "SIDE_OF_FIELD") {
                // A side-of-field route is rebuilt as duplicated.
                passParameters.sourceType = "DUPLICATED"
            }
            // Multi-headland settings override the copied values; an unknown inner pattern becomes
            // AB_STRAIGHT.
            multiHeadlandParameters?.also {
                val pattern = PatternMapper.map(multiHeadlandParameters.innerPattern)
                    ?: NavigationPattern.AB_STRAIGHT
                passParameters.innerPattern = pattern
                passParameters.headlandPasses = it.headlandsNumber
                passParameters.isRoundedMultiHeadland = it.isRoundedCorners
            }
        }

        // Still reads the previous passParameters, which is replaced only at the end.
        updateDeviationDetectorUsage()
        // If the builder calls onFinalPassParameters during this build, the assignment at the end
        // of this method overwrites that value.
        passBuilderManager.init(newPassParameters, passBuilderCallback)
        passBuilderManager.buildPasses()
        isMovementStarted = false
        isInitialized = true

        // The asymmetric shift runs before passParameters is replaced, so it uses the previous
        // parameters' width.
        if (offset != 0.0 && hasAsymmetricFeature && !isImplementReversible) {
            setPassShiftDistance(offset)
            buildPassesCandidates()
        }
        passParameters = newPassParameters
        Log.d("PASS_STYLE_NOT", "$passes")
    }

    private fun resetInnerPattern(innerPattern: NavigationPattern) {
        // Only inner and U-turn passes are dropped; headland and additional passes remain.
        passes[PassType.INNER]?.clear()
        passes[PassType.U_TURN]?.clear()
        passes[PassType.U_TURN_MANUAL]?.clear()
        // No inner pass is current until a new one is chosen.
        currentRouteMapIndex[PassType.INNER] = null
        hasTramLines = false

        notifyPasses()
        updateIfAnyPassesOfType()

        routeMapParameters.multiHeadlandInnerPattern = innerPattern
        // Tells the UI the inner pattern was reset; setPassesBuilt(true) later clears this flag.
        passesBuildingDataReceiver.receiveIsInnerPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)
    }

    // endregion

    // region Clear
    override fun clear() {
        // reset runs first so its notifications go out before the subscriptions are disposed.
        reset()
        disposables.dispose()
    }
    // endregion

    // region Reset
    override fun reset() {
        // Pending hub requests and all stored request URIs are dropped, so no old answer reaches
        // the reset builder.
        requestReceiver.clearAllRequests()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        mhlHeadlandPassesNumberRequestUri = ""
        mhlInnerPatternRequestUri = ""
        actionRequestRegister.clear()

        passBuilderManager.reset()

        // A null pattern makes the current type INNER.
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

        // An empty line is sent as the field boundary so subscribers clear it.
        fieldBoundaryDataReceiver.receiveFieldBoundary(PassBuilder.EMPTY_LINE)
        passes.clear()
        hasTramLines = false

        setHasAnyPasses(false)

        clearUTurnNavigation()

        // With the detector in use, its line is emptied so no deviation refers to removed passes.
        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)

        notifyPasses()
        updateIfAnyPassesOfType()
    }
    // endregion

    //region [HELPER] PassShifterCallback
    override fun onBaseRouteShifted(baseRoute: LineString) {
        // Held until approval; updateShiftedPassParameters applies and clears it.
        baseRouteCandidate = baseRoute
    }

    override fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Each shift result replaces the previous candidates and their parameters.
        passesCandidates.clear()
        passCandidatesParameters = null
        shiftedPasses.keys.forEach { type ->
            val currentPassesType = shiftedPasses[type]
            // Entries without a route are skipped.
            currentPassesType?.forEach {
                it.value.route?.also { pass ->
                    addPass(type, it.key, pass, passesCandidates)
                }
            }
        }
    }

    override fun onFinalPassShiftParameters(passParameters: PassParameters) {
        // The old U-turn navigation refers to unshifted passes, so it is cleared.
        uTurnNavigation?.clear()
        uTurnNavigation = null
        passCandidatesParameters = passParameters

        // Immediate acceptance applies the shift without showing candidates and then resets the
        // one-shot flag.
        if (acceptCandidatesRightAway) {
            handlePassesShiftApproved(true)
            acceptCandidatesRightAway = false
            // Copies the shifter's base route into passParameters before
            // updateShiftedPassParameters rewrites it.
            this.passParameters?.baseRoute = passParameters.baseRoute
            updateShiftedPassParameters()
        } else {
            // Otherwise candidates are shown and the implement line is built from the candidate of
            // the current pass.
            passesDataReceiver.receivePassesCandidates(passesCandidates)
            updateImplementLineFromPassCandidates(passesCandidates)
        }
        // The detector follows the current live pass while the shift is pending.
        notifyCurrentRouteMapIndexAndPassWhileShifting()

        // With no candidates left, the shifter is cleared.
        if (passesCandidates.isEmpty()) clearPassShifter()
        // Processing ends here on success, and in onPassShifterExceptionEvent on failure.
        passesDataReceiver.receivePassesShiftProcessing(false)
    }

    private fun clearPassShifter() {
        passShifter?.clear()
        passShifter = null
    }

    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
        // Failures are forwarded and the processing indicator is turned off.
        requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        passesDataReceiver.receivePassesShiftProcessing(false)
    }
    //endregion

    //region [HELPER] PassesShiftEvent
    private fun handlePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
        // Runs on the Default dispatcher, so the event handling finishes after this method
        // returns.
        deviationCalculationScope.launch { handlePassesShiftEventSuspend(passesShiftEvent) }
    }

    private fun handlePassesShiftResetEvent(isReset: Boolean) {
        // Only a true event resets the shift.
        if (!isReset) return
        passShiftSide = Side.RIGHT
        // A zero distance makes buildPassesCandidates copy the live passes instead of shifting.
        setPassShiftDistance(0.0)
        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
        buildPassesCandidates()
    }
    //endregion

    //region [HELPER] Pass deviation
    internal suspend fun calcPassShiftSideAndDistanceToCurrentPoint() {
        // Any failure here leaves a shift distance of 0.0.
        try {
            // With the detector, side and distance are measured at the raw position; without it,
            // the last stored deviation values are used.
            if (isUseDeviationDetector) {
                val coordinate = Utils.toCoordinate(currentRawPoint)
                deviationDetector.setCoordinate(coordinate)
                currentPassDeviationSide = deviationDetector.getSide().value
                passShiftSide =
                    if (currentPassDeviationSide >= 0) Side.RIGHT
                    else Side.LEFT
            } else {
                passShiftSide =
                    if (currentPassDeviationSide >= 0) Side.RIGHT
                    else Side.LEFT
            }
            val passShiftDistance =
                if (!isUseDeviationDetector) {
                    // A NaN stored deviation gives a shift of 0.0.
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
        // Null becomes 0.0; values are rounded half up to DISTANCE_SCALE places, e.g. 0.12345
        // becomes 0.1235.
        passShiftDistance = BigDecimal(distance ?: 0.0).setScale(DISTANCE_SCALE, RoundingMode.HALF_UP).toDouble()
    }
    //endregion


    private val passesCandidates = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()
    /**
     * Coroutines launched here run on background threads unless a launch names another dispatcher,
     * as handleNewPassType does with Main.
     */
    private val deviationCalculationScope: CoroutineScope = CoroutineScope(Dispatchers.Default)



    internal fun buildPassesCandidates() {
        // A zero shift skips the shifter and offers the live passes as candidates.
        if (passShiftDistance == 0.0) {
            resetPassesCandidatesFromActualPasses()
            return
        }
        // Multi-headland shifts use the inner pattern; for other patterns the stored pattern must
        // be non-null.
        val pattern = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            routeMapParameters.multiHeadlandInnerPattern
        } else {
            routeMapParameters.pattern!!
        }
        // Multi-headland shifts are bounded by the last additional pass, or by the field bounds
        // when there is none.
        val fieldBoundaries = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            val additionalPassesMap = passes[PassType.ADDITIONAL]
            additionalPassesMap?.let {
                it[it.lastKey()]?.route ?: routeMapParameters.fieldBounds
            } ?: routeMapParameters.fieldBounds
        } else {
            // Headland patterns prefer a non-empty area geometry from passParameters; all others
            // use the field bounds.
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

        // Tram-line passes use a shifter that receives no pattern or U-turn parameters.
        passShifter = if (hasTramLines) {
            TramLinePassShifter(
                areaGeometry = passParameters?.areaGeometry,
                baseRoute = passParameters?.baseRoute,
                passes = passes,
                callback = this
            )
        } else {
            DefaultPassShifter(
                pattern = pattern,
                areaGeometry = fieldBoundaries,
                baseRoute = passParameters?.baseRoute,
                passes = passes,
                callback = this,
                uTurnParameters = passParameters?.uTurnParameters
            )
        }
        // The current position is passed as a point with x longitude and y latitude, or null when
        // unknown.
        val currentLocation = currentRawPoint?.run {
            GeometryUtils.defaultFactory.createPoint(Coordinate(longitude, latitude))
        }
        // Without parameters the new shifter exists but no shift is started.
        if (passParameters == null) return
        // Driving backward flips the side, so the shift keeps its meaning relative to the driver.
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
     * New trees are created, but they hold the same entity objects as passes.
     */
    private fun resetPassesCandidatesFromActualPasses() {
        passesCandidates.clear()
        passes.keys.forEach { passType ->
            passes[passType]?.let { passesMap ->
                if (passesMap.isNotEmpty()) {
                    // Types with no passes get no candidate entry.
                    val passesCandidatesMap = TreeMap<Int, RouteMapEntity>()
                    passesCandidates[passType] = passesCandidatesMap
                    passesMap.entries.forEach {
                        passesCandidatesMap[it.key] = it.value
                    }
                }
            }
        }
        // Candidates and the current pass are published at once; no shifter is involved.
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyCurrentRouteMapIndexAndPassWhileShifting()
    }

    private fun handlePassesShiftApproved(isApproved: Boolean) {
        if (isApproved) {
            // Only an approved shift sends its side and distance as base-route shift values.
            navigationCurrentDataReceiver.receiveBaseRouteShiftValues(side = passShiftSide, shift = passShiftDistance)
        }
        // Side and distance are reset before applying or withdrawing, so the UI shows no pending
        // shift.
        passShiftSide = Side.RIGHT
        passShiftDistance = 0.0
        passesDataReceiver.receivePassesShiftValues(side = passShiftSide, shift = passShiftDistance)

        if (isApproved) {
            // Parameters are updated before passes are replaced, so the base route and points
            // match the new passes.
            updateShiftedPassParameters()
            updatePassesFromPassesCandidates()
            // U-turn navigation is rebuilt only when the candidate parameters have enabled U-turns
            // with relations.
            passCandidatesParameters?.uTurnParameters?.takeIf { it.isEnabled }?.apply {
                uTurnIndexesRelations?.let { initializeUTurnNavigation(uTurnIndexesRelations = it) }
            }
            // The builder receives the shifted geometries, so later builder steps work on them.
            passBuilderManager.updatePasses(mapRouteMapEntitiesToLineStrings())
            notifyPasses()
        } else {
            withdrawPassesCandidates()
        }
    }

    /**
     * Every type gets an entry, empty if none of its passes has a route.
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
                // Existing trees are emptied and refilled rather than replaced, so references to
                // them, such as the U-turn manager's map, stay valid.
                passesOfType.clear()
                passesOfType.putAll(passesCandidatesOfType)
            }
        }
        // Candidates are emptied and published as empty once applied.
        passesCandidates.clear()
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        updateImplementLineFromPassCandidates(passesCandidates)

        // update current point
        prevPointOnTrack?.also { point ->
            currentRouteMapIndex.keys.forEach { passTypeNullable ->
                currentRouteMapIndex[passTypeNullable] = null
            }
            // All current indexes are cleared first, so the closest pass is found again from the
            // last track point.
            onCurrentPointDataChanged(CurrentPointData(point))
            handleCurrentPassChanges()
        }
    }

    private fun updateShiftedPassParameters() {
        // Without parameters there is nothing to mark shifted.
        if (passParameters == null) return

        passParameters?.also {
            it.sourceType = "SHIFTED"
            baseRouteCandidate?.also { passBaseRoute ->
                it.baseRoute = passBaseRoute
                // Points A and B become the ends of the shifted base route.
                it.pointA = passBaseRoute.startPoint
                it.pointB = passBaseRoute.endPoint
                baseRouteCandidate = null
            }
        }
        // Publishes the shift together with the updated parameters.
        currentPassesDataReceiver.receivePassesShifted(true, passParameters)
    }

    private fun withdrawPassesCandidates() {
        // Drops candidates and restores the unshifted passes and current pass on the UI.
        passesCandidates.clear()
        passCandidatesParameters = null
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyPasses()
        baseRouteCandidate = null
        handleCurrentPassChanges()
    }

    override fun findClosestRouteMapIndex(point: LatLng?): Int? {
        point ?: return null
        // Without passes of the current type (see hasPassesOfCurrentType) no index is returned.
        if (!hasPassesOfCurrentType()) return null
        return try {
            findClosestRouteMapIndex(currentPassType, point)
        } catch (e: Exception) {
            // A failure during the search falls back to index 0.
            0
        }
    }

    private fun hasPassesOfCurrentType(): Boolean {
        // INNER also counts U_TURN passes; every type other than INNER and HEADLAND gives false.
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

    override fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int? {
        point ?: return null
        val passesOfType: TreeMap<Int, RouteMapEntity> = passes[passType] ?: return null
        // The search starts at the current index or at the index nearest zero; for keys −2, −1, 1,
        // 3 both −1 and 1 are nearest, and the ascending map yields −1 first.
        var closestPassIndex = currentRouteMapIndex[passType]
            ?: if (passesOfType.keys.size > 0) {
                passesOfType.keys.minByOrNull { abs(it) } ?: 0
            } else {
                0
            }
        // A start index without a route ends the search with null.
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
            if (!isAllPrevProcessed && passesOfType.containsKey(tmpIndexPrev)) {
                // An index whose entity has a null route is passed over without ending that side.
                passesOfType[tmpIndexPrev]?.route?.also { tmpRoute ->
                    val tmpDistance = if (!tmpRoute.isEmpty && tmpRoute.coordinates.size >= 2) {
                        // Routes that are empty or have fewer than two coordinates end that side
                        // of the search.
                        GeometryUtils.distanceToLine(pointCoordinate, tmpRoute, true)
                    } else {
                        isAllPrevProcessed = true
                        Double.MAX_VALUE
                    }
                    // The best distance may already come from the other side, so a side stops as
                    // soon as its neighbour is no closer than the overall best.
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
                // The loop ends only after both sides have stopped.
                isKeepSearch = false
            }
        } while (isKeepSearch)
        return closestPassIndex
    }

    // receivers
    // state
    // nav data

    private fun subscribeToPassesDataObservables() {
        // Every handler is added to disposables so that initialize and clear can drop them
        // together.
        disposables.add(
                requestResultObservable
                        .observeMovementStartedResult()
                        .subscribe(Consumer {
                            // The movement result is stored before the request is answered.
                            isMovementStarted = it.second
                            onRequestResultReceived(it.first, it.second)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeMovementStartedResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeGeometryStartedResult()
                        .subscribe(Consumer {
                            onRequestResultReceived(it.first, it.second)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeGeometryStartedResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointAResult()
                        .subscribe(Consumer {
                            // Points A and B are stored before answering, so later code can read
                            // them.
                            pointA = it.second
                            onRequestResultReceived(it.first, pointA)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointAResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointBResult()
                        .subscribe(Consumer {
                            pointB = it.second
                            onRequestResultReceived(it.first, pointB)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointBResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointCurrentPositionSetEvent()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointCurrentPositionSetEvent()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeBaseRoute()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeBaseRoute()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeInnerPatternReset()
                        .subscribe(Consumer {
                            // The reset is answered only if a request is pending, but the inner
                            // pattern is reset in any case.
                            if (resetInnerPatternRequestUri.isNotBlank())
                                onRequestResultReceived(resetInnerPatternRequestUri, it)
                            resetInnerPattern(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeInnerPatternReset()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeAreaGeometry()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeAreaGeometry()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeSwitchToInnerPatternResult()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeSwitchToInnerPatternResult()", it)
                }))
        disposables.add(
                navigationCurrentDataObservable
                        .observeCurrentPointData()
                        .subscribe(Consumer {
                            // Each point emitted by the hub triggers a deviation recalculation in
                            // the background.
                            onCurrentPointDataChanged(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentPoint()", it)
                }))
        disposables.add(
                navigationCurrentDataObservable
                        .observeCurrentRawPoint()
                        .subscribe(Consumer {
                            // The raw point is stored for shifts, implement lines and distance
                            // checks.
                            currentRawPoint = it

                            // While a return to the pass is requested, each raw point computes the
                            // displacement once.
                            if (isReturnToPass) {
                                val point: Coordinate = Utils.toCoordinate(currentRawPoint)
                                calcAdditionalPointDisplacement(point)
                            }
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentRawPoint()", it)
                }))
        disposables.add(
                navigationStateDataObservable
                        .observeIsReturnToPass()
                        .subscribe(Consumer {
                            onIsReturnToPass(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationStateDataObservable.observeIsReturnToPass()", it)
                }))
        disposables.add(
                trackParametersDataObservable
                        .observeMultiHeadlandTrackParameters()
                        .subscribe(Consumer {
                            onMultiHeadlandTrackParametersChanged(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "trackParametersDataObservable.observeMultiHeadlandTrackParameters()", it)
                }))
        disposables.add(currentPassDataObserver.observeCurrentPassTypeEvent().subscribe(Consumer {
            when (it) {
                // Only the switch event changes the pass type here.
                CurrentPassTypeEvent.SwitchPassType -> switchPassType()
            }
        }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "currentPassDataObserver.observeCurrentPassTypeEvent()", it)
        }))
        disposables.add(passesBuildingDataObservable
                .observeSavedTrackToRestore()
                .subscribe(Consumer {
                    // Replaces all passes with the restored track.
                    restoreSavedTrack(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesBuildingDataObservable.observeSavedTrackToRestore()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftEvent()
                .subscribe(Consumer {
                    // The processing flag is turned on before the background handling starts.
                    passesDataReceiver.receivePassesShiftProcessing(true)
                    handlePassesShiftEvent(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftEvent()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftResetEvent()
                .subscribe(Consumer {
                    handlePassesShiftResetEvent(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftResetEvent()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftApprovedEvent()
                .subscribe(Consumer {
                    // true applies the candidates, false withdraws them.
                    handlePassesShiftApproved(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftApprovedEvent()", it)
        }))

        disposables.add(navigationCurrentDataObservable.observeCurrentBearing()
                .subscribe(Consumer {
                    // Stored only; no calculation runs on a new bearing.
                    currentBearing = it
                }, Consumer {
            ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentBearing()", it)
        }))

        disposables.add(trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()
                .subscribe(Consumer {
                    // Only the local flag changes; existing passes are not rebuilt.
                    isMultiHeadlandRoundedCorners = it
                }, Consumer {
            ExceptionLogger.logException("DefaultRouteMapManager", "trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()", it)
        }))
    }

    // Inner and U-turn passes switch to headland, any other type switches back to inner
    private fun switchPassType() {
        // Inner and U-turn types switch to HEADLAND; HEADLAND and every other type switch to
        // INNER.
        val passTypeToSwitch =
                if (currentPassType == PassType.INNER || currentPassType == PassType.U_TURN || currentPassType == PassType.U_TURN_MANUAL)
                    PassType.HEADLAND
                else
                    PassType.INNER
        handleNewPassType(passTypeToSwitch)
    }


    // TODO: Check is it common point
    // TODO: For all params need to check is it common
    // #PBM

    private var isPbmPassesBuilding: Boolean = false
    // Per pass type, passes ordered by their integer index.
    // Holds outstanding pass-builder requests keyed by URI until a result arrives.
    // Blank means no request is waiting for this value.
    private var mhlHeadlandPassesNumberRequestUri: String = ""
    /**
     * onMultiHeadlandTrackParametersChanged answers this URI with the inner pattern when it is not
     * blank, and reset blanks it.
     */
    private var mhlInnerPatternRequestUri: String = ""
    // #PBM



    // indicates are there any passes of pass type from which currently driving


    private fun handleNewPassType(newPassType: PassType) {
        // Runs on the main dispatcher, so the switch and the deviation update happen on the main
        // thread and after this method returns.
        deviationCalculationScope.launch(Dispatchers.Main) {
            // prepare currentRouteMapIndex
            if (!currentRouteMapIndex.containsKey(newPassType)) currentRouteMapIndex[newPassType] =
                null
            // The old type's index is cleared, so returning to it later searches for the closest
            // pass again.
            if (currentRouteMapIndex[currentPassType] != null) currentRouteMapIndex[currentPassType] =
                null
            currentPassType = newPassType  // new current pass type
            // Headland passes reset the U-turn route; other types pass the last track point to the
            // U-turn logic.
            if (currentPassType == PassType.HEADLAND) uTurnNavigation?.resetCurrentNavigationRoute()
            else if (uTurnNavigation != null && prevPointOnTrack != null)
                uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack))
            updateIfAnyPassesOfType()
            // The closest pass of the new type is found from the last track point.
            currentRouteMapIndex[currentPassType] = findClosestRouteMapIndex(prevPointOnTrack)
            // The U-turn logic learns the new inner index only when one was found.
            if (uTurnNavigation != null && currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null)
                uTurnNavigation!!.updateCurrentInnerPassIndex(currentRouteMapIndex[currentPassType]!!)
            notifyCurrentRouteMapIndexAndPass()
            // Without the detector, a missing pass list or no chosen pass, nothing below applies
            // to deviation.
            if (!isUseDeviationDetector) return@launch
            val passesOfType = passes[currentPassType]
            if (passesOfType.isNullOrEmpty()) return@launch
            currentRouteMapIndex[currentPassType] ?: return@launch  // guard
            // set current pass for implement pass
            if (routeMapParameters.implementOffset != 0.0
                && hasAsymmetricFeature && !isImplementReversible
                && passes[currentPassType]!![currentRouteMapIndex[currentPassType]!!] != null
            ) {
                // An asymmetric, non-reversible implement follows the offset line of the pass; if
                // that cannot be built, an empty line is used.
                val implementPass = updateImplementLine(passes[currentPassType]!![currentRouteMapIndex[currentPassType]!!]!!)
                    ?: PassBuilder.EMPTY_LINE
                deviationDetector.setLine(implementPass)
            } else {
                val currentPass: LineString =
                    passes[currentPassType]!![currentRouteMapIndex[currentPassType]!!]?.route
                        ?: PassBuilder.EMPTY_LINE
                deviationDetector.setLine(currentPass)
            }
            // Recomputes deviation against the new line.
            updatePassDeviation()
        }
    }

    private fun updateIfAnyPassesOfType() {
        // Counts only the exact current type, unlike hasPassesOfCurrentType, which also counts
        // U_TURN for INNER.
        isAnyPassesOfCurrentType = (passes[currentPassType]?.size ?: 0) > 0
        currentPassesDataReceiver.receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType)
    }

    private fun restoreSavedTrack(track: LineString) {
        // A restored track always runs on INNER passes with the SAVED_TRACK pattern.
        routeMapParameters.pattern = NavigationPattern.SAVED_TRACK
        updatePassTypeBasedOnPattern()
        passes.clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()
        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        // A pending saved-track request is answered with the track, so the builder creates the
        // pass.
        if (savedTrackRequestUri.isNotBlank()) {
            onRequestResultReceived(savedTrackRequestUri, track)
            savedTrackRequestUri = ""
        } else {
            // Without a pending request the track becomes INNER pass 0 directly and is marked
            // built.
            val index = 0
            if (!passes.containsKey(PassType.INNER)) passes[PassType.INNER] =
                TreeMap()
            passes[PassType.INNER]?.put(index, RouteMapEntity(0, track, 0))
            currentRouteMapIndex.clear()
            currentRouteMapIndex[currentPassType] = index
            notifyPasses()
            updateIfAnyPassesOfType()
            setPassesBuilt(true)
            setPassesBuilding(false)
            handleCurrentPassChanges()
        }
        // All pending requests are dropped after the restore.
        actionRequestRegister.clear()
    }

    private fun notifyPasses() {
        Log.d(TAG, passes.toString())
        passesDataReceiver.receivePasses(passes)
    }

    internal fun handleCurrentPassChanges() {
        // The U-turn logic is told the inner index before the current pass is published.
        if (uTurnNavigation != null && currentRouteMapIndex[PassType.INNER] != null)
            uTurnNavigation!!.updateCurrentInnerPassIndex(
                currentRouteMapIndex[PassType.INNER]!!
            )
        notifyCurrentRouteMapIndexAndPass()
    }

    internal fun notifyCurrentRouteMapIndexAndPass() {
        // The current pass data is published even when no index is chosen.
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(
                currentPassType,
                currentRouteMapIndex[currentPassType]
            )
        )
        // Stops when no index exists for the current type or no pass is stored at it.
        currentRouteMapIndex[currentPassType] ?: return
        val entity =
            passes[currentPassType]?.get(currentRouteMapIndex[currentPassType]!!)
                ?: return
        currentPassesDataReceiver.receiveCurrentPass(entity)
        // An asymmetric, non-reversible implement uses the offset implement line for navigation
        // and the detector; if the line cannot be built, neither is updated.
        if (routeMapParameters.implementOffset != 0.0
            && hasAsymmetricFeature && !isImplementReversible
        ) {
            updateImplementLine(entity)?.let {
                currentPassesDataReceiver.receiveCurrentNavigationPass(entity)
                currentPassImplementDataReceiver.receiveImplementPass(it)
                if (isUseDeviationDetector) {
                    Log.d("observeImplementPass_1", implementLine.toString())
                    deviationDetector.setLine(it)
                }
            }
        } else {
            // Otherwise the detector follows the pass itself.
            if (isUseDeviationDetector) deviationDetector.setLine(
                entity.route ?: PassBuilder.EMPTY_LINE
            )
            // && binds tighter than ||, so this is true for HEADLAND, or when passes are built,
            // there is no U-turn logic and no single-navigation candidates.
            if ((isPbmPassesBuilt && uTurnNavigation == null) && (passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty()) || currentPassType == PassType.HEADLAND) {
                currentPassesDataReceiver.receiveCurrentNavigationPass(entity)
                currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
            }
        }
    }

    private fun onMultiHeadlandTrackParametersChanged(multiHeadlandParameters: MultiHeadlandParam) {
        // The count and the rounded-corner flag go to both routeMapParameters and passParameters.
        routeMapParameters.multiHeadlandsNumber = multiHeadlandParameters.headlandsNumber
        passParameters?.headlandPasses = multiHeadlandParameters.headlandsNumber
        // Falls back to AB_STRAIGHT when the inner pattern has no mapping
        val innerPattern = PatternMapper.map(multiHeadlandParameters.innerPattern) ?: NavigationPattern.AB_STRAIGHT
        routeMapParameters.multiHeadlandInnerPattern = innerPattern
        passParameters?.innerPattern = innerPattern
        isMultiHeadlandRoundedCorners = multiHeadlandParameters.isRoundedCorners
        passParameters?.isRoundedMultiHeadland = multiHeadlandParameters.isRoundedCorners
        PatternMapper.map(multiHeadlandParameters.innerPattern)
            ?.let { routeMapParameters.multiHeadlandInnerPattern = it }
        // A pending headland-count request is answered with the new count and its URI blanked.
        if (mhlHeadlandPassesNumberRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlHeadlandPassesNumberRequestUri,
                routeMapParameters.multiHeadlandsNumber
            )
            mhlHeadlandPassesNumberRequestUri = ""
        }
        // A pending inner-pattern request is answered with the new pattern.
        if (mhlInnerPatternRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlInnerPatternRequestUri,
                routeMapParameters.multiHeadlandInnerPattern
            )
            mhlInnerPatternRequestUri = ""
        }
        // Ends the pattern reset, so later number and pattern requests no longer reload from
        // passParameters.
        isPatternReset = false
    }

    private fun onRequestResultReceived(requestUri: String, result: Any?) {
        // An unknown or already answered URI gives null, and nothing is sent to the builder.
        val actionRequest = actionRequestRegister.unregister(requestUri)
        actionRequest?.apply {
            this.result = result
            passBuilderManager.handleActionRequestResult(this)
        }
    }

    private fun setPassesBuilding(value: Boolean) {
        isPbmPassesBuilding = value
        passesBuildingDataReceiver.receiveArePassesBuilding(isPbmPassesBuilding)
    }

    private fun setPassesBuilt(value: Boolean) {
        // Marking built always clears both reset flags on the hub, even if passes were already
        // built.
        if (value) {
            passesBuildingDataReceiver.receiveIsPatternReset(false)
            passesBuildingDataReceiver.receiveIsInnerPatternReset(false)
        }
        // Repeated values are not republished.
        if (isPbmPassesBuilt == value) return
        isPbmPassesBuilt = value
        passesBuildingDataReceiver.receiveArePassesBuilt(isPbmPassesBuilt)
        // Becoming built publishes the current pass at once.
        if (isPbmPassesBuilt) notifyCurrentRouteMapIndexAndPass()
    }


    private fun onIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass = isReturnToPass
        // The displacement is computed right away from the last raw point.
        if (isReturnToPass) calcAdditionalPointDisplacement(Utils.toCoordinate(currentRawPoint))
    }

    /**
     * Only dynamic AB straight or manual lines can be lengthened.
     */
    fun isPassLengtheningAllowed(): Boolean = isDynamicalAddingAllowed &&
            (passParameters?.pattern == NavigationPattern.AB_MANUAL
                    || passParameters?.pattern == NavigationPattern.AB_STRAIGHT)

    private fun calcAdditionalPointDisplacement(point: Coordinate) {
        // Needs a current pass with a route; otherwise the return-to-pass flag stays set.
        if (currentRouteMapIndex[currentPassType] == null) return

        val passesByType = passes[currentPassType]!!
        val currentPass = currentRouteMapIndex[currentPassType]?.let { passesByType[it] }

        if (currentPass == null || currentPass.route == null) return

        val currentRouteLine: LineString? = currentPass.route

        currentRouteLine?.let {
            // Projects the point onto the pass and measures distance and bearing to the
            // projection.
            val passPoint = GeometryUtils.projectPointToLine(point, it)
            val displacement = GeometryUtils.distanceAndBearing(
                point,
                passPoint
            )

            // Only displacements between 0.05 and 15 are sent, e.g. 3.2 is sent while 0.01 and 20
            // are not.
            if (displacement[0] > 0.05 && displacement[0] < 15)
                navigationStateDataReceiver.receiveAdditionalPointDisplacement(displacement)
            // The request is consumed whether or not a displacement was sent.
            isReturnToPass = false
            navigationStateDataReceiver.receiveIsReturnToPass(isReturnToPass)

        }
    }

    /**
     *When new current point data emitted it will rebuild deviation values
     * */
    private fun onCurrentPointDataChanged(currentPointData: CurrentPointData) {
        // The calculation runs in the background, so callers continue before the deviation is
        // updated.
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
        // Example: a pass bearing of 350 gives a reverse of 170 after normalizing.
        val currentPassBearingReverse =
            Utils.normalizeAngle360(currentPassBearing + 180).toFloat()
        // Index 0 is the distance and index 1 the bearing, as the reads below show.
        val trackPointDistAndBearing = Utils.distanceBearingBetween(prevPointOnTrack, point)
        var side = 1

        // Angular difference folded into 0..180. Example: pass 10°, track 200° gives 170, which is
        // at least 90, so the pass bearing is used; track 40° gives 30, so the reverse bearing
        // (190°) is used.
        val directedPassBearing =
            if (Math.abs(Utils.normalizeAngle360(currentPassBearing - trackPointDistAndBearing[1] + 180) - 180) >= 90) currentPassBearing.toFloat()
            else currentPassBearingReverse

        val distBearingResult = Utils.distanceBearingBetween(prevPointOnPass, point)
        // The deviation is the distance from the previous point on the pass to the current point.
        currentPassDeviation = distBearingResult[0]
        val normalizedPassBearing = Utils.normalizeAngle360(currentPassBearing)
        val normalizedPointOnPassBearing =
            Utils.normalizeAngle360(distBearingResult[1].toDouble())

        val passToPointBearing = Utils.normalizeAngle360(
            normalizedPointOnPassBearing
                    - normalizedPassBearing
        )

        // A bearing to the point within 0 to 180 of the pass bearing gives side 1, otherwise −1;
        // e.g. pass 90 and point bearing 120 give 30, so side 1.
        currentPassDeviationSide = if (0 <= passToPointBearing && passToPointBearing < 180) 1 else -1

        // side becomes −1 when the point's bearing is within 180 clockwise of the directed pass
        // bearing.
        if (Utils.normalizeAngle360((distBearingResult[1] + (360 - directedPassBearing)).toDouble()) < 180) {
            side = -1
        }
        // A NaN distance publishes nothing.
        if (currentPassDeviation.isNaN()) {
            return
        }
        // Sends the signed deviation, shifted by the implement offset when correction applies.
        val correctedDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * side)
        currentPassesDataReceiver.receiveCurrentPassDeviation(correctedDeviation)

    }
    suspend fun calculateCurrentPassDeviation(
        point: LatLng,
        prevPointOnTrack: LatLng
    ) {

        deviationDetector.setCoordinate(Utils.toCoordinate(point))

        // ASB-type providers use the receiver's bearing; others derive course from the previous
        // track point, with 0.0 when both points are equal.
        if (isAsb) {
            deviationDetector.setBearing(currentBearing.toDouble())
        } else {
            val courseBearing =
                if (point == prevPointOnTrack) 0.0
                else Utils.distanceBearingBetween(prevPointOnTrack, point)[1].toDouble()
            deviationDetector.setBearing(courseBearing)
        }
        // The new coordinate and bearing feed the deviation and side that are published.
        updatePassDeviation()

    }

    /**
     * True when no implement line is needed (zero offset or reversible implement) or when one
     * exists.
     */
    fun isImplementLineBuild() =
        routeMapParameters.implementOffset == 0.0 || isImplementReversible || implementLine != null

    fun checkImplementBearingCoefficient(): Boolean {
        // Returns false before the first coefficient is known or when the detector throws;
        // otherwise true when the detector's coefficient changed.
        return if (implementBearingCoefficient == 0) false
        else try {
            val newCoefficient = deviationDetector.getReverseBearingCoefficient()
            Log.i("updateImplementLine_TEST", newCoefficient.toString())
            implementBearingCoefficient != newCoefficient
        } catch (e: Exception) {
            false
        }
    }

    private fun updateImplementLine(pass: RouteMapEntity): LineString? {
        if (pass.route == null) return null

        // Fills only the detector inputs that are still missing, using the pass, the raw point and
        // the current bearing.
        if (!deviationDetector.hasLine()) {
            deviationDetector.setLine(pass.route!!)
        }
        if (!deviationDetector.hasCoordinate()) {
            deviationDetector.setCoordinate(Utils.toCoordinate(currentRawPoint))
        }
        if (!deviationDetector.hasBearing()) {
            deviationDetector.setBearing(currentBearing.toDouble())
        }

        // A failure here returns null without changing the implement line.
        implementBearingCoefficient = try {
            deviationDetector.getReverseBearingCoefficient()
        } catch (e: Exception) {
            return null
        }

        // A positive offset moves opposite to a negative one; e.g. offset 1.5 with coefficient 1
        // displaces by 1.5 in direction −1.
        var bearingCoefficient1 =
            if (routeMapParameters.implementOffset > 0) -1
            else 1

        val displacementParameters = DisplacementParameters(
            pass.route!!,
            0.0,
            implementBearingCoefficient * bearingCoefficient1,
            abs(routeMapParameters.implementOffset), false, pass.route!!.isRing
        )
        var implementPolygon: LineString
        try {
            var displaceGeometry = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
                .displace(displacementParameters)
            // Rings and passes without a polygon area keep the displaced line; open lines in a
            // polygon field are mapped to its boundary.
            implementPolygon = if (pass.route!!.isRing || passParameters?.areaGeometry == null || passParameters?.areaGeometry !is Polygon) {
                displaceGeometry as LineString
            } else {
                val lineMapper = LineMapperFactory.instantiateLineMapper(passParameters?.areaGeometry as Polygon)
                lineMapper.map(displaceGeometry as LineString)
            }

            // Close a displaced ring at the intersection of its end segments
            val coordinates = implementPolygon.coordinates
            // A ring whose ends no longer meet is closed at the point where its first and last
            // segments meet; if there is none, only the line is rebuilt.
            if (pass.route!!.isRing) {
                if (coordinates[0] == coordinates[coordinates.size-1]) {
                    // start and end points are already equal
                }
                else {
                    val line1CoordinatesStart = Pair(coordinates[1].x, coordinates[1].y)
                    val line1CoordinatesEnd = Pair(coordinates[0].x, coordinates[0].y)
                    val line2CoordinatesStart = Pair(coordinates[coordinates.size-2].x, coordinates[coordinates.size-2].y)
                    val line2CoordinatesEnd = Pair(coordinates[coordinates.size-1].x, coordinates[coordinates.size-1].y)
                    val extPointCoordinates = GeodeticUtils.extensionPoint(line1CoordinatesStart, line1CoordinatesEnd, line2CoordinatesStart, line2CoordinatesEnd, false)
                    if (extPointCoordinates != null) {
                        val startCoordinate = Coordinate(extPointCoordinates.first, extPointCoordinates.second)
                        // The new end point is snapped to the line's precision model before being
                        // used at both ends.
                        implementPolygon.precisionModel.makePrecise(startCoordinate)
                        coordinates[0] = startCoordinate
                        coordinates[coordinates.size-1] = startCoordinate
                    }
                    implementPolygon = GeometryUtils.defaultFactory.createLineString(coordinates)
                }

                // Only rings go through the stick-out cleanup.
                implementPolygon = GeometryUtils.findAndFixStickOuts(implementPolygon)
            }

            // Simplify implement line
            implementPolygon = GeometryUtils.simplify(
                implementPolygon,
                GeometryUtils.simplificationDistanceTolerance
            ) as LineString

            //Try to remove loops in it
            if (!implementPolygon.isSimple) {

                // Self-crossing lines have their loops removed with a solver chosen for the pass
                // geometry.
                var loopSolver = LoopSolverFactory.getLoopSolver(pass.route!!)
                implementPolygon = loopSolver.solve(
                    implementPolygon,
                    LoopBehaviorRemoveInComplexLine()
                )

            }
            // Storing a line here also turns off offset correction, since isNeedOffsetCorrection
            // requires implementLine to be null.
            implementLine = implementPolygon
            return implementLine
        } catch (e: Exception) {
            // Any failure returns null and leaves the previous implement line stored.
            return null
        }
    }

    private fun updateDeviationDetectorUsage() {
        // Only SAVED_TRACK turns the detector off; a null pattern keeps it on.
        isUseDeviationDetector =
            passParameters?.pattern != NavigationPattern.SAVED_TRACK
    }

    private fun updateAverageXte(currentXte: Double) {
        avgXTE.addXteItem(currentXte)
        val currentPeriod = Calendar.getInstance().timeInMillis
        // Averages are published at most once every 500 ms; samples in between are only collected.
        if ((currentPeriod - avgXTE.avgCrossTrackErrorPeriod) > 500) {
            currentPassesDataReceiver.receiveCurrentPassDeviation(avgXTE.getAvgXte())
            avgXTE.setPeriod(currentPeriod)
        }
    }

    /**
     * Pending builder request for a new pass index; addDynamicalPass and lengthenPass answer it.
     */
    private var newDynamicPassIndexRequestUri: String = ""

    private suspend fun updatePassDeviation() {
        try {
            // The old value comes from the fields before they are overwritten, so unchanged
            // deviations are not republished.
            val oldPassDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            currentPassDeviation = deviationDetector.getDeviation().toFloat()
            currentPassDeviationSide = deviationDetector.getSide().value
            // A NaN deviation is stored but not published.
            if (currentPassDeviation.isNaN()) return

            val passDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            // Only a changed deviation is sent to the UI.
            if (passDeviation == oldPassDeviation) return

            currentPassesDataReceiver.receiveCurrentPassDeviation(passDeviation)
        } catch (e: Exception) {
            Log.e("DefaultRouteMapManager", "updatePassDeviation() got error: $e")
        }
    }

    /* Shifts the deviation by the implement offset when an offset correction is needed. */
    private fun correctedDeviationForAutosteerOffset(passDeviation: Float): Float {
        // Without correction the deviation passes through unchanged.
        if (!isNeedOffsetCorrection()) return passDeviation
        var corrected = passDeviation

        try {
            val offset = routeMapParameters.implementOffset.toFloat()
            // The offset is added to the signed deviation, e.g. offset 0.5 and deviation −0.3 give
            // 0.2.
            corrected = offset + passDeviation
        } catch (e: Exception) {
        }

        return corrected
    }

    private fun isNeedOffsetCorrection(): Boolean {
        // Correction applies only with autosteer, a non-zero offset, an asymmetric feature, a
        // non-reversible implement and no implement line.
        return lanviLinSettings.isAutosteerEnabled()
            && routeMapParameters.implementOffset != 0.0
            && implementLine == null
            && hasAsymmetricFeature
            && !isImplementReversible
    }

    internal fun calculateAndPostCurrentPassBearing() {
        // Needs a current index, a stored pass and an indexed route; otherwise nothing is posted.
        val currentIndex = currentRouteMapIndex[currentPassType] ?: return
        val currentRouteMapEntity = passes[currentPassType]?.get(currentIndex) ?: return
        val currentPassGeometry = currentRouteMapEntity.route
        try {
            val currentIndexedRoute = currentIndexedRoute ?: return
            val location =
                currentIndexedRoute.project(Utils.toCoordinate(prevPointOnPass)) ?: return
            // The bearing is that of the route segment where the previous point on the pass
            // projects.
            val segment = location.getSegment(currentPassGeometry) ?: return

            val points = Utils.distanceBearingBetween(segment.p0, segment.p1)
            currentPassBearing = points[1].toDouble() // bearing
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "getCurrentPassBearing: $e")
        }
        // Posted only when a bearing exists, even if it was left over from an earlier call.
        if (!currentPassBearing.isNaN()) {
            currentPassesDataReceiver.receiveCurrentPassBearing(currentPassBearing)
        }
    }

    internal fun calculateAndPostDistanceToBoundary(point: Coordinate) {
        // Runs only with the boundary alert enabled, a known boundary and a previous track point.
        if (!lanviLinSettings.getFieldBoundaryAlert()) return
        val perimeter = getBoundary() ?: return
         if (prevPointOnTrack == null) return
        val prevPointOnTrackAsCoordinate = Utils.toCoordinate(prevPointOnTrack)
        // A point outside the boundary reports a distance of 0.0.
        if (!perimeter.contains(perimeter.factory.createPoint(point))) {
            navigationCurrentDataReceiver.receiveDistanceToBoundary(0.0)
        } else {
            var (from: Coordinate?, to: Coordinate?) = when {
                // With reverse recognition on and backward movement, the ray runs from the current
                // point toward the previous one.
                lanviLinSettings.getReverseMovementRecognition() && moveType == MovementRecognition.MoveType.MOVE_BACKWARD ->
                    point to prevPointOnTrackAsCoordinate
                else -> prevPointOnTrackAsCoordinate to point
            }
            // Equal points give no direction, so nothing is posted.
            if (from == to) return
            var distance = 0.0
            val extensionPoint = MapOp.extensionPoint(from, to, perimeter.coordinates, true)
            // Without an intersection with the boundary the distance stays 0.0.
            if (extensionPoint != null) distance = Utils.distanceBetween(point, extensionPoint).toDouble()
            navigationCurrentDataReceiver.receiveDistanceToBoundary(distance)
        }
    }

    private fun getBoundary(): Geometry? {
        val perimeter = when {
            // Multi-headland inner passes are bounded by the last additional pass, cached as a
            // polygon; everything else uses the field polygon.
            routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND && currentPassType == PassType.INNER -> {
                if (multiHeadlandInnerPolygon == null && passes[PassType.ADDITIONAL] != null) {
                    multiHeadlandInnerPolygon = passes[PassType.ADDITIONAL]!!.let {
                        val innerAdditionalPass = it[it.size - 1]?.route
                        innerAdditionalPass?.factory?.createPolygon(innerAdditionalPass.coordinates)
                    }
                }
                multiHeadlandInnerPolygon
            }
            else -> routeMapParameters.fieldPolygon
        }
        return when {
            // Non-polygon boundaries are turned into polygons from their coordinates.
            perimeter != null && perimeter !is Polygon -> perimeter.factory.createPolygon(perimeter.coordinates)
            else -> perimeter
        }
    }

    //region dynamical adding

    internal fun checkIfNeedToAddPasses(routeMapEntity: RouteMapEntity) {
        // Only dynamic routes grow, and only when passes of the current type exist.
        if (!isDynamicalAddingAllowed) return
        val currentPasses = passes[currentPassType] ?: return

        // Index +1 is the left neighbour and −1 the right; driving pass 3 asks for 2 and then 4.
        val leftRouteMapIndex = routeMapEntity.passIndex + 1
        val rightRouteMapIndex = routeMapEntity.passIndex - 1
        if (!currentPasses.containsKey(rightRouteMapIndex)) {
            addDynamicalPass(rightRouteMapIndex)
        }
        if (!currentPasses.containsKey(leftRouteMapIndex)) {
            addDynamicalPass(leftRouteMapIndex)
        }
    }

    /**
     * Each pending request is answered once: after the first call unregisters it, the URI stays
     * set but unregister returns null until the builder issues a new request.
     */
    private fun addDynamicalPass(newRouteMapIndex: Int) {
        if (newDynamicPassIndexRequestUri.isNullOrBlank()) return

        actionRequestRegister.unregister(newDynamicPassIndexRequestUri)?.also {
            // The triple carries the new index, no lengthen point and a distance of 0.0.
            it.result = Triple(newRouteMapIndex, null, 0.0)
            passBuilderManager.handleActionRequestResult(it)
        }
    }

    internal fun checkIfNeedToLengthenPass(pointOnPass: LatLng, routeMapEntity: RouteMapEntity) {
        // Dynamic routes only; passes without a route are ignored.
        if (!isDynamicalAddingAllowed) return
        val pass = routeMapEntity.route ?: return
        checkIfNeedToLengthenPass(pass, pointOnPass, routeMapEntity)
    }

    internal fun checkIfNeedToLengthenPass(
        pass: LineString,
        pointOnPass: LatLng,
        routeMapEntity: RouteMapEntity
    ) {
        val pointOnPassCoord = Utils.toCoordinate(pointOnPass)!!
        // A point beyond an end is extended from outside; otherwise both ends are checked
        // separately.
        if (isPointOutsidePass(pointOnPassCoord, pass)) {

            lengthenPassFromOutside(pointOnPassCoord, pass, routeMapEntity.passIndex)
        } else {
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
        // An end nearer than MIN_DISTANCE_TO_LENGTHEN, e.g. 30 against 50, requests lengthening by
        // LENGTHEN_DISTANCE (150).
        if (pToEndDist < MIN_DISTANCE_TO_LENGTHEN) {
            lengthenPass(passIndex, passEnd, LENGTHEN_DISTANCE)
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
        // The closer end is extended by the gap plus LENGTHEN_DISTANCE; e.g. a gap of 20 requests
        // 170.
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
        lengthenPass(passIndex, extensionPoint, dist + LENGTHEN_DISTANCE)
    }
    /**
     * The point counts as outside when it is not on the pass but an end lies between it and the
     * end's neighbouring vertex.
     */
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
        // Uses the same single pending request as dynamic adding, so adding and lengthening cannot
        // both be answered from one request.
        if (newDynamicPassIndexRequestUri.isNullOrBlank()) return

        actionRequestRegister.unregister(newDynamicPassIndexRequestUri)?.also {
            it.result = Triple(passIndex, lengthenPoint, distance)
            // Marks the index so onPassCreated reports the lengthened pass when it arrives.
            lengtheningPassIndex = passIndex
            passBuilderManager.handleActionRequestResult(it)
        }
    }
    //endregion






    internal fun calculateAndPostDistanceToNextUTurn(point: LatLng) {
        // Without a previous track point nothing is posted.
        if (prevPointOnTrack == null) return
        val courseBearing = currentBearing.toDouble()
        // While on a U-turn line no distance to the next U-turn is reported.
        val isOnUTurnLine = uTurnNavigation?.isOnUTurnLine() ?: false
        val mapOfRouteMapEntities: TreeMap<Int, RouteMapEntity>? =
            try {
                // Any exception from passes is treated as "no distance" rather than
                // propagated.
                passes[currentPassType]
            } catch (ex: Exception) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
        // Only inner passes with a chosen index have a next U-turn; all other cases post the
        // invalid value.
        if (currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null) {
            if (mapOfRouteMapEntities == null || mapOfRouteMapEntities.isEmpty() || isOnUTurnLine) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            val routeMapEntity = try {
                mapOfRouteMapEntities[currentRouteMapIndex[currentPassType]]
            } catch (ex: Exception) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            if (routeMapEntity == null) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            // The U-turn candidates are the U_TURN passes connected to the current pass.
            val connectedUTurnPasses =
                routeMapEntity.getConnectedPassesIndexes()?.get(PassType.U_TURN)
            if (connectedUTurnPasses.isNullOrEmpty()) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            val listOfUTurnRouteEntity =
                connectedUTurnPasses.mapNotNull { passes[PassType.U_TURN]?.get(it) }
            if (listOfUTurnRouteEntity.isEmpty()) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            val route = routeMapEntity.getRoute()
            if (route == null || route.numPoints <= 0) {
                navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
                return
            }
            val numOfPointsInRouteMapEntity = route.numPoints
            val coordinate: Coordinate = Utils.toCoordinate(point)
            val lineAndClosestSegment =
                GeometryUtils.findPointProjectionToLineAndClosestSegment(coordinate, route, true)
            val lineStringOfClosestSegment =
                lineAndClosestSegment.segment.toGeometry(route.factory)
            // The direction along the nearest segment decides which end of the pass comes next.
            val direction = calculateCurrentDirection(lineStringOfClosestSegment, courseBearing)
            val routeEndCoordinate = if (direction == RouteDirection.FORWARD) {
                route.getLastCoordinate()
            } else {
                route.getFirstCoordinate()
            }
            for (uTurnRouteMapEntity in listOfUTurnRouteEntity) {
                val firstUTurnCoordinate = uTurnRouteMapEntity.getRoute()?.getFirstCoordinate()
                val lastUTurnCoordinate = uTurnRouteMapEntity.getRoute()?.getLastCoordinate()
                // A U-turn matches only if one of its ends equals the pass end exactly.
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
                    // The first matching U-turn determines the distance.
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
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }
        navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
        return
    }

    private fun getDistanceToNextUTurn(
        currentCoordinate: Coordinate,
        desireCoordinate: Coordinate,
        curseBearing: Double,
        numOfPointsInRoute: Int
    ): Double {
        // For curves (more than two points) a course more than 60 off the direction to the U-turn
        // gives the invalid value; e.g. course 10 and target 100 differ by 90.
        return if (numOfPointsInRoute > 2) {
            val uTurnBearing = GeometryUtils.calcBearing(currentCoordinate, desireCoordinate)
            if (abs(GeometryUtils.normalizeAngle360(curseBearing - uTurnBearing + 180) - 180) > UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT)
                UTURN_ALERT_DISTANCE_INVALID
            else GeometryUtils.calcDistance(listOf(currentCoordinate, desireCoordinate))
        } else {
            // Straight passes use the direct distance to the U-turn point.
            GeometryUtils.calcDistance(listOf(currentCoordinate, desireCoordinate))
        }

    }

    /**
     * Evaluated on each read from the current settings.
     */
    internal val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2 ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    /**
     * Compares the bearing with the route's first-to-last bearing; a difference strictly between
     * 90 and 270 means BACKWARD, e.g. route 0 and heading 180 give BACKWARD, heading 80 gives
     * FORWARD.
     */
    internal fun calculateCurrentDirection(route: LineString, bearing: Double): RouteDirection {
        val firstCoordinate = route.getCoordinateN(0)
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

    internal fun calculateAndPostDistanceToEndOfRoute(point: LatLng) {
        // Needs the boundary alert, a previous track point and a field polygon; otherwise the
        // invalid value is posted.
        if (!lanviLinSettings.getFieldBoundaryAlert() || prevPointOnTrack == null || routeMapParameters.fieldPolygon == null) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }
        val bearingOfThisPoint = currentBearing
        val fieldPolygon = getFieldPolygonFromParameters()
        val isPointOnField =
            fieldPolygon.intersects(
                fieldPolygon.factory.createPoint(Utils.toCoordinate(point))
            )
        // Points outside the field post the invalid value.
        if (!isPointOnField) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }
        val mapOfRouteMapEntities = passes[currentPassType]
        // Only inner passes with a chosen index report a distance.
        if (currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null && mapOfRouteMapEntities != null) {
            val routeMapEntity = mapOfRouteMapEntities[currentRouteMapIndex[currentPassType]]
            if (routeMapEntity == null || routeMapEntity.getRoute() == null) {
                navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
                return
            }
            val route = routeMapEntity.getRoute()
            if (route == null) {
                navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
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
            // The distance is the straight line from the point to the pass end ahead of the
            // vehicle.
            val routeEndDistance =
                GeometryUtils.calcDistance(listOf(Utils.toCoordinate(point), routeEndCoordinate))
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(routeEndDistance)
        } else {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
        }
    }

    private fun updateImplementLineFromPassCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Only an asymmetric, non-reversible implement with an offset builds a candidate implement
        // line.
        if (routeMapParameters.implementOffset != 0.0 && hasAsymmetricFeature) {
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

    private fun notifyCurrentRouteMapIndexAndPassWhileShifting() {
        // Without a current index nothing is published.
        currentRouteMapIndex[currentPassType]?.let { currRouteMapIndex ->
            currentPassesDataReceiver.receiveCurrentPassData(
                CurrentPassData(
                    passType = currentPassType,
                    passIndex = currRouteMapIndex
                )
            )
            passes[currentPassType]?.get(currRouteMapIndex)?.let { pass ->
                if (isUseDeviationDetector) {
                    // The detector follows the live pass, not the candidate.
                    deviationDetector.setLine(pass.route ?: PassBuilder.EMPTY_LINE)
                }
                currentPassesDataReceiver.receiveCurrentPass(pass)
                //promote pass to current pass
                if (routeMapParameters.implementOffset != 0.0 && hasAsymmetricFeature && !isImplementReversible) {
                    // The implement line built from the live pass becomes the detector line when
                    // it can be built.
                    updateImplementLine(pass)?.let { implementLine ->
                        currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                        if (isUseDeviationDetector) {
                            deviationDetector.setLine(implementLine)
                        }
                    }
                } else if ((isPbmPassesBuilt && uTurnNavigation == null && passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty())
                    || currentPassType == PassType.HEADLAND
                ) {
                    // Same condition as in notifyCurrentRouteMapIndexAndPass: HEADLAND, or built
                    // passes without U-turn logic or single-navigation candidates.
                    currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                    currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                }
            }
        }
    }

    private fun NavigationPattern.toSegmentType(): SegmentType? {
        // Straight patterns map to STRAIGHT_LINE, curved and ring patterns to CURVE, and others to
        // null.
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

}
