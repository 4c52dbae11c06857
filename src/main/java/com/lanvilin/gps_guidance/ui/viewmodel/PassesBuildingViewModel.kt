/*
 * Keeps the screen's view of pass building (pending request URIs, points A and B, the field
 * perimeter and the build flags) in sync with DataHub, and sends the user's answers back. Rx
 * subscriptions started in init write the private mutable fields, and most handlers then call
 * notifyState, which copies every field into one immutable PassesBuildingState posted to LiveData.
 * Click handlers read which request URI is pending, forward the answer to the result receiver and
 * clear that URI; the updated state usually comes back through the hub streams. Control switch
 * panel presses arrive on a coroutine flow and are re-emitted as A-B events only when the function
 * button would be enabled.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.passbuilder.exception.InvalidPointAException
import com.lanvilin.passbuilder.exception.InvalidPointBException
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

/**
 * Holds the current passes building request state and forwards UI results for these requests.
 */
@OptIn(KoinInternalApi::class)
class PassesBuildingViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * TAG labels log entries; DISTANCE_TO_BOUNDS_FOR_MAGNIFIER is the distance limit
     * isNeedToShowMagnifierDialog uses when no magnifierDistanceMHL is given.
     */
    companion object {
        const val TAG = "PassesBuildingViewModel"
        const val DISTANCE_TO_BOUNDS_FOR_MAGNIFIER = 15.0
    }

    /**
     * Written only through postValue in notifyState, so it can be fed from Rx threads, but its
     * value can lag behind the private fields until the posted snapshot is delivered on the main
     * thread.
     */
    private val passesBuildingStateLiveData = MutableLiveData<PassesBuildingState>()
    /**
     * Written by direct value assignment in notifyPassBuilderException, which LiveData allows only
     * on the main thread.
     */
    private val passesBuildingExceptionLiveData = MutableLiveData<PassBuilderExceptionUI>()

    /**
     * Resolved from the application's Koin scope on first access, which happens during init
     * through subscribeABEvents.
     */
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        application.getKoinScope().get<ObserveControlSwitchPanelEvents>()
    }

    /**
     * Immutable snapshot of the fields below, in the same order. A blank URI means no request of
     * that kind is waiting for the user, and a non-blank URI is the id that must be echoed back
     * with the answer.
     */
    data class PassesBuildingState(
        val requestMovementStartedUri: String,
        val requestGeometryStartedUri: String,
        val requestGeometryEndedUri: String,
        val requestPointAUri: String,
        val requestPointBUri: String,
        val requestPointAManualUri: String,
        val requestPointBManualUri: String,
        val isMovementStarted: Boolean,
        val perimeterStart: Point?,
        val perimeter: Polygon?,
        val pointA: Point?,
        val pointB: Point?,
        val isEnoughDistanceToA: Boolean,
        val arePassesBuilding: Boolean,
        val arePassesBuilt: Boolean,
        val isPatternReset: Boolean,
        val isShiftPassesProcessing: Boolean
    )

    /**
     * Working copy of the state. The subscriptions and click handlers mutate these fields, and
     * notifyState snapshots them. A URI is cleared by setting it to an empty string, never to
     * null.
     */
    private var requestMovementStartedUri = ""
    private var requestGeometryStartedUri = ""
    private var requestGeometryEndedUri = ""
    private var requestPointAUri = ""
    private var requestPointBUri = ""
    private var requestPointAManualUri = ""
    private var requestPointBManualUri = ""
    private var isMovementStarted: Boolean = false
    private var perimeterStart: Point? = null
    private var perimeter: Polygon? = null
    private var pointA: Point? = null
    private var pointB: Point? = null
    private var isEnoughDistanceToA: Boolean = false
    private var arePassesBuilding: Boolean = false
    private var arePassesBuilt: Boolean = false
    private var isPatternReset: Boolean = false
    private var isShiftPassesProcessing: Boolean = false


    // region -----------------------Data Communications----------------------------
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    /**
     * All of these are the same DataHub object seen through narrower interfaces, so every stream
     * and receiver here talks to one shared hub.
     */
    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val passesBuildingRequestDataObservable: PassesBuildingRequestDataObservable = DataHub
    private val passesBuildingRequestResultDataObservable: PassesBuildingRequestResultDataObservable = DataHub
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver = DataHub
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val passesDataObservable: PassesDataObserver = DataHub
    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    // endregion


    // region Control Switch Panel A-B
    private val _controlSwitchPanelA_BFlow = MutableSharedFlow<Boolean>()
    /**
     * Read-only view of the A-B press stream. A MutableSharedFlow created without arguments keeps
     * no replay, so a press emitted while nothing is collecting is lost.
     */
    val controlSwitchPanelA_BFlow: SharedFlow<Boolean>
        get() = _controlSwitchPanelA_BFlow

    /**
     * Both subscriptions start at construction, so hub events are mirrored from the start. The
     * observeControlSwitchPanelEvents lazy value is resolved here.
     */
    init {
        subscribeToPassesData()
        subscribeABEvents()
    }

    /**
     * Each item is unwrapped with getOrNull. A null result is logged but otherwise ignored.
     */
    private fun subscribeABEvents() {
        observeControlSwitchPanelEvents.observe()
            .onEach {
                System.out.println("CSP_ passesvm $it")

                val cspEvent = it.getOrNull()
                // Reads the last posted snapshot rather than the private fields, so a press right
                // after a field change is judged on the previous state.
                val currState = passesBuildingStateLiveData.value

                if (currState != null) {
                    // The button is enabled when no point B request is pending, or when one is
                    // pending and enough distance from A has been reported. For example,
                    // requestPointBUri "x" with isEnoughDistanceToA false gives false, and the ON
                    // press is ignored.
                    val isFuncBtnEnabled =
                        ((currState.requestPointBUri.isNotBlank() && currState.isEnoughDistanceToA) || currState.requestPointBUri.isBlank())

                    if (cspEvent != null) {
                        Log.d("CSP_EVENT_A_B", "A_B click - ${cspEvent.a_b}")
                        if (cspEvent.a_b == OnOffButton.ON && isFuncBtnEnabled) {
                            // The emit is launched separately, so a slow collector suspends only
                            // this child coroutine and not the event collector.
                            viewModelScope.launch {
                                _controlSwitchPanelA_BFlow.emit(true)
                            }
                        }
                    }

                }

            }.launchIn(viewModelScope)
        // The use case is invoked with Unit only after launchIn has attached the collector above.
        observeControlSwitchPanelEvents(Unit)
    }
    // endregion


    // region Communication with UI
    fun onFuncClick() {
        // A pending point B request takes priority over point A. The B URI is kept unless pointB
        // is already known, and this branch posts no state; the next snapshot comes from
        // observePointBResult, which clears the B URIs itself.
        if (requestPointBUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receivePointBClickEvent(requestPointBUri)

            if (pointB != null) {
                requestPointBUri = ""
            }

        } else if (requestPointAUri.isNotBlank()) {
            // Answering A also closes any open geometry-end request. observeRequestGeometryEnded
            // keeps a pending A request alive, so both can be set at once.
            if (requestGeometryEndedUri.isNotBlank()) {
                requestGeometryEndedUri = ""
            }

            passesBuildingRequestResultDataReceiver.receivePointAClickEvent(requestPointAUri)
            // Unlike onInvalidFuncClick, the A request is dropped unconditionally here, and the
            // change is posted immediately.
            requestPointAUri = ""
            notifyState()
        }
    }

    fun onInvalidFuncClick() {
        // Same priority as onFuncClick, but it reports an invalid answer; the receiver decides
        // what happens to it.
        if (requestPointBUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveInvalidPointBClickEvent(requestPointBUri)

            if (pointB != null) {
                requestPointBUri = ""
            }

        } else if (requestPointAUri.isNotBlank()) {
            if (requestGeometryEndedUri.isNotBlank()) {
                requestGeometryEndedUri = ""
            }

            passesBuildingRequestResultDataReceiver.receiveInvalidPointAClickEvent(requestPointAUri)

            // The A request stays pending after an invalid click unless pointA was already set, so
            // the user can answer it again.
            if (pointA != null) {
                requestPointAUri = ""
            }
            notifyState()
        }
    }

    fun onSetClick() {
        // Ending the geometry takes priority over starting it. A pending A request is dropped
        // here, but the geometry-end URI is cleared only when observeAreaGeometry delivers a
        // non-empty polygon. Neither branch posts state.
        if (requestGeometryEndedUri.isNotBlank()) {
            if (requestPointAUri.isNotBlank()) {
                requestPointAUri = ""
            }
            passesBuildingRequestResultDataReceiver.receiveGeometryEndClickEvent(requestGeometryEndedUri)

        } else if (requestGeometryStartedUri.isNotBlank()) {
            // The start answer is sent as the pair (request URI, true), and the request is
            // consumed at once.
            passesBuildingRequestResultDataReceiver.receiveGeometryStartedEvent(requestGeometryStartedUri to true)
            requestGeometryStartedUri = ""
        }
    }

    /**
     * The pair's first value is the request URI and its second the point, despite the parameter
     * name. snapToBoundaryPoint builds it as requestUri to point.
     */
    fun sendPointASetEvent(pointAndRequestUri: Pair<String, Point>) {
        passesBuildingRequestResultDataReceiver.receivePointASetEvent(pointAndRequestUri)
    }

    fun sendPointBSetEvent(pointAndRequestUri: Pair<String, Point>) {
        passesBuildingRequestResultDataReceiver.receivePointBSetEvent(pointAndRequestUri)
    }

    /**
     * Passes the base route for the given request URI straight to the result receiver, with no
     * state change here.
     */
    fun sendBaseRouteRequestResult(routeAndRequestUri: Pair<String, LineString>) {
        passesBuildingRequestResultDataReceiver.receiveBaseRouteValue(routeAndRequestUri)
    }

    /**
     * Read-only views for the UI. The mutable LiveData stays private, so only this class writes
     * them.
     */
    fun getPassesBuildingState(): LiveData<PassesBuildingState> = passesBuildingStateLiveData
    fun getPassesBuildingException(): LiveData<PassBuilderExceptionUI> =
        passesBuildingExceptionLiveData

    /**
     * Every subscription is added to disposables from BaseAndroidViewModel. Stream errors are only
     * logged through ExceptionLogger, and the state is left unchanged.
     */
    private fun subscribeToPassesData() {
        // region PassesBuilding events
        disposables.add(
            passesBuildingDataObservable.observeArePassesBuilding()
                .subscribe(
                    {
                        arePassesBuilding = it

                        // When building starts, the A, B and manual request URIs are dropped and
                        // the pattern reset flag is lowered. The geometry and movement URIs stay
                        // as they are.
                        if (it) {
                            setRequestUris("", "", "", "") // Clear Uris
                            isPatternReset = false
                        }

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingDataObservable.observeArePassesBuilding()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingDataObservable.observeArePassesBuilt()
                .subscribe(
                    {
                        arePassesBuilt = it

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingDataObservable.observeArePassesBuilt()",
                            it
                        )
                    }
                )
        )

        // Only true values pass the filter. The handler then wipes the build state but keeps
        // isMovementStarted and leaves isPatternReset false in the posted snapshot. clearState, by
        // contrast, resets isMovementStarted and sets isPatternReset to true.
        disposables.add(
            passesBuildingDataObservable.observeIsPatternReset()
                .filter { it }
                .subscribe(
                    {
                        isPatternReset = it

                        // clear all parameters on Pass Builder reset
                        arePassesBuilding = false
                        arePassesBuilt = false
                        isPatternReset = false
                        isEnoughDistanceToA = false
                        setRequestUris("", "", "", "")
                        requestGeometryStartedUri = ""
                        requestGeometryEndedUri = ""
                        requestMovementStartedUri = ""
                        pointA = null
                        pointB = null
                        perimeterStart = null
                        perimeter = null
                        isShiftPassesProcessing = false

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingDataObservable.observeIsPatternReset()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingDataObservable.observeIsEnoughDistanceToA()
                .subscribe(
                    {
                        isEnoughDistanceToA = it

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingDataObservable.observeIsEnoughDistanceToA()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingDataObservable.observeGeometryStartPoint()
                .subscribe(
                    {
                        // Receiving the start point answers the pending geometry-start request, so
                        // its URI is cleared.
                        perimeterStart = it
                        requestGeometryStartedUri = ""

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingDataObservable.observeGeometryStartPoint()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestGeometryStarted()
                .subscribe(
                    {
                        // A new geometry request cancels the point requests, the movement request,
                        // both points and the built flag. It keeps perimeter, perimeterStart and
                        // any geometry-end URI.
                        setRequestUris("", "", "", "")
                        requestGeometryStartedUri = it
                        requestMovementStartedUri = ""
                        isPatternReset = false
                        pointA = null
                        pointB = null
                        arePassesBuilt = false
                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestGeometryStarted()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestMovementStarted()
                .subscribe(
                    {
                        // A movement request clears all other request URIs, including geometry
                        // end, and both points. arePassesBuilt and the perimeter are left
                        // untouched.
                        setRequestUris("", "", "", "")
                        requestGeometryStartedUri = ""
                        requestMovementStartedUri = it
                        requestGeometryEndedUri = ""
                        isPatternReset = false
                        pointA = null
                        pointB = null

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestMovementStarted()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestGeometryEnded()
                .subscribe(
                    {
                        // The current requestPointAUri is passed back in, so a pending A request
                        // survives the geometry-end request while the B and manual requests are
                        // dropped.
                        setRequestUris(requestPointAUri, "", "", "")
                        requestGeometryStartedUri = ""
                        requestGeometryEndedUri = it

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestGeometryEnded()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointA()
                .subscribe(
                    {
                        // A point A request replaces all other point requests and restarts the
                        // pattern: both points, the geometry start and movement URIs and the built
                        // flag are cleared.
                        setRequestUris(it, "", "", "")
                        requestGeometryStartedUri = ""
                        requestMovementStartedUri = ""
                        isPatternReset = false
                        pointA = null
                        pointB = null
                        requestGeometryStartedUri = ""
                        arePassesBuilt = false

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointA()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointB()
                .subscribe(
                    {
                        // The A request URI is also cleared here. isEnoughDistanceToA is reset, so
                        // the function button stays disabled until the hub reports enough distance
                        // again. pointA is kept.
                        setRequestUris("", it, "", "")
                        pointB = null
                        isEnoughDistanceToA = false

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointB()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointAManual()
                .subscribe(
                    {
                        // A manual A request also drops perimeterStart but keeps perimeter, so the
                        // manual point can still be checked against the field.
                        setRequestUris("", "", it, "")
                        isPatternReset = false
                        pointA = null
                        pointB = null
                        perimeterStart = null
                        arePassesBuilt = false

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointAManual()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointBManual()
                .subscribe(
                    {
                        // A manual B request clears only the other request URIs and pointB, and
                        // keeps pointA.
                        setRequestUris("", "", "", it)
                        pointB = null

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointBManual()",
                            it
                        )
                    }
                )
        )

        // Exceptions are mapped to their UI form and pushed to the exception LiveData. No state
        // snapshot is posted.
        disposables.add(
            passesBuildingRequestDataObservable.observePassesBuildingExceptionEvent()
                .map { mapPassBuilderException(it) }
                .subscribe(
                    {
                        notifyPassBuilderException(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestDataObservable.observeRequestPointAManual()",
                            it
                        )
                    }
                )
        )

        // endregion


        // region PassesBuilding events results
        disposables.add(
            passesBuildingRequestResultDataObservable.observeMovementStartedResult()
                .subscribe(
                    {
                        // A true result consumes the movement request. A false result keeps the
                        // URI, so the request stays pending while isMovementStarted is false.
                        isMovementStarted = it.second

                        if (it.second == true) {
                            requestMovementStartedUri = ""
                        }

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointAResult()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointAResult()
                .subscribe(
                    {
                        // A result for A answers both the automatic and the manual A request.
                        pointA = it.second
                        it.second
                        requestPointAUri = ""
                        requestPointAManualUri = ""

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointAResult()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observePointBResult()
                .subscribe(
                    {
                        // A result for B answers both the automatic and the manual B request.
                        pointB = it.second
                        it.second
                        requestPointBUri = ""
                        requestPointBManualUri = ""

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observePointBResult()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesBuildingRequestResultDataObservable.observeAreaGeometry()
                .subscribe(
                    {
                        // Geometries that are not polygons are dropped without posting state. A
                        // polygon always clears the start request, but an empty polygon leaves the
                        // end request open. For example, an empty result keeps
                        // requestGeometryEndedUri set.
                        if (it.second !is Polygon)
                            return@subscribe

                        perimeter = it.second as Polygon
                        requestGeometryStartedUri = ""
                        if (!it.second.isEmpty)
                            requestGeometryEndedUri = ""

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesBuildingRequestResultDataObservable.observeAreaGeometry()",
                            it
                        )
                    }
                )
        )
        //endregion


        // region Passes data events
        disposables.add(
            passesDataObservable.observePassesShiftProcessing()
                .subscribe(
                    {
                        // Shift processing is shown only while passes are built, judged when the
                        // event arrives. For example, true with arePassesBuilt false gives false,
                        // and a later change to arePassesBuilt does not recompute it.
                        isShiftPassesProcessing = it && arePassesBuilt

                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "passesDataObservable.observePassesShiftProcessing()",
                            it
                        )
                    }
                )
        )
        //endregion


        // region Navigation events
        disposables.add(
            navigationStateDataObservable.observeIsNavigating()
                .subscribe(
                    {
                        // Only the end of navigation resets the state. A true value is ignored.
                        if (!it) {
                            clearState()
                            notifyState()
                        }
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "navigationStateDataObservable.observeIsNavigating()",
                            it
                        )
                    }
                )
        )
        // endregion

        // region recent AB line
        disposables.add(
            trackParametersDataObservable.observeRecentRouteABEvent()
                .subscribe(
                    {
                        // A recent A-B line restores both points without touching any request URI
                        // or build flag.
                        pointA = it.first
                        pointB = it.second
                        notifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "trackParametersDataObservable.observeMultiHeadlandTrackParameters()",
                            it
                        )
                    }
                )
        )
        // endregion
    }

    /**
     * InvalidPointAException and InvalidPointBException map to INVALID_A and INVALID_B, and
     * anything else maps to NONE. The step description joins the step id and type name, so id 3
     * with a type named X gives "3 - X".
     */
    private fun mapPassBuilderException(exceptionEvent: ExceptionEvent): PassBuilderExceptionUI {
        val exceptionType = when (exceptionEvent.exception) {
            is InvalidPointAException -> {
                TypePassBuilderExceptionUI.INVALID_A
            }
            is InvalidPointBException -> {
                TypePassBuilderExceptionUI.INVALID_B
            }
            else -> {
                TypePassBuilderExceptionUI.NONE
            }
        }

        return PassBuilderExceptionUI(
            type = exceptionType,
            passBuilderName = exceptionEvent.passBuilderName,
            stepDescription = exceptionEvent.step.id.toString() + " - " + exceptionEvent.step.type.name,
            exceptionMessage = exceptionEvent.exception.toString()
        )
    }

    /**
     * The arguments are positional in the order A, B, manual A, manual B, and all four fields are
     * always overwritten. For example, setRequestUris("", it, "", "") leaves only the B request
     * pending. The parameters shadow the fields, so this. is required.
     */
    private fun setRequestUris(requestPointAUri: String,
                               requestPointBUri: String,
                               requestPointAManualUri: String,
                               requestPointBManualUri: String
    ) {
        this.requestPointAUri = requestPointAUri
        this.requestPointBUri = requestPointBUri
        this.requestPointAManualUri = requestPointAManualUri
        this.requestPointBManualUri = requestPointBManualUri
    }

    /**
     * Resets every field for the end of navigation, marking the pattern as reset. It does not
     * post; the caller must call notifyState.
     */
    private fun clearState() {
        requestMovementStartedUri = ""
        requestGeometryStartedUri = ""
        requestGeometryEndedUri = ""
        requestPointAUri = ""
        requestPointBUri = ""
        requestPointAManualUri = ""
        requestPointBManualUri = ""
        isMovementStarted = false
        perimeterStart = null
        perimeter = null
        pointA = null
        pointB = null
        isEnoughDistanceToA = false
        arePassesBuilding = false
        arePassesBuilt = false
        isPatternReset = true
        isShiftPassesProcessing = false
    }

    private fun notifyPassBuilderException(exception: PassBuilderExceptionUI) {
        // The mapped exception is set first and then replaced by a toast-only instance. Because
        // assignment dispatches at once to active observers, they see both values in that order,
        // but late observers see only the toast instance.
        passesBuildingExceptionLiveData.value = exception
        passesBuildingExceptionLiveData.value =
            PassBuilderExceptionUI(shouldShowExceptionToast = true)

        // The raw exception message, builder name and step description are also forwarded to
        // AppboyHelper.PASS_BUILDER.
        AppboyHelper.PASS_BUILDER.onPassBuilderException(
            getApplication(),
            exception.exceptionMessage,
            exception.passBuilderName,
            exception.stepDescription
        )
    }

    /**
     * Copies the current fields into a new snapshot. Because postValue is used, several calls
     * before the main thread runs deliver only the last snapshot.
     */
    fun notifyState() {
        passesBuildingStateLiveData.postValue(
            PassesBuildingState(
                requestMovementStartedUri,
                requestGeometryStartedUri,
                requestGeometryEndedUri,
                requestPointAUri,
                requestPointBUri,
                requestPointAManualUri,
                requestPointBManualUri,
                isMovementStarted,
                perimeterStart,
                perimeter,
                pointA,
                pointB,
                isEnoughDistanceToA,
                arePassesBuilding,
                arePassesBuilt,
                isPatternReset,
                isShiftPassesProcessing
            )
        )
    }

    /**
     * Hands a saved track to the hub for restoring. No local state changes.
     */
    fun sendSavedTrack(track: LineString) {
        passesBuildingDataReceiver.receiveSavedTrackToRestore(track)
    }

    fun isNeedToShowMagnifierDialog(fieldLineString: LineString,
                                    manualPoint: Point,
                                    magnifierDistanceMHL: Double?): Boolean {
        // The result is true when the manual point lies within the limit of its nearest boundary
        // point, or when it lies outside the field. With a null limit of 15.0, a point inside at
        // distance 10 gives true, inside at 40 gives false, and any point outside gives true.
        val coord = manualPoint.coordinate
        val pointOnPerimeter = findClosestPointOnPerimeter(fieldLineString, coord)
        val isInside = lineStringToPolygon(fieldLineString).contains(manualPoint)
        val distLimit = magnifierDistanceMHL ?: DISTANCE_TO_BOUNDS_FOR_MAGNIFIER
        val dist = GeometryUtils.calcDistance(listOf(manualPoint.coordinate, pointOnPerimeter))
        return dist <= distLimit || !isInside
    }

    fun snapToBoundaryPoint(fieldLineString: LineString,
                            manualPoint: Point,
                            requestUri: String,
                            isPointA: Boolean) {
        // Moves the manual point to the nearest boundary point and sends it as the A or B answer
        // for requestUri. The coordinate goes through Utils.toLatLng and back through
        // SpatialUtils.toPoint before sending. It snaps whether or not isNeedToShowMagnifierDialog
        // would return true.
        val coord = manualPoint.coordinate
        val pointOnPerimeter = Utils.toLatLng(findClosestPointOnPerimeter(fieldLineString, coord))
        if (isPointA) sendPointASetEvent(requestUri to SpatialUtils.toPoint(pointOnPerimeter))
        else sendPointBSetEvent(requestUri to SpatialUtils.toPoint(pointOnPerimeter))
    }

    private fun findClosestPointOnPerimeter(perimeter: LineString, originalPoint: Coordinate): Coordinate {
        // Searches the whole coordinate sequence of the line. The returned coordinate may lie
        // between vertices.
        val sequence = perimeter.coordinateSequence
        return GeometryUtils.findClosestPrecisePointOnLine(originalPoint, sequence)
    }

    private fun lineStringToPolygon(lineString: LineString): Polygon {
        // JTS rings must be closed, so the first coordinate is appended when the line is open. For
        // example, three open coordinates become four. An empty line fails at first(), and too few
        // points make createLinearRing throw.
        val coords = lineString.coordinates
        val ring = if (lineString.isClosed) coords else coords + coords.first()
        return lineString.factory.createPolygon(lineString.factory.createLinearRing(ring))
    }
    // endregion Communication with UI
}
