/*
 * Keeps one bound SelrivelControllerService and one CompositeSelrivelController for the selected
 * receiver, and republishes the controller's streams through this connector's own flows. connect
 * decides whether a new connection is needed. startDeviceConnection then stops the old relays and
 * devices, waits for the service to bind, reads and stores firmware versions, and publishes the
 * new controller. A collector started in init reacts to each published controller: it checks the
 * device's IP address by scan, launches one relay coroutine per stream in connectionScope, and
 * calls connect on the controller. Relays live in connectionScope, whose children are cancelled on
 * every reconnect or disconnect, while the init collector and the service binding live in
 * _internalScope and outlive them.
 */
package com.lanvilin.data.reposiotry.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toAsbStatusList
import com.lanvilin.data.reposiotry.mapper.toIsConnected
import com.lanvilin.data.reposiotry.mapper.toRadioModeAvailable
import com.lanvilin.data.reposiotry.mapper.toRadioRssiSignal
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Manages the connection to an ASB receiver through [SelrivelControllerService]
 * and relays the receiver's events to observers.
 */
class ServiceAsbDeviceConnector(
    private val context: Context,
    private val scanDeviceManager: ScanDeviceManager,
    private val onConnectionChangeListener: OnConnectionChangeListener,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val database: SelriVelSpatiaDatabase,
    private val dynamicLogger: DynamicLogger,
    private val lanvilinSettings: LanvilinSettings,
) : AsbReceiverConnector, ServiceConnection {

    /**
     * Parent of every relay, scan and pending-connection coroutine. cancelChildren on it stops
     * them all but leaves the job active, so later launches in connectionScope still run.
     */
    private val connectionSupervisorJob: CompletableJob = SupervisorJob()
    /**
     * All per-connection work runs here on the IO dispatcher. Because the job is a SupervisorJob,
     * one failing child does not cancel its siblings.
     */
    private val connectionScope = CoroutineScope(Dispatchers.IO + connectionSupervisorJob)

    /**
     * Hosts the init collector and the service state updates, which must survive cancelObserving.
     * Nothing in this class cancels this scope.
     */
    private val _internalScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Holds the bound service or null. getOrConnectSelrivelService waits on it, and disconnect and
     * onServiceDisconnected reset it.
     */
    private val _internalServiceStateFlow: MutableStateFlow<SelrivelControllerService?> =
        MutableStateFlow(null)

    /**
     * The current controller, or null between connections. A non-null value makes the init
     * collector wire relays and connect. The collector ignores null, so clearing it starts
     * nothing.
     */
    private val _internalCompositeSelrivelControllerFlow: MutableStateFlow<CompositeSelrivelController?> =
        MutableStateFlow(null)
    /**
     * Null means no value since the last reset. observePowerWheelStatusFlow filters it out, so
     * subscribers see nothing until the new controller reports.
     */
    private val _powerWheelFlow = MutableStateFlow<Boolean?>(null)

    /**
     * A MutableSharedFlow created with no arguments keeps no replay and no buffer. An emit waits
     * until every current subscriber has taken the value, and with no subscribers the value is
     * dropped. This holds for every plain MutableSharedFlow field below.
     */
    private val _ntripStatusesStateFlow = MutableSharedFlow<List<AsbStatus>>()
    /**
     * A StateFlow keeps only its latest value, skips an emit equal to the current one, and hands
     * the latest value to each new subscriber at once.
     */
    private val _steeringControllerStateFlow = MutableStateFlow<SteeringControllerState?>(null)

    private val _positionEventFlow = MutableSharedFlow<PositionEvent>()

    private val _nmeaRawFlow = MutableSharedFlow<String>()

    private val _sentenceEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _sentenceRoverEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _sentenceBaseEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _nmeaRoverRawFlow = MutableSharedFlow<String>()
    private val _nmeaBaseRawFlow = MutableSharedFlow<String>()
    private val _errorFlow = MutableSharedFlow<Throwable>()
    private val _tiltCompensationEventFlow = MutableSharedFlow<TiltCompensationEvent>()
    private val _steeringStateEventFlow = MutableSharedFlow<SteeringStateEvent>()
    private val _purePursuitEventFlow = MutableSharedFlow<PurePursuitEvent>()
    private val _steeringABCurveEventsFlow = MutableSharedFlow<SteeringAbCurveEvent>()
    private val _positionAccuracyEventsFlow = MutableSharedFlow<PositioningAccuracyEvent>()
    /**
     * Starts at IDLE and is set back to IDLE by clearConnectionStateFlows. connect reads it to
     * tell whether the same device has dropped to DISCONNECTED.
     */
    private val _connectionStateFlow = MutableStateFlow<ConnectionStateEntity>(ConnectionStateEntity.IDLE)
    private val _steeringHeadingFlow = MutableSharedFlow<Result<Double>>()
    /**
     * Radio mode and RSSI are not reset by clearConnectionStateFlows. After a reconnect,
     * subscribers still get the previous device's last values until the new controller reports.
     */
    private val _radioModeStatusFlow = MutableStateFlow<Boolean?>(null)
    private val _radioRssiSignalFlow = MutableStateFlow<Int?>(null)
    private val _controlSwitchPanelEvent = MutableSharedFlow<ControlSwitchPanelEvent>()
    private val _steerReadyStatusesEvent = MutableSharedFlow<SteerReadyStatusesEvent>()
    private val _tractorParametersEvent = MutableSharedFlow<TractorParametersEvent>()
    private val _additionalTractorParametersEvent = MutableSharedFlow<AdditionalTractorParametersEvent>()


    /**
     * Runs for the connector's lifetime on _internalScope. Each non-null controller gets a fresh
     * set of relays in connectionScope. startDeviceConnection has already cancelled the previous
     * set before it publishes the new controller.
     */
    init {
        _internalCompositeSelrivelControllerFlow.onEach { compositeSelrivelController ->
            if (compositeSelrivelController != null) {
                // Launched first and in connectionScope, so a later reconnect also cancels a scan
                // that is still running.
                searchDeviceAndReconnectIfChanged(compositeSelrivelController.deviceEntity)
                internalConnectionState(compositeSelrivelController.observeConnectionStateFlow())
                internalObserveSteeringControllerState(compositeSelrivelController.observeSteeringControllerState())
                // The health-state flow is requested twice, for power wheel and for NTRIP
                // statuses, and each relay collects it separately. The radio health flow below is
                // handled the same way.
                internalObservePowerWheel(compositeSelrivelController.observeSteeringHealthStateEventFlow())
                internalObserveNtrip(compositeSelrivelController.observeSteeringHealthStateEventFlow())
                internalObservePositionEvent(compositeSelrivelController.observePositionEvent())
                internalObserveDataEvent(compositeSelrivelController.observeNmeaRawFlow())
                internalObserveErrorEvent(compositeSelrivelController.observeErrorEvent())
                internalObserveSteeringStateEvent(compositeSelrivelController.observeSteeringStateEvent())
                internalObservePurePursuitEvent(compositeSelrivelController.observePurePursuitEvent())
                internalObserveSteeringABCurveEvent(compositeSelrivelController.observeSteeringABCurveEvent())
                internalObserveTiltCompensationEvent(compositeSelrivelController.observeTiltCompensationEvent())
                internalObserveHeading(compositeSelrivelController.observeHeadingFlow())
                internalObserveAccuracyEvent(compositeSelrivelController.observePositioningAccuracyFlow())
                internalObserveRadioModeAvailable(compositeSelrivelController.observeSteeringHealthStateForRadioFlow())
                internalObserveRadioRssiSignal(compositeSelrivelController.observeSteeringHealthStateForRadioFlow())
                internalObserveControlSwitchPanelEvent(compositeSelrivelController.observeControlSwitchPanelEvent())
                internalObserveSteerReadyStatusesEvent(compositeSelrivelController.observeSteerReadyStatusesEvent())
                internalObserveTractorParametersEvent(compositeSelrivelController.observeTractorParametersEvent())
                internalObserveAdditionalTractorParametersEvent(compositeSelrivelController.observeAdditionalTractorParametersEvent())

                // Parsed sentences are relayed on the shared sentence flow only for a single
                // receiver. A dual kit relays rover and base raw NMEA and parsed sentences on their
                // own flows instead, so the other set of public flows stays silent for each
                // device type.
                if (compositeSelrivelController.deviceEntity is DeviceEntity.Receiver.SelriVelReceiver) {
                    internalObserveSentenceEvent(compositeSelrivelController.observeNmeaSentenceEventFlow())
                }

                if (compositeSelrivelController.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
                    roverObserveDataEvent(compositeSelrivelController.observeRoverNmeaRawFlow())
                    baseObserveDataEvent(compositeSelrivelController.observeBaseNmeaRawFlow())
                    roverObserveSentenceEvent(compositeSelrivelController.observeRoverNmeaSentenceEventFlow())
                    baseObserveSentenceEvent(compositeSelrivelController.observeBaseNmeaSentenceEventFlow())
                }

                // Called after every relay coroutine has been launched. A launch only schedules
                // collection on the IO dispatcher, so some relays may start collecting after
                // connect has returned.
                compositeSelrivelController.connect()
            }
        }.launchIn(_internalScope)
    }

    /**
     * Emits the device of each newly published controller. The null set between connections is
     * filtered out, so "no device" is never reported here.
     */
    override fun observeDeviceFlow() = _internalCompositeSelrivelControllerFlow
        .filterNotNull()
        .map { it.deviceEntity }

    override fun observeSteeringControllerState() =
        _steeringControllerStateFlow.filterNotNull()

    override fun observePowerWheelStatusFlow() = _powerWheelFlow.filterNotNull()

    /**
     * These observers hand out the SharedFlows directly, so a subscriber sees only events emitted
     * after it subscribes.
     */
    override fun observeNtripErrorsFlow() = _ntripStatusesStateFlow
    override fun observePositionEvent() = _positionEventFlow

    override fun observeNmeaRawEvent() = _nmeaRawFlow

    override fun observeNmeaSentenceEvent() = _sentenceEventFlow

    override fun observeRoverNmeaSentenceEvent(): Flow<SentenceEvent> = _sentenceRoverEventFlow

    override fun observeBaseNmeaSentenceEvent(): Flow<SentenceEvent> = _sentenceBaseEventFlow

    override fun observeRoverNmeaRawEvent(): Flow<String> = _nmeaRoverRawFlow

    override fun observeBaseNmeaRawEvent(): Flow<String> = _nmeaBaseRawFlow

    override fun observeSteeringStateEvent(): Flow<SteeringStateEvent> = _steeringStateEventFlow

    override fun observePurePursuitEvent(): Flow<PurePursuitEvent> = _purePursuitEventFlow

    override fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent> =
        _steeringABCurveEventsFlow

    override fun observeControlSwitchPanelEventFlow(): Flow<ControlSwitchPanelEvent> =
        _controlSwitchPanelEvent

    override fun observeSteerReadyStatusesEventFlow(): Flow<SteerReadyStatusesEvent> =
        _steerReadyStatusesEvent

    override fun observeTractorParametersEventFlow(): Flow<TractorParametersEvent> =
        _tractorParametersEvent

    override fun observeAdditionalTractorParametersEventFlow(): Flow<AdditionalTractorParametersEvent> =
        _additionalTractorParametersEvent

    override fun observeErrors(): Flow<Throwable> = _errorFlow

    override fun observeHeadingFlow() = _steeringHeadingFlow

    override fun observePositioningAccuracyEventFlow() = _positionAccuracyEventsFlow

    override fun observeTiltCompensationEvent() = _tiltCompensationEventFlow

    override fun observeConnectionState(): Flow<ConnectionStateEntity> =
        _connectionStateFlow.filterNotNull()

    override fun observeRadioModeStatus(): Flow<Boolean> =
        _radioModeStatusFlow.filterNotNull()

    override fun observeRadioRssiSignal(): Flow<Int> =
        _radioRssiSignalFlow.filterNotNull()

    /**
     * Reconnects only when needed. With device A connected, connect(A, force = false,
     * reconnectOnError = true) reconnects only if the state is DISCONNECTED, and connect(B, false,
     * false) always reconnects. With no controller yet, currentController is null, so isNewDevice
     * is true for any device.
     */
    override fun connect(
        deviceEntity: DeviceEntity.Receiver,
        force: Boolean,
        reconnectOnError: Boolean,
        attempts: Int,
    ) {
        val currentController = getCompositeSelrivelController()
        val isNewDevice = currentController?.deviceEntity != deviceEntity
        // Needs all three: reconnectOnError set, a device equal to the current one, and the last
        // relayed state equal to DISCONNECTED. Any other state leaves the connection as it is.
        val isSameDeviceAndDisconnected = reconnectOnError &&
                currentController?.deviceEntity == deviceEntity &&
                _connectionStateFlow.value == ConnectionStateEntity.DISCONNECTED
        val shouldReconnect = force || isNewDevice || isSameDeviceAndDisconnected

        if (shouldReconnect) {
            // force is passed on so that the listener is notified only for forced connections.
            startDeviceConnection(deviceEntity, force)
        }
    }

    /**
     * Asks scanDeviceManager for the device's current data. If the same serial number turns up at
     * a different IP address, it reconnects with the updated device and force set. A failed scan
     * is only logged, and a successful scan with unchanged addresses does nothing.
     */
    private fun searchDeviceAndReconnectIfChanged(deviceEntity: DeviceEntity.Receiver) {
        connectionScope.launch {
            val scanResult = scanDeviceManager
                .findAndUpdate(deviceEntity)

            if (scanResult.isSuccess) {
                val updatedDevice = scanResult.getOrThrow()
                if (isIpAddressChanged(deviceEntity, updatedDevice)) {
                    // A suspension point that throws if this coroutine has already been cancelled,
                    // for example by a reconnect started meanwhile, so a cancelled scan does not
                    // start a second connection.
                    yield()
                    // startDeviceConnection cancels every child of connectionSupervisorJob, this
                    // coroutine included, before launching the new connection. The new
                    // controller's scan compares against updatedDevice, so it reconnects again
                    // only if the address changes once more.
                    startDeviceConnection(updatedDevice, true)
                }
            }
            scanResult.exceptionOrNull()?.let {
                Log.e(TAG, it.message, it)
            }
        }
    }

    /**
     * Both devices must share a serial number and subtype. Example: two single receivers with the
     * same serial at addresses X and Y give true. Two dual kits where only the base address
     * differs give true. A single receiver compared with a dual kit, or two different serial
     * numbers, give false.
     */
    private fun isIpAddressChanged(
        deviceFromInput: DeviceEntity.Receiver,
        updatedDevice: DeviceEntity.Receiver,
    ): Boolean {
        val sameDeviceBySerialNumber =
            deviceFromInput.serialNumber == updatedDevice.serialNumber

        if (!sameDeviceBySerialNumber) return false

        when {
            deviceFromInput is DeviceEntity.Receiver.SelriVelReceiver
                    && updatedDevice is DeviceEntity.Receiver.SelriVelReceiver -> {
                return deviceFromInput.controllerEntity.ipAddress != updatedDevice.controllerEntity.ipAddress
            }

            deviceFromInput is DeviceEntity.Receiver.DualKitReceiver
                    && updatedDevice is DeviceEntity.Receiver.DualKitReceiver -> {
                val movingRoverChanged = deviceFromInput.movingRoverController.ipAddress !=
                        updatedDevice.movingRoverController.ipAddress
                val movingBaseChanged = deviceFromInput.movingBaseController.ipAddress !=
                        updatedDevice.movingBaseController.ipAddress

                return movingRoverChanged || movingBaseChanged
            }
        }

        return false
    }

    /**
     * Order matters. Relays are cancelled and the old devices removed from the service
     * synchronously, while the old controller is still readable. Only then does the coroutine
     * clear the flows and build the new controller. That coroutine is in connectionScope, so a
     * later reconnect or disconnect also cancels a connection still waiting for the service or
     * firmware.
     */
    private fun startDeviceConnection(
        deviceEntity: DeviceEntity.Receiver,
        forceConnect: Boolean,
    ) {
        cancelObserving()
        disconnectControllers()
        connectionScope.launch {
            // Cleared before the possibly slow controller creation, so observers see IDLE and no
            // power-wheel or steering state while the service binds and firmware is read.
            clearConnectionStateFlows()
            val selrivelController = createCompositeSelrivelController(deviceEntity)
            // Publishing wakes the init collector, which wires the relays and calls connect on the
            // controller.
            _internalCompositeSelrivelControllerFlow.emit(selrivelController)

            if (forceConnect) {
                onConnectionChangeListener.notifyConnectionChanged()
            }
        }
    }

    /**
     * Binds with this object as the ServiceConnection, so the binding result arrives in
     * onServiceConnected and onServiceDisconnected below.
     */
    private fun startAndBindService() {
        SelrivelControllerService
            .startAndBindService(
                context,
                this,
                "selrivel",
            )
    }

    private fun unbindService() {
        // Failures are swallowed. Unbinding when no binding is registered throws
        // IllegalArgumentException on Android; that exception is dropped here, and stopService is
        // then skipped.
        runCatching {
            context.unbindService(this)
            val serviceIntent = Intent(context, SelrivelControllerService::class.java)
            context.stopService(serviceIntent)
        }
    }

    /**
     * Unlike startDeviceConnection, this also unbinds and stops the service and clears the service
     * flow. disconnectControllers runs before clearAllStateFlows because it needs the current
     * controller and service values.
     */
    override fun disconnect() {
        cancelObserving()
        disconnectControllers()
        unbindService()
        // Launches the reset on _internalScope and returns at once, so the flows change shortly
        // after this call.
        clearAllStateFlows()
        onConnectionChangeListener.notifyConnectionChanged()
    }

    /**
     * Emitting null into the controller flow is ignored by the init collector. The nulls in power
     * wheel and steering state are hidden from subscribers by filterNotNull.
     */
    private suspend fun clearConnectionStateFlows() {
        _internalCompositeSelrivelControllerFlow.emit(null)
        _powerWheelFlow.emit(null)
        _steeringControllerStateFlow.emit(null)
        _connectionStateFlow.emit(ConnectionStateEntity.IDLE)
    }

    private fun cancelObserving() {
        // Cancels every coroutine launched in connectionScope, including relays, scans and pending
        // connections, but not the scope itself.
        connectionSupervisorJob.cancelChildren()
    }

    /**
     * Does nothing if either the controller or the bound service is missing. Otherwise it removes
     * every serial number the controller reports from the service.
     */
    private fun disconnectControllers() {
        val serialNumbers = getCompositeSelrivelController()?.getSerialNumbers()
        val selrivelService = getSelrivelService()

        if (serialNumbers != null && selrivelService != null) {
            serialNumbers.forEach { serialNumber ->
                selrivelService.removeDevice(serialNumber)
            }
        }
    }

    override fun onServiceConnected(
        name: ComponentName?,
        binder: IBinder,
    ) {
        // Other binder types are ignored, which leaves getOrConnectSelrivelService waiting.
        if (binder is SelrivelControllerService.ControllerBinder) {
            // Emitting releases any getOrConnectSelrivelService call suspended in first.
            _internalScope.launch {
                _internalServiceStateFlow.emit(binder.service)
            }
        }
    }

    /**
     * Called when the service connection is lost, not on this class's own unbind. The controller
     * is reset, and the next connection binds again through getOrConnectSelrivelService.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        clearAllStateFlows()
    }


    /**
     * Resetting the service as well means the next getOrConnectSelrivelService starts and binds it
     * again.
     */
    private fun clearAllStateFlows() {
        _internalScope.launch {
            _internalServiceStateFlow.emit(null)
            clearConnectionStateFlows()
        }
    }

    /**
     * Suspends until a service is bound, with no timeout. first checks the current value and each
     * later change. A null it sees calls startAndBindService, so when the flow is null on entry
     * the service is started once and the call waits for onServiceConnected.
     */
    private suspend fun getOrConnectSelrivelService(): SelrivelControllerService {
        return _internalServiceStateFlow
            .first {
                if (it == null) {
                    startAndBindService()
                }
                it != null
            }
            .let { service ->
                checkNotNull(service) { "Service is not bound" }
            }
    }

    /**
     * Waits for the service, then reads and stores firmware before asking the service for
     * controllers, so a slow firmware request delays the connection. Firmware failures are caught
     * inside the update functions and do not stop controller creation.
     */
    private suspend fun createCompositeSelrivelController(deviceEntity: DeviceEntity.Receiver): CompositeSelrivelController {
        val selrivelService = getOrConnectSelrivelService()
        when (deviceEntity) {
            is DeviceEntity.Receiver.DualKitReceiver -> {
                updateFirmwareForDualKit(deviceEntity)
                return CompositeSelrivelController.DualKitController(
                    deviceEntity,
                    selrivelService.getOrCreateController(deviceEntity.movingBaseController),
                    selrivelService.getOrCreateController(deviceEntity.movingRoverController),
                )
            }
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                updateFirmwareForSelriVelReceiver(deviceEntity)
                return CompositeSelrivelController.SingleController(
                    deviceEntity,
                    selrivelService.getOrCreateController(deviceEntity.controllerEntity),
                )
            }
        }
    }

    /**
     * A non-suspending snapshot of the current controller or service, read by connect and
     * disconnectControllers.
     */
    private fun getCompositeSelrivelController() =
        _internalCompositeSelrivelControllerFlow.value

    private fun getSelrivelService() =
        _internalServiceStateFlow.value

    /**
     * Each relay below launches one coroutine in connectionScope. It copies its source into the
     * matching field until the source completes or cancelObserving cancels it.
     */
    private fun internalObserveSteeringControllerState(steeringControllerStateFlow: Flow<SteeringControllerState>) {
        connectionScope.launch {
            _steeringControllerStateFlow.emitAll(steeringControllerStateFlow)
        }
    }

    /**
     * Maps each health event to a connected flag. Because the target is a StateFlow, a repeated
     * equal flag reaches subscribers only once.
     */
    private fun internalObservePowerWheel(steeringHealthStateFlow: Flow<SteeringHealthStateEvent>) {
        val powerWheelFlow =
            steeringHealthStateFlow.map { healthState -> healthState.toIsConnected() }
        connectionScope.launch {
            _powerWheelFlow.emitAll(powerWheelFlow)
        }
    }

    /**
     * Each health event becomes a list of statuses sent through a SharedFlow. Equal lists are
     * therefore all delivered, unlike the power-wheel StateFlow.
     */
    private fun internalObserveNtrip(steeringHealthStateFlow: Flow<SteeringHealthStateEvent>) {
        steeringHealthStateFlow.map { healthState -> healthState.toAsbStatusList() }
            .let { asbStatusFlow ->
                connectionScope.launch {
                    _ntripStatusesStateFlow.emitAll(asbStatusFlow)
                }
            }
    }

    private fun internalObservePositionEvent(positionEventFlow: Flow<PositionEvent>) {
        connectionScope.launch {
            _positionEventFlow.emitAll(positionEventFlow)
        }
    }

    private fun internalObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaRawFlow.emitAll(nmeaRawFlow)
        }
    }

    /**
     * The rover and base relays are launched only for a dual kit. For a single receiver these
     * flows stay silent.
     */
    private fun roverObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaRoverRawFlow.emitAll(nmeaRawFlow)
        }
    }

    private fun baseObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaBaseRawFlow.emitAll(nmeaRawFlow)
        }
    }

    private fun internalObserveErrorEvent(errorFlow: Flow<Throwable>) {
        connectionScope.launch {
            _errorFlow.emitAll(errorFlow)
        }
    }

    private fun internalObserveSteeringStateEvent(steeringStateEvent: Flow<SteeringStateEvent>) {
        connectionScope.launch {
            _steeringStateEventFlow.emitAll(steeringStateEvent)
        }
    }

    private fun internalObservePurePursuitEvent(purePursuitEvent: Flow<PurePursuitEvent>) {
        connectionScope.launch {
            _purePursuitEventFlow.emitAll(purePursuitEvent)
        }
    }

    private fun internalObserveSteeringABCurveEvent(steeringABCurveEvent: Flow<SteeringAbCurveEvent>) {
        connectionScope.launch {
            _steeringABCurveEventsFlow.emitAll(steeringABCurveEvent)
        }
    }

    private fun internalObserveControlSwitchPanelEvent(controlSwitchPanelEvent: Flow<ControlSwitchPanelEvent>) {
        connectionScope.launch {
            _controlSwitchPanelEvent.emitAll(controlSwitchPanelEvent)
        }
    }

    private fun internalObserveSteerReadyStatusesEvent(steerReadyStatusesEvent: Flow<SteerReadyStatusesEvent>) {
        connectionScope.launch {
            _steerReadyStatusesEvent.emitAll(steerReadyStatusesEvent)
        }
    }

    private fun internalObserveTractorParametersEvent(tractorParametersEvent: Flow<TractorParametersEvent>) {
        connectionScope.launch {
            _tractorParametersEvent.emitAll(tractorParametersEvent)
        }
    }

    private fun internalObserveAdditionalTractorParametersEvent(additionalTractorParametersEvent: Flow<AdditionalTractorParametersEvent>) {
        connectionScope.launch {
            _additionalTractorParametersEvent.emitAll(additionalTractorParametersEvent)
        }
    }


    private fun internalObserveAccuracyEvent(accuracyEvent: Flow<PositioningAccuracyEvent>) {
        connectionScope.launch {
            _positionAccuracyEventsFlow.emitAll(accuracyEvent)
        }
    }

    private fun internalObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceEventFlow.emitAll(sentence)
        }
    }

    private fun roverObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceRoverEventFlow.emitAll(sentence)
        }
    }

    private fun baseObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceBaseEventFlow.emitAll(sentence)
        }
    }

    /**
     * Relays into a StateFlow, so repeated equal states are dropped. connect compares the latest
     * value with DISCONNECTED.
     */
    private fun internalConnectionState(connectionState: Flow<ConnectionStateEntity>) {
        connectionScope.launch {
            _connectionStateFlow.emitAll(connectionState)
        }
    }

    /**
     * Relays tilt compensation events from the given [Flow] of [TiltCompensationEvent].
     *
     * This function launches a coroutine within the class's connection scope to collect
     * [TiltCompensationEvent] values from the provided [Flow] and emit them to [_tiltCompensationEventFlow].
     *
     * @param tiltCompensationEventFlow A [Flow] that emits [TiltCompensationEvent] instances.
     *
     * This is used as part of the internal observation pipeline once a controller is set.
     */
    private fun internalObserveTiltCompensationEvent(tiltCompensationEventFlow: Flow<TiltCompensationEvent>) {
        connectionScope.launch {
            _tiltCompensationEventFlow.emitAll(tiltCompensationEventFlow)
        }
    }

    /**
     * Passes each Result through unchanged, failures included, so subscribers must check for
     * success themselves.
     */
    private fun internalObserveHeading(headingFlow: Flow<Result<Double>>) {
        connectionScope.launch {
            _steeringHeadingFlow.emitAll(headingFlow)
        }
    }

    private fun internalObserveRadioModeAvailable(steeringHealthStateFlow: Flow<SteeringHealthStateEvent>) {
        val radioModeStatusFlow = steeringHealthStateFlow.map { healthState -> healthState.toRadioModeAvailable() }
        connectionScope.launch {
            _radioModeStatusFlow.emitAll(radioModeStatusFlow)
        }
    }

    private fun internalObserveRadioRssiSignal(steeringHealthStateFlow: Flow<SteeringHealthStateEvent>) {
        // Like the radio-mode relay, this maps the same health-state flow and keeps only the
        // latest value.
        val radioRssiSignalFlow = steeringHealthStateFlow.map { healthState -> healthState.toRadioRssiSignal() }
        connectionScope.launch {
            _radioRssiSignalFlow.emitAll(radioRssiSignalFlow)
        }
    }

    /**
     * Retrieves the firmware versions of both controllers of the dual kit and stores them.
     *
     * The process involves the following steps:
     *
     * 1. **Fetch ECU Firmware Version**
     *    Retrieves the ECU firmware version using [FirmwareEcuRepository].
     *
     * 2. **Fetch IMU Firmware Version**
     *    Retrieves the IMU firmware version using [FirmwareImuRepository].
     *
     * 3. **Simulation mode**
     *    Updates simulation mode based on the moving rover ECU firmware version.
     *
     * 4. **Update Database**
     *    Stores the ECU and IMU firmware versions in the equipment settings of each controller
     *    and logs them.
     *
     * Note: Any exceptions encountered during retrieval or database updates are logged but
     * do not affect the application's stability.
     */
    private suspend fun updateFirmwareForDualKit(dualKit: DeviceEntity.Receiver.DualKitReceiver) {
        // Any exception ends the whole sequence: values already saved stay saved and later steps
        // are skipped. For example, a failed base IMU request leaves the rover's settings updated,
        // while the simulation mode and the log entry are left unchanged.
        try {
            val movingRoverEcuApi = selrivelApiFactory.provideApi(
                FirmwareEcuRepository::class.java,
                dualKit.movingRoverController,
            )
            // ECU info is reduced to its version, while IMU info is used as returned. getOrThrow
            // turns a failed Result into an exception caught below.
            val espFirmwareMovingRover = movingRoverEcuApi.getFirmwareInfo().getOrThrow().version

            val movingRoverImuApi = selrivelApiFactory.provideApi(
                FirmwareImuRepository::class.java,
                dualKit.movingRoverController,
            )
            val imuFirmwareMovingRover = movingRoverImuApi.getFirmwareInfo().getOrThrow()

            // Save info about moving rover
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                dualKit.movingRoverController.serialNumber,
                dualKit.movingRoverController.providerType
            )?.let { equipmentSettings: EquipmentSettings ->
                val firmwareEquipmentSettings = equipmentSettings.copy(
                    espFirmwareVersion = espFirmwareMovingRover.versionName,
                    imuFirmwareVersion = imuFirmwareMovingRover.versionName,
                )
                // Only an existing settings row for this serial number and provider type is
                // updated. If none exists, nothing is stored for the rover.
                database.equipmentSettingsDao().update(firmwareEquipmentSettings)
            }

            val movingBaseEcuApi = selrivelApiFactory.provideApi(
                FirmwareEcuRepository::class.java,
                dualKit.movingBaseController,
            )
            val espFirmwareMovingBase = movingBaseEcuApi.getFirmwareInfo().getOrThrow().version

            val movingBaseImuApi = selrivelApiFactory.provideApi(
                FirmwareImuRepository::class.java,
                dualKit.movingBaseController,
            )
            val imuFirmwareMovingBase = movingBaseImuApi.getFirmwareInfo().getOrThrow()

            //update simulation mode from moving rover firmware version
            lanvilinSettings.updateDeviceSimulationModeStatus(
                espFirmwareMovingRover.isSimulationMode
            )

            // Save info about moving base
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                dualKit.movingBaseController.serialNumber,
                dualKit.movingBaseController.providerType
            )?.let { equipmentSettings: EquipmentSettings ->
                val firmwareEquipmentSettings = equipmentSettings.copy(
                    espFirmwareVersion = espFirmwareMovingBase.versionName,
                    imuFirmwareVersion = imuFirmwareMovingBase.versionName,
                )
                database.equipmentSettingsDao().update(firmwareEquipmentSettings)
            }

            // Written even when no settings row was found. Rover and base values are joined as
            // rover/base, for example serials S1 and S2 give "S1/S2".
            dynamicLogger.logDynamicEvent(
                DynamicLoggerData.LogFirmwareVersion(
                    "${dualKit.movingRoverController.serialNumber}/${dualKit.movingBaseController.serialNumber}",
                    "${espFirmwareMovingRover.versionCode}/${espFirmwareMovingBase.versionCode}",
                    "${imuFirmwareMovingRover.versionCode}/${imuFirmwareMovingBase.versionCode}"
                )
            )
            Log.d("FirmwareVersionFrom", "movingRover $espFirmwareMovingRover, $imuFirmwareMovingRover and movingBase $espFirmwareMovingBase, $imuFirmwareMovingBase")
        } catch (e: Exception) {
            // Also reached for database failures. The controller is created whatever happens here.
            Log.d("FirmwareVersionFrom", "$e")
        }
    }

    /**
     * Retrieves the firmware versions of the receiver's controller and stores them.
     *
     * The process involves the following steps:
     *
     * 1. **Fetch ECU Firmware Version**
     *    Retrieves the ECU firmware version using [FirmwareEcuRepository].
     *
     * 2. **Fetch IMU Firmware Version**
     *    Retrieves the IMU firmware version using [FirmwareImuRepository].
     *
     * 3. **Simulation mode**
     *    Updates simulation mode based on the ECU firmware version.
     *
     * 4. **Update Database**
     *    Stores the ECU and IMU firmware versions in the controller's equipment settings
     *    and logs them.
     *
     * Note: Any exceptions encountered during retrieval or database updates are logged but
     * do not affect the application's stability.
     */
    private suspend fun updateFirmwareForSelriVelReceiver(selrivelReceiver: DeviceEntity.Receiver.SelriVelReceiver) {
        try {
            val ecuFirmwareApi = selrivelApiFactory.provideApi(
                FirmwareEcuRepository::class.java,
                selrivelReceiver.controllerEntity,
            )
            // getOrThrow makes a failed request skip the simulation mode update, the database
            // update and the log.
            val espFirmware = ecuFirmwareApi.getFirmwareInfo().getOrThrow().version

            val imuFirmwareApi = selrivelApiFactory.provideApi(
                FirmwareImuRepository::class.java,
                selrivelReceiver.controllerEntity,
            )
            val imuFirmware = imuFirmwareApi.getFirmwareInfo().getOrThrow()

            //update simulation mode from ecu firmware version
            lanvilinSettings.updateDeviceSimulationModeStatus(espFirmware.isSimulationMode)

            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                selrivelReceiver.controllerEntity.serialNumber,
                selrivelReceiver.controllerEntity.providerType
            )?.let { equipmentSettings: EquipmentSettings ->
                val firmwareEquipmentSettings  = equipmentSettings.copy(
                    espFirmwareVersion = espFirmware.versionName,
                    imuFirmwareVersion = imuFirmware.versionName,
                )
                database.equipmentSettingsDao().update(firmwareEquipmentSettings)

                // Unlike the dual kit, the log event is written only when a settings row exists.
                dynamicLogger.logDynamicEvent(
                    DynamicLoggerData.LogFirmwareVersion(
                        selrivelReceiver.controllerEntity.serialNumber,
                        espFirmware.versionCode,
                        imuFirmware.versionCode
                    )
                )
            }
            Log.d("FirmwareVersionFrom", "$espFirmware, $imuFirmware")
        } catch (e: Exception) {
            // Any exception only logs here, and the controller is created regardless.
            Log.d("FirmwareVersionFrom", "$e")
        }
    }

    companion object {
        const val ASB_NTRIP = "ASB_NTRIP"
        const val ASB_NTRIP_VALUE = "0"
        /**
         * Tag used for logging scan failures.
         */
        const val TAG = "ServiceAsbDeviceConnector"
    }
}
