/*
 * Connects to one device and turns its NMEA stream into one typed shared flow per sentence kind.
 * connect launches the receiver on connectionScope, and each time the receiver supplies a
 * SentenceReader, initProviders starts a collector for every repository, each re-emitting into its
 * own MutableSharedFlow that the public getters expose read-only. Connection state is mirrored
 * into state, and receiver errors go to ReconnectAfterError on the Main scope. disconnect and
 * reconnect stop the receiver and cancel the coroutines under connectionSupervisorJob. The three
 * optional loggers are enabled by connect and reconnect and disabled by disconnect.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.nmea.AdditionalTractorParametersRepository
import com.selrivel.selrivel_sdk.data.nmea.ControlSwitchPanelRepository
import com.selrivel.selrivel_sdk.data.nmea.DeviceImuRepository
import com.selrivel.selrivel_sdk.data.nmea.DeviceStatusRepository
import com.selrivel.selrivel_sdk.data.nmea.PositionRepository
import com.selrivel.selrivel_sdk.data.nmea.PositioningAccuracyRepository
import com.selrivel.selrivel_sdk.data.nmea.PurePursuitRepository
import com.selrivel.selrivel_sdk.data.nmea.SduStatusRepository
import com.selrivel.selrivel_sdk.data.nmea.SectionControlRepository
import com.selrivel.selrivel_sdk.data.nmea.SteerReadyStatusesRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringABCurveRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringHealthStateRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringStateRepository
import com.selrivel.selrivel_sdk.data.nmea.SurveyStateRepository
import com.selrivel.selrivel_sdk.data.nmea.TiltCompensationRepository
import com.selrivel.selrivel_sdk.data.nmea.TiltedPositionRepository
import com.selrivel.selrivel_sdk.data.nmea.TractorParametersRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.DrivingFaultRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.DrivingWarningsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.ImplementParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.MissionPlannerRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleCalibrationParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleSensorParamsRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.engine.CanLogReceiver
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.selrivel_sdk.engine.NmeaReceiver
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SduStatusEvent
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent

import java.util.logging.Logger

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Property initializers below see the constructor parameters, so both receivers get the initial
 * deviceIp; assigning the deviceIp property later does not reach them, while reconnect(deviceIp,
 * deviceId, deviceType) also sets their deviceAddress.
 */
