package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

 class DefaultRouteMapManager: RouteMapManager, PassShifterCallback {

    override val routeMapParameters: RouteMapParameters = RouteMapParameters()

    // STATE
    /**
     * If true, PassBuilder changed state that is significant to use its
     * tram line passes.
     */
    private var hasTramLines = false

    override val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>> = HashMap()
    override var passParameters: PassParameters? = null
    override var moveType: MovementRecognition.MoveType = MovementRecognition.MoveType.STILL

    // PASSBUILDER
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    /**
     * Blank means no pending request. Only the latest request uri of each kind is kept.
     */
    private var newDynamicPassIndexRequestUri = ""
    private var resetInnerPatternRequestUri = ""

    private var isMultiHeadlandRoundedCorners = false
    private var isPbmPassesBuilding = false
    private var isPatternReset = false
    private var lengtheningPassIndex: Int? = null

    // MANAGE

    var uTurnNavigation: UTurnNavigation? = null
    var currentPassType = PassType.INNER
    var currentRouteMapIndex: HashMap<PassType, Int?> = HashMap()
    var currentPassBearing = Double.NaN

    var prevPointOnPass: LatLng? = null
    var prevPointOnTrack: LatLng? = null
    private var currentRawPoint: LatLng? = null

    // RECEIVERS
    private val requestReceiver: PassesBuildingRequestDataReceiver = DataHub
    val passesDataReceiver: PassesDataReceiver = DataHub


    /**
     * Initially no route map index is known for INNER, so the first full build that sees a raw
     * point looks up the closest one. The geometry factory set here is global to GeometryUtils, so
     * every instance sets it again.
     */
    init {
        currentRouteMapIndex[currentPassType] = null
        // set proper GEOMETRY FACTORY
        GeometryUtils.defaultFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    }


    // PASSBUILDER CALLBACKS IMPLEMENTATION

    private val passBuilderCallback: PassBuilderCallback = object : PassBuilderCallback {

        /** Handles every action request of the new step. */
        override fun onStepChanged(step: Step) {
            // A step without action requests changes nothing.
            val actionRequests = step.actionRequests ?: return
            for (actionRequest in actionRequests) {
                this.handleRequest(actionRequest)
            }
        }


        private fun handleRequest(actionRequest: ActionRequest) {
            // Each request gets its uri from the register before dispatch. Receivers get only this
            // uri, not the request.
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



        private fun handleAwaitRequest(actionRequest: ActionRequest, requestUri:String) {
            when (actionRequest.action_type_id){
                PassBuilder.ActionId.ACTION_ID_MOVEMENT ->
                    requestReceiver.receiveRequestAwaitMovementStarted(requestUri)
                PassBuilder.ActionId.ACTION_ID_GEOMETRY_START ->
                    requestReceiver.receiveRequestAwaitGeometryStarted(requestUri)
                PassBuilder.ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN -> {
                    // The headland notification is sent before the receiver is asked to await the
                    // inner pattern switch.
                    notifyIfHeadlandPassesAreBuilt()
                    requestReceiver.receiveRequestAwaitSwitchToInnerPattern(requestUri)
                }
                else -> {}
            }
        }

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
                    requestReceiver.receiveRequestBaseRouteValue(requestUri)
                }

                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SAVED_TRACK) -> {
                    this@DefaultRouteMapManager.handleSavedTrackRequest(actionRequest, requestUri)
                }
            }
        }

        private fun handleSetPassIndexRequest(actionRequest: ActionRequest, requestUri: String) {
            if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX) {
                // Only one new-pass-index request stays registered. An older one is unregistered
                // before being replaced.
                if (!newDynamicPassIndexRequestUri.isBlank()) {
                    actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
                }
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
                // After a pattern reset, each value is taken from passParameters. A value falls
                // back to its current one when passParameters or that field is null.
                if (isPatternReset) {
                    routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                            ?: routeMapParameters.multiHeadlandsNumber
                    routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                            ?: routeMapParameters.multiHeadlandInnerPattern
                    isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                            ?: isMultiHeadlandRoundedCorners
                }
                // This request is answered right away from routeMapParameters instead of being
                // forwarded to the receiver, so its uri is dropped first.
                actionRequestRegister.unregister(requestUri)
                actionRequest.setResult(routeMapParameters.multiHeadlandsNumber)
                passBuilderManager.handleActionRequestResult(actionRequest)
            }
        }

        private fun handleSetPatternRequest(actionRequest: ActionRequest, requestUri: String) {
            when {
                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN) -> {
                    if (isPatternReset) {
                        routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                                ?: routeMapParameters.multiHeadlandsNumber
                        routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                                ?: routeMapParameters.multiHeadlandInnerPattern
                        isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                                ?: isMultiHeadlandRoundedCorners
                    }
                    actionRequestRegister.unregister(requestUri)
                    actionRequest.setResult(routeMapParameters.multiHeadlandInnerPattern)
                    passBuilderManager.handleActionRequestResult(actionRequest)
                }

                (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_RESET_INNER_PATTERN) -> {
                    // As with the pass index, only one reset-inner-pattern request stays
                    // registered.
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
        override fun onAllPassesCreated(_passes: HashMap<PassType, TreeMap<Int, LineString?>>) {
            // A full rebuild replaces everything. Old passes, tram line state and U-turn
            // navigation are dropped before the new passes are added.
            this@DefaultRouteMapManager.setPassesBuilding(false)

            passes.clear()
            hasTramLines = false
            setHasAnyPasses(false)
            clearUTurnNavigation()

            for (passType in _passes.keys) {
                val passesByType = _passes[passType] ?: continue

                for (passIndex in passesByType.keys) {
                    // Null geometries are skipped, so addPass only receives existing lines.
                    if (passesByType[passIndex] == null) {
                        continue
                    }

                    this@DefaultRouteMapManager
                            .addPass(passType, passIndex, passesByType[passIndex]!!, passes)

                }
            }

            // Without a known raw point the previous points, bearing and closest index stay unset
            // until a later full build.
            currentRawPoint?.let{ coordinate ->
                // if the previous points have not been initialised yet, they are assigned here
                if (prevPointOnPass == null) {
                    prevPointOnPass = coordinate
                }

                if(this@DefaultRouteMapManager.prevPointOnTrack == null) {
                    this@DefaultRouteMapManager.prevPointOnTrack = coordinate
                }

                // A NaN bearing would spread into later calculations, so it starts at 0.0 once a
                // point exists.
                if(this@DefaultRouteMapManager.currentPassBearing.isNaN()){
                    this@DefaultRouteMapManager.currentPassBearing = 0.0
                }

                // The index is looked up and announced only when none is set for the current pass
                // type. An existing index is kept across rebuilds.
                if (currentRouteMapIndex[currentPassType] == null) {
                    currentRouteMapIndex[currentPassType] = findClosestRouteMapIndex(coordinate)
                    notifyCurrentRouteMapIndexAndPass()
                }

                onCurrentPointDataChanged(CurrentPointData(coordinate))
            }
            updateIfAnyPassesOfType()
            handleCurrentPassChanges()
            notifyPasses()
            // With an area geometry, the built state is set later by onFinalPassParameters instead
            // of here.
            if(passParameters?.areaGeometry == null) {
                setPassesBuilt(true)
            }
        }


        /**
         * callback would be fired when anyone of passes was re-/created.
         * If it is the Pass being lengthened, the receiver is notified.
         */
        override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
            // The first single pass after a finished build marks building as started again.
            if(!isPbmPassesBuilding){
                setPassesBuilding(true)
            }

            addPass(passType, index, pass, passes)

            // notify about the lengthened Pass
            lengtheningPassIndex?.let { passIndex ->
                if (index == passIndex) {

                    val passesByType = passes[passType] as TreeMap<Int, RouteMapEntity>?
                    val routeMapEntity: RouteMapEntity? = passesByType?.get(index)

                    routeMapEntity?.run {
                        passesDataReceiver.receiveLengthenedPass(this)
                    }
                    lengtheningPassIndex = null
                }
            }
        }


        override fun onFinalPassParameters(passParameters: PassParameters){
            this@DefaultRouteMapManager.passParameters = passParameters
            // U-turn navigation exists only when there are U-turn index relations. Otherwise any
            // previous one is discarded.
            if (passParameters.uTurnParameters?.uTurnIndexesRelations?.isNotEmpty() == true) {
                initializeUTurnNavigation(
                    uTurnIndexesRelations = passParameters.uTurnParameters!!.uTurnIndexesRelations!!
                )
            } else {
                uTurnNavigation = null
            }


            updateDeviationDetectorUsage()
            // This always marks passes as built, including when an area geometry held back the
            // call in onAllPassesCreated.
            setPassesBuilt(true)
        }


        override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {

            requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        }

    }


    // PROCESSING

    private fun clearUTurnNavigation() {
        // Does nothing when no U-turn navigation exists. Otherwise it is cleared before the
        // reference is dropped.
        uTurnNavigation ?: return
        uTurnNavigation!!.clear()
        uTurnNavigation = null
    }


}
