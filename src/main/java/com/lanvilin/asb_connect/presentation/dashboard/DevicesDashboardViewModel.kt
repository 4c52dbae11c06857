/*
 * Drives the device dashboard screen by turning UI events into domain use-case calls in
 * viewModelScope. Results come back either as reduce events that change DevicesDashboardState, or
 * as single actions for one-off UI effects such as dialogs, navigation and errors. Loading devices
 * connects the active device if its connection is DISABLED. A successful connect then observes the
 * connection flow and loads extra receiver parameters. Three Job fields hold the live collections
 * of the connection, radio RSSI and steer-ready flows. Most handlers act only when the state is
 * DevicesLoaded and has an active device.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnCanCommunicationClick
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnChangeCredentialClick
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnConnectClick
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnDisconnectClick
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnPowersteerProfileClick
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent.Click.OnVehicleProfileClick
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.steering_calibration.getCalibrationSquare
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AdvancedEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveParams
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Starts in NoDevices and stays there until loadDevices reduces OnDevicesLoaded.
 * removeDeviceUseCase and setAlgorithmTypeUseCase are internal rather than private, unlike most
 * other use cases here.
 */
class DevicesDashboardViewModel(
    stateHandle: SavedStateHandle,
    private val getDeviceEntitiesListUseCase: GetDeviceEntitiesListUseCase,
    internal val removeDeviceUseCase: RemoveDeviceUseCase,
    private val getAntennaNtripProviderUseCase: GetAntennaNtripProviderUseCase,
    private val setActiveDeviceConnectionUseCase: SetActiveDeviceConnectionUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val getEspFirmwareUpdateOfActivePowersteerUseCase: GetEspFirmwareUpdateOfActivePowersteerUseCase,
    private val saveRemindMeLaterFirmwareUseCase: SaveRemindMeLaterFirmwareUseCase,
    private val getDeviceVehicleProfileElementsUseCase: GetDeviceVehicleProfileElementsUseCase,
    private val observeDeviceConnectionUseCase: ObserveDeviceConnectionUseCase,
    private val checkUpdateAbilityForAlgoV3UseCase: CheckUpdateAbilityForAlgoV3UseCase,
    internal val setAlgorithmTypeUseCase: SetAlgorithmTypeUseCase,
    private val saveReminderAlgoUpdateUseCase: SaveReminderAlgoUpdateUseCase,
    private val getAdvancedEntityUseCase: GetAdvancedEntityUseCase,
    private val checkEspFirmwareForPreciseCalibrationUseCase: CheckEspFirmwareForPreciseCalibrationUseCase,
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase,
    private val cleanProfileOnDeviceUseCase: CleanProfileOnDeviceUseCase,
    private val getSafetyGuidanceAcceptanceUseCase: GetSafetyGuidanceAcceptanceUseCase,
    private val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
) : BaseMviReduceViewModel<
        DevicesDashboardState,
        DevicesDashboardEvent,
        DevicesDashboardSingleAction,
        DashboardReduceEvent,
        >(
    initialState = DevicesDashboardState.NoDevices,
    stateHandle = stateHandle,
) {
    // Collection of the connection-state flow started by startActiveDeviceConnectionObserving.
    // cancelObserving cancels it before every connect and before every disconnect.
    private var connectionJob: Job? = null
    // Set only when the NTRIP provider is in radio mode. loadNtripProvider cancels it otherwise;
    // cancelObserving leaves it running.
    private var rssiSignalJob: Job? = null
    // Set only for receivers whose first controller has provider type STEER_READY, and cancelled
    // by cancelObserving.
    private var steerReadyJob: Job? = null

    // Returns the connected (active) device, not the selected one. The result is null in NoDevices
    // and also when DevicesLoaded has no active device.
    internal fun getActiveDeviceDashboardModel(): DeviceDashboardModel? =
        when (val state = currentState) {
            is DevicesDashboardState.NoDevices -> null
            is DevicesDashboardState.DevicesLoaded -> state.activeDeviceDetails
        }

    // Most events go to a dedicated handler; all Click subtypes are dispatched again by the inner
    // when below.
    override fun handleEvent(event: DevicesDashboardEvent) {
        when (event) {
            is DevicesDashboardEvent.Connect -> handleConnectEvent()
            is DevicesDashboardEvent.Disconnect -> handleDisconnectEvent()
            is DevicesDashboardEvent.Remove -> handleRemoveSelectedDeviceEvent()
            is DevicesDashboardEvent.SelectDevice -> handleSelectedDeviceEvent(event.deviceDetails)
            is DevicesDashboardEvent.LoadDevices -> loadDevices()
            is DevicesDashboardEvent.SaveRemindMeLaterUpdate -> { handleRemindMeLaterClick() }
            is DevicesDashboardEvent.SaveReminderForUpdatingAlgoV3 -> handleSaveReminderAlgoVClick()
            is DevicesDashboardEvent.UpdateAlgoToV3 -> handleUpdateAlgoClick()

            is DevicesDashboardEvent.UpdateAdjutsmentItem -> updateAdvanceElements()

            is DevicesDashboardEvent.OnPreciseCalibrationClick -> handleOnPreciseCalibrationClick()
            is DevicesDashboardEvent.OnTurnAngleCalibrationClick -> handleOnTurnAngleCalibrationClick()

            is DevicesDashboardEvent.Click -> {
                // Profile and CAN clicks emit navigation actions. The disconnect click only asks
                // for confirmation, and the connect click may ask before switching devices.
                when (event) {
                    is OnVehicleProfileClick -> handleOnVehicleProfileClick(event)
                    is OnPowersteerProfileClick -> handleOnPowersteerProfileClick(event)
                    is OnChangeCredentialClick -> handleChangeCredentialsClick()
                    is OnDisconnectClick -> handelDisconnectClick()
                    is OnConnectClick -> handelConnectionClick()
                    is OnCanCommunicationClick -> handleOnCanCommunicationClick()
                }
            }
        }
    }

    // Entry point that rebuilds the device list and, on success, brings the active device back to
    // life.
    internal fun loadDevices() {
        viewModelScope.launch {
            val result = getDeviceEntitiesListUseCase.invoke(Unit)
            if (result.isSuccess) {
                // Safe here because isSuccess was checked just above.
                val devicesList = result.getOrThrow()
                reduceState(DashboardReduceEvent.OnDevicesLoaded(devicesList))
                // Runs after the reduce because it reads the active device from the newly reduced
                // state; it connects only when that device's connection state is DISABLED.
                connectActiveDeviceIfNeed(false)
                withActiveDevice {
                    // Asks for the full survey (forceSurvey = true). If connect ran above, its own
                    // coroutine also calls this with false once connected.
                    loadAdditionalParamsIfNeed(it.deviceEntity, true)
                }
            } else {
                // Disconnects before reducing NoSavedDevices. After the reduce,
                // getActiveDeviceDashboardModel would return null, and the disconnect would be
                // skipped.
                disconnectActiveDeviceIfExist()
                reduceState(DashboardReduceEvent.NoSavedDevices)
            }
        }
    }

    // Non-receiver devices get nothing. For receivers, steer-ready observation, the firmware check
    // and the safety flag always run. Vehicle profile, precise-calibration readiness, NTRIP
    // provider and advanced parameters run only when forceSurvey is true. For example, the
    // UpdateAdjutsmentItem event passes false, so only the first three steps rerun.
    internal fun loadAdditionalParamsIfNeed(
        deviceEntity: DeviceEntity,
        forceSurvey: Boolean,
    ) {
        if (deviceEntity !is DeviceEntity.Receiver) return
        // steer status is common for both modes
        observeSteerReadyParameters()
        // The firmware check is always asked with its survey flag set to true, whatever
        // forceSurvey is.
        checkFirmwareUpdate(deviceEntity, true)
        loadSafetyAccept()

        // Everything below reads further data from the device, so it runs only on a full survey.
        if (!forceSurvey) return
        loadVehicleProfileElements(deviceEntity)
        checkDeviceConfigsForPreciseCalibration(deviceEntity)

        loadNtripProvider(deviceEntity)
        loadAdvancesElements(deviceEntity)
    }

    // Only a successful read changes state; a failure is logged and the previous safety flag
    // stays.
    private fun loadSafetyAccept() {
        viewModelScope.launch {
            val result = getSafetyGuidanceAcceptanceUseCase.invoke(Unit)
            if (result.isSuccess) {
                val isSafetyAccepted = result.getOrThrow()
                reduceState(DashboardReduceEvent.OnSafetyAcceptLoad(isSafetyAccepted))
            }
            result.exceptionOrNull()?.let {
                Log.e(TAG, "Error getting safety acceptance " + it)
            }
        }
    }

    // Connects the selected device, which may differ from the active one, with a full survey. It
    // does nothing in NoDevices.
    private fun handleConnectEvent() {
        val currentState = currentState
        if (currentState is DevicesDashboardState.DevicesLoaded) {
            connect(currentState.selectedDeviceDetails.deviceEntity, true)
        }
    }

    // The disconnect runs in a coroutine because disconnectActiveDeviceIfExist suspends.
    // handleDisconnectComplete runs only if the disconnect succeeds.
    private fun handleDisconnectEvent() {
        viewModelScope.launch {
            disconnectActiveDeviceIfExist { handleDisconnectComplete(it) }
        }
    }

    // Both ids may be null when no vehicle or installation is chosen yet; the receiving screen
    // gets them as they are.
    private fun handleOnVehicleProfileClick(event: OnVehicleProfileClick) {
        sendSingleAction {
            DevicesDashboardSingleAction.ShowSelectVehicle(
                vehicleId = event.vehicleDetailsEntity?.id,
                asbId = event.asbInstallationEntity?.id,
            )
        }
    }

    // Here the vehicle is required, and only the installation id may be null.
    private fun handleOnPowersteerProfileClick(event: OnPowersteerProfileClick) {
        sendSingleAction {
            DevicesDashboardSingleAction.ShowSelectProfile(
                vehicleId = event.vehicleDetailsEntity.id,
                asbId = event.asbInstallationEntity?.id,
            )
        }
    }

    // Works only when the active device is a PowerSteerDualKit.
    private fun handleOnCanCommunicationClick() {
        withActiveDevicePowerSteerDual {
            sendSingleAction {
                // Expects at least one controller; first() throws NoSuchElementException on an
                // empty list.
                val commController = it.deviceEntity.controllers.first()
                val serialNumber = commController.serialNumber
                // A missing brand or model becomes "N/A". For example, a null brand and model "M"
                // give "N/A, M".
                val tractorSummary = it.selectedVehicle.run {
                    "${vehicleDetailsEntity?.brand ?: "N/A"}, ${vehicleDetailsEntity?.model ?: "N/A"}"
                }
                DevicesDashboardSingleAction.ShowCanCommunication(serialNumber, tractorSummary)
            }
        }
    }

    // Only changes which device is selected and tells the UI; it does not connect or disconnect
    // anything.
    private fun handleSelectedDeviceEvent(deviceEntity: DeviceDashboardModel) {
        viewModelScope.launch {
            reduceState(DashboardReduceEvent.OnDeviceSelected(deviceEntity.deviceEntity.id))
            sendSingleAction { DevicesDashboardSingleAction.OnSelectedDeviceChanged }
        }
    }

    // Uses a confirmation dialog only when switching away from a different active device. With no
    // active device, or with the same id selected, it connects directly.
    private fun handelConnectionClick() {
        val devicesState = currentState
        if (devicesState !is DevicesDashboardState.DevicesLoaded) return
        val newDevice = devicesState.selectedDeviceDetails.deviceEntity
        val oldDevice = devicesState.activeDeviceDetails?.deviceEntity
        if (oldDevice != null && newDevice.id != oldDevice.id) {
            sendSingleAction {
                DevicesDashboardSingleAction.ShowConnectionChangeDialog(oldDevice, newDevice)
            }
        } else {
            handleConnectEvent()
        }
    }

    // For a PowerSteerDualKit active device, it first clears the shown update by reducing a null
    // update entity, then stores the reminder. The returned Job is ignored by handleEvent.
    private fun handleRemindMeLaterClick() = viewModelScope.launch {
        val activeDevice = getActiveDeviceDashboardModel()
        if (activeDevice is DeviceDashboardModel.PowerSteerDualKit) {
            reduceState(
                DashboardReduceEvent.OnFirmawreUpdate(
                    deviceEntity = activeDevice.deviceEntity,
                    powerSteerUpdateEntity = null,
                )
            )
            saveRemindMeLaterFirmwareUseCase.invoke(Unit)
        }
    }

    // The state snapshot is captured before launching, so removeSelectedDevice works on the list
    // as it was at click time.
    private fun handleRemoveSelectedDeviceEvent() {
        val devicesState = currentState
        if (devicesState !is DevicesDashboardState.DevicesLoaded) return
        viewModelScope.launch(
            block = { removeSelectedDevice(devicesState) },
        )
    }

    // An AutoSteerEcu hands off to the external toolbox app. A Receiver first checks that a
    // provider can be read, and shows the add-provider screen only on success. With no active
    // device, nothing happens.
    private fun handleChangeCredentialsClick() {
        val device = getActiveDeviceDashboardModel()?.deviceEntity
        when (device) {
            is DeviceEntity.AutoSteerEcu -> {
                sendSingleAction { DevicesDashboardSingleAction.OpenToolboxApp(device) }
            }
            is DeviceEntity.Receiver -> {
                viewModelScope.launch {
                    val result = getAntennaNtripProviderUseCase.invoke(Unit)
                    sendSingleAction {
                        if (result.isSuccess) {
                            DevicesDashboardSingleAction.ShowAddNtripProviderFragment(device)
                        } else {
                            DevicesDashboardSingleAction.CurrentProviderNotFound
                        }
                    }
                }
            }
            null -> { /* No sate for null */ }
        }
    }

    // A failed provider read is treated like a non-radio provider. The mount point becomes empty,
    // the source becomes NTRIP, and RSSI observation stops.
    private fun loadNtripProvider(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val result = getAntennaNtripProviderUseCase.invoke(Unit)
            val provider = result.getOrNull()
            val mountPoint: String = provider?.mountPoint.orEmpty()
            val isRadioMode = provider?.isRadioMode == true
            // For example, isRadioMode true gives RADIO and starts RSSI observation; false or a
            // missing provider gives NTRIP.
            val rtcmSource = if (isRadioMode) RtcmSource.RADIO else RtcmSource.NTRIP

            if (isRadioMode) observeRssiSignal() else rssiSignalJob?.cancel()

            reduceState(
                DashboardReduceEvent.OnNtripItemUpdateUpdated(
                    deviceEntity = deviceEntity,
                    mountPoint = mountPoint,
                    rtcmSource = rtcmSource,
                )
            )
        }
    }

    // Suspends until the disconnect use case finishes. It does nothing when there is no active
    // device. Errors are sent as ShowError, and onSuccess is called only when no error occurred.
    internal suspend fun disconnectActiveDeviceIfExist(
        onSuccess: suspend (Complete) -> Unit = {},
    ) {
        val activeDevice = getActiveDeviceDashboardModel() ?: return
        // Observation is cancelled before the disconnect call and stays cancelled even if the
        // disconnect fails. The RSSI job is not touched here.
        cancelObserving()
        val result = disconnectDeviceUseCase.invoke(activeDevice.deviceEntity)
        val error = result.exceptionOrNull()
        if (error == null) {
            onSuccess(result.getOrThrow())
        } else {
            sendSingleAction { DevicesDashboardSingleAction.ShowError(error) }
        }
    }

    // Reconnects without a full survey, and only when the active device reports DISABLED; other
    // states are left alone.
    private fun connectActiveDeviceIfNeed(isNeedToSurveyDevice: Boolean) {
        withActiveDevice {
            if (it.deviceDashboardConnection.connectionState == ConnectionState.DISABLED) {
                connect(it.deviceEntity, false)
            }
        }
    }

    // Cancels running observation synchronously before the new connection is attempted, so old
    // flows stop emitting for the previous device.
    private fun connect(deviceEntity: DeviceEntity, forceSurvey: Boolean) {
        cancelObserving()
        viewModelScope.launch {
            val result = setActiveDeviceConnectionUseCase.invoke(deviceEntity)
            if (result.isSuccess) {
                val connectionState = result.getOrThrow()
                // Reduced first, because startActiveDeviceConnectionObserving and the steer-ready
                // step in loadAdditionalParamsIfNeed take the device from the current state's
                // active device.
                reduceState(
                    DashboardReduceEvent.OnStartDeviceConnection(deviceEntity),
                )
                startActiveDeviceConnectionObserving(forceSurvey)
                loadAdditionalParamsIfNeed(deviceEntity, forceSurvey)
            }
            // A failure only shows a message; the state and the cancelled observation are not
            // restored.
            if (result.isFailure) {
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowErrorMessage(
                        R.string.asb_dashboard_couldnt_connect_device,
                    )
                }
            }
        }
    }

    // Configures the use case with its params before collecting observe(); each emission goes to
    // applyActiveDeviceConnection. It does not cancel the previous connectionJob itself and relies
    // on connect having done so.
    private fun startActiveDeviceConnectionObserving(forceSurvey: Boolean) {
        withActiveDevice {
            observeDeviceConnectionUseCase.invoke(
                params = ObserveParams(
                    forceConnect = forceSurvey,
                    deviceEntity = it.deviceEntity,
                ),
            )
            connectionJob = observeDeviceConnectionUseCase.observe()
                .onEach { applyActiveDeviceConnection(it) }
                .launchIn(viewModelScope)
        }
    }

    // Only a receiver active device gets RSSI updates. Any earlier RSSI job is cancelled before
    // the new one, so at most one collection runs.
    private fun observeRssiSignal() {
        withActiveDevice {
            val deviceEntity = it.deviceEntity
            if (deviceEntity !is DeviceEntity.Receiver) return@withActiveDevice
            observeRadioRssiSignalUseCase.invoke(Unit)
            rssiSignalJob?.cancel()
            rssiSignalJob = observeRadioRssiSignalUseCase.observe()
                .onEach { applyRssiSignal(it, deviceEntity) }
                .launchIn(viewModelScope)
        }
    }

    // Skips receivers whose first controller is missing or not STEER_READY. An empty controller
    // list gives null from firstOrNull, which fails the check.
    private fun observeSteerReadyParameters() {
        withActiveDevice {
            val deviceEntity = it.deviceEntity
            if (deviceEntity !is DeviceEntity.Receiver) return@withActiveDevice
            val comportController = deviceEntity.controllers.firstOrNull()
            if (comportController?.providerType != EquipmentProviderType.STEER_READY) {
                return@withActiveDevice
            }

            observeSteerReadyStatusesUseCase.invoke(Unit)

            // Cancelled before being replaced, because this runs on every
            // loadAdditionalParamsIfNeed call for a receiver.
            steerReadyJob?.cancel()
            steerReadyJob = observeSteerReadyStatusesUseCase.observe()
                .onEach { applySteerReadyStatuses(it, deviceEntity) }
                .launchIn(viewModelScope)
        }
    }

    // Runs the block synchronously at most once, and only when devices are loaded and an active
    // device exists.
    private fun withActiveDevice(block: (DeviceDashboardModel) -> Unit) {
        val state = currentState
        if (state is DevicesDashboardState.DevicesLoaded) {
            state.activeDeviceDetails?.let(block)
        }
    }

    // Same as withActiveDevice, but narrowed to the PowerSteerDualKit model; any other active
    // model is skipped.
    private fun withActiveDevicePowerSteerDual(block: (DeviceDashboardModel.PowerSteerDualKit) -> Unit) {
        val state = currentState
        if (state is DevicesDashboardState.DevicesLoaded) {
            val item = state.activeDeviceDetails
            if (item is DeviceDashboardModel.PowerSteerDualKit) block(item)
        }
    }

    // Stops the connection and steer-ready collections. RSSI is managed separately by
    // loadNtripProvider and observeRssiSignal.
    private fun cancelObserving() {
        connectionJob?.cancel()
        steerReadyJob?.cancel()
    }

    // Only asks for confirmation; the actual disconnect happens when the Disconnect event arrives.
    private fun handelDisconnectClick() {
        withActiveDevice {
            sendSingleAction { DevicesDashboardSingleAction.ShowDisconnectDialog(it.deviceEntity) }
        }
    }

    private fun checkFirmwareUpdate(
        deviceEntity: DeviceEntity.Receiver,
        forceSurvey: Boolean = false,
    ) {
        // Only SelriVel receivers get a firmware check. A failed check reduces update = null,
        // which clears any shown update.
        if (deviceEntity is DeviceEntity.Receiver.SelriVelReceiver) {
            // The device and survey flag are passed together as one Pair argument.
            viewModelScope.launch {
                val result = getEspFirmwareUpdateOfActivePowersteerUseCase.invoke(
                    Pair(deviceEntity, forceSurvey),
                )
                reduceState(
                    DashboardReduceEvent.OnFirmawreUpdate(
                        deviceEntity = deviceEntity,
                        powerSteerUpdateEntity = result.getOrNull(),
                    )
                )
            }
        }
    }

    // A failed read reduces both vehicle and installation as null, which clears whatever was shown
    // before.
    private fun loadVehicleProfileElements(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val result = getDeviceVehicleProfileElementsUseCase.invoke(Unit)
            val pair = result.getOrNull()
            reduceState(
                DashboardReduceEvent.OnVehicleUpdated(
                    deviceEntity = deviceEntity,
                    vehicleDetailsEntity = pair?.first,
                    asbInstallationEntity = pair?.second,
                )
            )
        }
    }

    // Rereads the parameters common to both modes for a receiver active device, without the full
    // survey.
    private fun updateAdvanceElements() {
        withActiveDevice {
            val device = it.deviceEntity
            if (device is DeviceEntity.Receiver) {
                loadAdditionalParamsIfNeed(device, false)
            }
        }
    }

    // Reads the advanced parameters from the device, which come either as a full adjustment or as
    // just the algorithm type.
    private fun loadAdvancesElements(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val result = getAdvancedEntityUseCase.invoke(ReadParams.FromDevice(deviceEntity))
            when (val advanced = result.getOrNull()) {
                is AdvancedEntity.AdvancedAdjustmentEntity -> updateWithAdjustment(
                    deviceEntity = deviceEntity,
                    adjustmentEntity = advanced.adjustmentEntity,
                )
                is AdvancedEntity.AdvancedAlgo -> {
                    reduceState(
                        DashboardReduceEvent.OnAdvancesParamsUpdatedWithAlgoType(
                            deviceEntity = deviceEntity,
                            algorithmType = advanced.algorithmType,
                        )
                    )
                }
                // Unlike the vehicle profile, a failed read leaves the previous advanced state
                // untouched.
                null -> Unit
            }
        }
    }

    // The state is always reduced. The update-algorithm dialog is added only when the V3 check
    // succeeds and the current algorithm's versionNumber is below PURE_PURSUIT_3's. A null
    // adjustment or algorithm never triggers the dialog.
    private fun updateWithAdjustment(
        deviceEntity: DeviceEntity.Receiver,
        adjustmentEntity: ASBAdjustmentEntity?,
    ) {
        viewModelScope.launch {
            val result = checkUpdateAbilityForAlgoV3UseCase.invoke(Unit)
            val isAlgoV3Available = result.isSuccess
            if (isAlgoV3Available) {
                val algorithmType = adjustmentEntity?.algorithmType
                if (algorithmType != null &&
                    algorithmType.versionNumber < AlgorithmType.PURE_PURSUIT_3.versionNumber
                ) {
                    sendSingleAction { DevicesDashboardSingleAction.ShowUpdateAlgoDialog }
                }
            }
            reduceState(
                DashboardReduceEvent.OnAdvancesParamsUpdated(
                    deviceEntity,
                    adjustmentEntity,
                )
            )
        }
    }

    // Does nothing without an active device; otherwise updateAlgo runs in its own coroutine.
    private fun handleUpdateAlgoClick() {
        withActiveDevice { device ->
            viewModelScope.launch { updateAlgo(device) }
        }
    }

    // Only stores the reminder; the dashboard state is not changed.
    private fun handleSaveReminderAlgoVClick() {
        viewModelScope.launch {
            saveReminderAlgoUpdateUseCase.invoke(Unit)
        }
    }

    // Calibration counts as ready only when the firmware check succeeds and the stored algorithm
    // is at least PURE_PURSUIT_3. A failed algorithm read counts as not ready.
    private fun checkDeviceConfigsForPreciseCalibration(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val isFirmwareAcceptable = checkEspFirmwareForPreciseCalibrationUseCase.invoke(Unit).isSuccess
            // This uses AlgorithmType's own ordering via >=, while updateWithAdjustment compares
            // versionNumber.
            val isAlgorithmAcceptable = getAlgorithmTypeUseCase.invoke(Unit).getOrNull()
                ?.let { it >= AlgorithmType.PURE_PURSUIT_3 }
                ?: false

            reduceState(
                DashboardReduceEvent.OnPreciseCalibrationUpdated(
                    deviceEntity = deviceEntity,
                    isCalibrationReady = isFirmwareAcceptable && isAlgorithmAcceptable,
                )
            )
        }
    }

    // Precise calibration needs a vehicle with a calibrated wheel angle and a calibrated
    // installation. Missing any one of the four shows the not-possible action, with the vehicle
    // type falling back to VEHICLE.
    private fun handleOnPreciseCalibrationClick() {
        withActiveDevicePowerSteerDual {
            val vehicleDetails = it.selectedVehicle.vehicleDetailsEntity
            val isWheelAngleCalibrated = vehicleDetails?.isWheelAngleCalibrated == true
            val asb = it.powerSteerProfile.asbInstallationEntity

            if (vehicleDetails == null || !isWheelAngleCalibrated || asb == null || !asb.isCalibrated) {
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowNotPossiblePreciseCalibration(
                        vehicleType = it.vehicleType ?: VehicleType.VEHICLE,
                    )
                }
            } else {
                // The dual-kit flag comes from the connection's steering controller, not from the
                // profile.
                val isDualKit = it.deviceDashboardConnection.steeringController is ConnectionElement.SteeringController.DualKit
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowPreciseCalibrationWarningInfo(
                        asbId = asb.id,
                        isDualKit = isDualKit,
                        vehicleSquareDetails = vehicleDetails.getCalibrationSquare(),
                        lengthUnit = vehicleDetails.lengthUnits,
                        vehicleType = vehicleDetails.type,
                    )
                }
            }
        }
    }

    // Does nothing when there is no installation. If the vehicle is already steer-calibrated, a
    // warning that precise calibration will be deleted comes first; otherwise it goes straight to
    // turn-angle calibration.
    private fun handleOnTurnAngleCalibrationClick() {
        withActiveDevicePowerSteerDual { device ->
            device.powerSteerProfile.asbInstallationEntity?.also { asb ->
                val calibrationInfo = device.selectedVehicle.vehicleDetailsEntity
                if (calibrationInfo != null &&
                    calibrationInfo.isSteerCalibrated
                ) {
                    sendSingleAction {
                        DevicesDashboardSingleAction.ShowAttentionPreciseCalibrationDeleteDialog(
                            asbId = asb.id,
                            vehicleType = device.vehicleType ?: VehicleType.VEHICLE,
                        )
                    }
                } else {
                    sendSingleAction {
                        DevicesDashboardSingleAction.NavigateToTurnAngleCalibration(asb.id)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used when reading the safety acceptance fails.
         */
        const val TAG = "DevicesDashboardViewModel"
    }
}