class SelrivelController(
    deviceIp: String,
    deviceId: String,
    deviceType: DeviceType,
    clientInfo: String
) {

    companion object {
        /**
         * Used as connect's default and as the starting value of maxAttempts.
         */
        private const val DEFAULT_CONNECTION_ATTEMPTS = 5
        /**
         * Milliseconds that reconnect waits between stopping and restarting the receiver, so 2000L
         * gives a two-second pause.
         */
        private const val RECONNECT_DELAY = 2000L
        private const val TAG = "SelrivelController"
        internal val LOGGER = Logger.getLogger(TAG)
    }

    /**
     * Read by createRepository at call time, so a repository created after reconnect(deviceIp, …)
     * targets the new address.
     */
    var deviceIp: String = deviceIp

    var deviceId: String = deviceId

    var deviceType: DeviceType = deviceType

    /**
     * Assigned only by initNmeaLogger; while null, the enable and disable calls in connect,
     * reconnect and disconnect skip it.
     */
    var nmeaLogger: com.selrivel.Logger? = null
        private set

    var httpLogger: com.selrivel.Logger? = null
        private set

    var canLogger: com.selrivel.Logger? = null
        private set

    /**
     * Set back to 0 by connect, by the state callback on CONNECTED, and by reconnect when
     * startNmea succeeds.
     */
    internal var connectionAttempt = 0

    /**
     * With a SupervisorJob, a failing child does not cancel its siblings or the scope; the
     * children of this job are what disconnect and reconnect cancel.
     */
    private val connectionSupervisorJob: CompletableJob = SupervisorJob()
    private val connectionScope: CoroutineScope = CoroutineScope(Dispatchers.Default + connectionSupervisorJob)
    /**
     * Has no job of its own tied to connectionSupervisorJob, so the ReconnectAfterError coroutines
     * it launches are not cancelled by disconnect or reconnect.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    internal var maxAttempts = DEFAULT_CONNECTION_ATTEMPTS

    /**
     * Built with the constructor's deviceIp; its address changes only through reconnect(deviceIp,
     * deviceId, deviceType).
     */
    private val canListener = CanLogReceiver(deviceIp)

    /**
     * Callbacks, in order: start the sentence collectors for a new reader, mirror the connection
     * state, and forward receiver errors to throwable, reconnecting up to maxAttempts times.
     */
    private val nmeaReceiver = NmeaReceiver(
        deviceIp,
        clientInfo,
        { reader -> initProviders(reader) },
        {
            _state.value = it
            // Reaching CONNECTED clears the attempt count, so a later error run starts counting
            // from zero.
            if (it == ConnectionState.CONNECTED) {
                connectionAttempt = 0
            }
        },
        { scope.launch { ReconnectAfterError(this@SelrivelController, it).run() } }
    )

    /**
     * Each repository is called with a reader and returns a flow, which initProviders collects;
     * the instances live as long as the controller and are reused for every new reader.
     */
    internal val positionRepository = PositionRepository()
    internal val tiltedPositionRepository = TiltedPositionRepository()
    internal val accuracyRepository = PositioningAccuracyRepository()
    internal val deviceStatusRepository = DeviceStatusRepository()
    internal val deviceImuRepository = DeviceImuRepository()
    internal val steeringStateRepository = SteeringStateRepository()
    internal val steeringABCurveRepository = SteeringABCurveRepository()
    internal val sectionControlRepository = SectionControlRepository()
    internal val steeringHealthStateRepository = SteeringHealthStateRepository()
    internal val surveyStateRepository = SurveyStateRepository()
    internal val purePursuitRepository = PurePursuitRepository()
    internal val sduStatusRepository = SduStatusRepository()
    internal val tiltCompensationRepository = TiltCompensationRepository()
    internal val controlSwitchPanelRepository = ControlSwitchPanelRepository()
    internal val steerReadyStatusesRepository = SteerReadyStatusesRepository()
    internal val tractorParametersRepository = TractorParametersRepository()
    internal val additionalTractorParametersRepository = AdditionalTractorParametersRepository()

    /**
     * Starts at IDLE and is written only by the receiver's state callback.
     */
    private val _state = MutableStateFlow(ConnectionState.IDLE)
    val state: StateFlow<ConnectionState> = _state.asStateFlow()

    /**
     * Created with no replay, so a subscriber that starts collecting after an error was emitted
     * does not receive it.
     */
    internal val _throwable = MutableSharedFlow<Throwable>()
    val throwable: SharedFlow<Throwable> = _throwable

    /**
     * Default MutableSharedFlow settings: no replay and no buffer, so emit suspends until every
     * current subscriber has taken the value, and values emitted with no subscribers are dropped;
     * a slow app collector therefore holds up the matching repository collector.
     */
    internal val position = MutableSharedFlow<PositionEvent>()
    internal val tiltedPosition = MutableSharedFlow<TiltedPositionEvent>()
    internal val positioningAccuracy = MutableSharedFlow<PositioningAccuracyEvent>()
    internal val deviceStatus = MutableSharedFlow<DeviceStatusEvent>()
    internal val deviceImu = MutableSharedFlow<DeviceImuEvent>()
    internal val steeringState = MutableSharedFlow<SteeringStateEvent>()
    internal val steeringABCurveEventsFlow = MutableSharedFlow<SteeringAbCurveEvent>()
    internal val sectionControl = MutableSharedFlow<SectionControlEvent>()
    internal val steeringHealthState = MutableSharedFlow<SteeringHealthStateEvent>()
    internal val surveyState = MutableSharedFlow<SurveyStateEvent>()
    internal val purePursuit = MutableSharedFlow<PurePursuitEvent>()
    internal val sduStatus = MutableSharedFlow<SduStatusEvent>()
    internal val tiltCompensation = MutableSharedFlow<TiltCompensationEvent>()
    internal val controlSwitchPanel = MutableSharedFlow<ControlSwitchPanelEvent>()

    /**
     * Vehicle-side repositories, fed from the same reader as those above.
     */
    internal val drivingFaultRepository = DrivingFaultRepository()
    internal val drivingWarningsRepository = DrivingWarningsRepository()
    internal val implementParamsRepository = ImplementParamsRepository()
    internal val missionPlannerRepository = MissionPlannerRepository()
    internal val vehicleCalibrationParamsRepository = VehicleCalibrationParamsRepository()
    internal val vehicleParamsRepository = VehicleParamsRepository()
    internal val vehicleSensorParamsRepository = VehicleSensorParamsRepository()

    /**
     * Flows for the vehicle-side repositories, exposed below through the drivingFaultFlow group of
     * getters.
     */
    internal val drivingFault = MutableSharedFlow<DrivingFaultEvent>()
    internal val drivingWarnings = MutableSharedFlow<DrivingWarningsEvent>()
    internal val implementParams = MutableSharedFlow<ImplementParamsEvent>()
    internal val missionPlanner = MutableSharedFlow<MissionPlannerEvent>()
    internal val vehicleCalibrationParams = MutableSharedFlow<VehicleCalibrationParamsEvent>()
    internal val vehicleParams = MutableSharedFlow<VehicleParamsEvent>()
    internal val vehicleSensorParams = MutableSharedFlow<VehicleSensorParamsEvent>()

    /**
     * Flows for the steer-ready and tractor parameter repositories.
     */
    internal val steerReadyStatuses = MutableSharedFlow<SteerReadyStatusesEvent>()
    internal val tractorParameters = MutableSharedFlow<TractorParametersEvent>()
    internal val additionalTractorParameters = MutableSharedFlow<AdditionalTractorParametersEvent>()

    // Each repository parses its sentences from the reader and feeds the matching flow.
    private fun initProviders(reader: SentenceReader) {
        // The outer launch is a child of connectionSupervisorJob, and the 24 inner launches are
        // its children, so cancelling the supervisor's children stops every collector at once;
        // because the outer job is not a supervisor, an exception in one collector cancels all 24,
        // but not other children of connectionSupervisorJob.
        connectionScope.launch {
            launch { positionRepository(reader).collect { position.emit(it) } }
            launch { tiltedPositionRepository(reader).collect { tiltedPosition.emit(it) } }
            launch { accuracyRepository(reader).collect { positioningAccuracy.emit(it) } }
            launch { deviceStatusRepository(reader).collect { deviceStatus.emit(it) } }
            launch { deviceImuRepository(reader).collect { deviceImu.emit(it) } }
            launch { steeringStateRepository(reader).collect { steeringState.emit(it) } }
            launch { steeringABCurveRepository(reader).collect { steeringABCurveEventsFlow.emit(it) } }
            launch { sectionControlRepository(reader).collect { sectionControl.emit(it) } }
            launch { steeringHealthStateRepository(reader).collect { steeringHealthState.emit(it) } }
            launch { surveyStateRepository(reader).collect { surveyState.emit(it) } }
            launch { purePursuitRepository(reader).collect { purePursuit.emit(it) } }
            launch { sduStatusRepository(reader).collect { sduStatus.emit(it) } }
            launch { tiltCompensationRepository(reader).collect { tiltCompensation.emit(it) } }
            launch { controlSwitchPanelRepository(reader).collect { controlSwitchPanel.emit(it) } }
            launch { steerReadyStatusesRepository(reader).collect { steerReadyStatuses.emit(it) } }
            launch { tractorParametersRepository(reader).collect { tractorParameters.emit(it) } }
            launch { additionalTractorParametersRepository(reader).collect { additionalTractorParameters.emit(it) } }
            launch { drivingFaultRepository(reader).collect { drivingFault.emit(it) } }
            launch { drivingWarningsRepository(reader).collect { drivingWarnings.emit(it) } }
            launch { implementParamsRepository(reader).collect { implementParams.emit(it) } }
            launch { missionPlannerRepository(reader).collect { missionPlanner.emit(it) } }
            launch { vehicleCalibrationParamsRepository(reader).collect { vehicleCalibrationParams.emit(it) } }
            launch { vehicleParamsRepository(reader).collect { vehicleParams.emit(it) } }
            launch { vehicleSensorParamsRepository(reader).collect { vehicleSensorParams.emit(it) } }
        }
    }

    /**
     * Does not cancel earlier jobs; it resets the count, records the new limit, enables any
     * loggers set so far and starts the receiver without waiting, so the result shows up only
     * through state and throwable.
     */
    fun connect(reconnectionAttempts: Int = DEFAULT_CONNECTION_ATTEMPTS) {
        LOGGER.info("connect, attempts: $reconnectionAttempts")
        maxAttempts = reconnectionAttempts
        connectionAttempt = 0
        nmeaLogger?.enable()
        httpLogger?.enable()
        canLogger?.enable()
        connectionScope.launch {
            nmeaReceiver.startNmea()
        }
    }

    fun disconnect() {
        LOGGER.info("disconnect")
        // The snapshot is taken before the stop coroutine is launched, so that coroutine is not in
        // the list and can cancel the others without cancelling itself.
        val previousJobs = connectionSupervisorJob.children.toList()
        connectionScope.launch {
            nmeaReceiver.stopNmea()
            canListener.stopCanListener()
            // Only jobs started before this disconnect() are cancelled. It comes last so both stop
            // calls complete before the collectors are cancelled.
            previousJobs.forEach { it.cancel() }
        }
        // Runs on the caller's thread right away, before the launched stop calls have finished.
        nmeaLogger?.disable()
        httpLogger?.disable()
        canLogger?.disable()
    }

    /**
     * All properties and both receivers' addresses are updated before the internal reconnect, so
     * the restart and any later createRepository use the new device.
     */
    fun reconnect(deviceIp: String, deviceId: String, deviceType: DeviceType) {
        LOGGER.info("reconnect, deviceIp: $deviceIp, deviceId: $deviceId")
        this.deviceIp = deviceIp
        this.deviceId = deviceId
        this.deviceType = deviceType
        nmeaReceiver.deviceAddress = deviceIp
        canListener.deviceAddress = deviceIp
        reconnect()
    }

    internal fun reconnect() {
        LOGGER.info("reconnect")
        // Cancels every running child, including collectors, CAN listener jobs and a still-pending
        // earlier reconnect, before the new job is launched, so the new job is not itself
        // cancelled.
        connectionSupervisorJob.cancelChildren()
        connectionScope.launch {
            nmeaReceiver.internalStop(true)
            delay(RECONNECT_DELAY)
            // Skips the restart if this job was cancelled during the delay, for example by
            // disconnect or a newer reconnect.
            ensureActive()
            val result = nmeaReceiver.startNmea(true)
            // A false result leaves connectionAttempt unchanged.
            if (result) connectionAttempt = 0
        }
        // Loggers are enabled immediately, before the delayed restart has run or succeeded.
        nmeaLogger?.enable()
        httpLogger?.enable()
        canLogger?.enable()
    }

    /**
     * connect may have run while this logger was still null, so it is enabled here when the
     * connection is already up.
     */
    fun initNmeaLogger(logger: com.selrivel.Logger) {
        nmeaLogger = logger
        nmeaReceiver.setNmeaLogger(logger)
        if (state.value == ConnectionState.CONNECTED) {
            nmeaLogger?.enable()
        }
    }

    /**
     * Unlike the NMEA and HTTP loggers, this one is not enabled here; only connect or reconnect
     * enable it.
     */
    fun initCanLogger(logger: com.selrivel.Logger) {
        canLogger = logger
        canListener.setCanLogger(logger)
    }

    /**
     * The returned Job is a child of connectionSupervisorJob, so disconnect and reconnect cancel
     * it along with the collectors.
     */
    fun startCanLoggerListener(): Job = connectionScope.launch {
        canListener.startCanListener()
    }

    /**
     * Also launched under connectionSupervisorJob, so it runs asynchronously and the caller can
     * join the returned Job to wait for the stop.
     */
    fun stopCanLoggerListener(): Job = connectionScope.launch {
        canListener.stopCanListener()
    }

    /**
     * The logger is set on SelrivelClient and SelrivelFirmwareClient through their type names, not
     * on this instance.
     */
    fun initHttpLogger(logger: com.selrivel.Logger) {
        httpLogger = logger
        SelrivelClient.setHttpFileLogger(logger)
        SelrivelFirmwareClient.setHttpFileLogger(logger)
        if (state.value == ConnectionState.CONNECTED) {
            httpLogger?.enable()
        }
    }

    /**
     * R is fixed by the call site through the reified parameter; the factory receives the current
     * deviceIp and deviceType and always VersionRest.V1_0.
     */
    inline fun <reified R : DeviceRepository> createRepository(): R {
        return RepositoryFactory.create(deviceIp, deviceType, VersionRest.V1_0)
    }

    /**
     * Evaluated on each access and delegates to the receiver, so the returned flow is the
     * receiver's, not a copy held here.
     */
    val nmeaRawFlow: Flow<String>
        get() = nmeaReceiver.nmeaEventFlow

    /**
     * Like nmeaRawFlow, this is read from the receiver on every access.
     */
    val nmeaSentenceFlow: Flow<SentenceEvent>
        get() = nmeaReceiver.nmeaSentenceFlow

    /**
     * Read-only views of the internal flows, so only the collectors in initProviders emit into
     * them.
     */
    val positionFlow: SharedFlow<PositionEvent> get() = position
    val tiltedPositionFlow: SharedFlow<TiltedPositionEvent> get() = tiltedPosition
    val positioningAccuracyFlow: SharedFlow<PositioningAccuracyEvent> get() = positioningAccuracy
    val deviceStatusFlow: SharedFlow<DeviceStatusEvent> get() = deviceStatus
    val deviceImuFlow: SharedFlow<DeviceImuEvent> get() = deviceImu
    val steeringStateFlow: SharedFlow<SteeringStateEvent> get() = steeringState
    /**
     * Exposed as a function instead of a property, but it returns the same read-only view as the
     * other getters.
     */
    fun getSteeringABCurveEventsFlow(): SharedFlow<SteeringAbCurveEvent> = steeringABCurveEventsFlow
    val sectionControlFlow: SharedFlow<SectionControlEvent> get() = sectionControl
    val steeringHealthStateFlow: SharedFlow<SteeringHealthStateEvent> get() = steeringHealthState
    val tiltCompensationFlow: SharedFlow<TiltCompensationEvent> get() = tiltCompensation
    val surveyStateFlow: SharedFlow<SurveyStateEvent> get() = surveyState
    val purePursuitFlow: SharedFlow<PurePursuitEvent> get() = purePursuit
    val sduStatusFlow: SharedFlow<SduStatusEvent> get() = sduStatus
    val controlSwitchPanelFlow: SharedFlow<ControlSwitchPanelEvent> get() = controlSwitchPanel
    val steerReadyStatusesFlow: SharedFlow<SteerReadyStatusesEvent> get() = steerReadyStatuses
    val tractorParametersFlow: SharedFlow<TractorParametersEvent> get() = tractorParameters
    val additionalTractorParametersFlow: SharedFlow<AdditionalTractorParametersEvent> get() = additionalTractorParameters

    /**
     * Same read-only pattern for the vehicle-side flows, whose only emitters are the collectors
     * started in initProviders.
     */
    val drivingFaultFlow: SharedFlow<DrivingFaultEvent> get() = drivingFault
    val drivingWarningsFlow: SharedFlow<DrivingWarningsEvent> get() = drivingWarnings
    val implementParamsFlow: SharedFlow<ImplementParamsEvent> get() = implementParams
    val missionPlannerFlow: SharedFlow<MissionPlannerEvent> get() = missionPlanner
    val vehicleCalibrationParamsFlow: SharedFlow<VehicleCalibrationParamsEvent> get() = vehicleCalibrationParams
    /**
     * Emits only while a reader is active, since its collector is cancelled by disconnect and
     * reconnect and restarted with the next reader.
     */
    val vehicleParamsFlow: SharedFlow<VehicleParamsEvent> get() = vehicleParams
    val vehicleSensorParamsFlow: SharedFlow<VehicleSensorParamsEvent> get() = vehicleSensorParams
}
