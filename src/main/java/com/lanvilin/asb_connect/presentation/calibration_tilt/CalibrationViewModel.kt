/*
 * Runs a device tilt-calibration screen as an MVI view model, turning UI events into calls to the
 * connected ASB and into new CompensationState values. On creation it watches the ASB connection
 * and falls into an error state on any non-connected value. The TurnOnTilt event starts a chain:
 * ESP version check, then IMU type, then optionally a firmware check, and finally enabling tilt.
 * Step events send calibration steps to the ASB and collect heading values. On CALIBRATION_SUCCESS
 * the parameters are read back and saved to the vehicle profile. All failures go through
 * errorState, which cancels connection observation and logs an ERROR event, so the connection
 * watch stays off until Recalibrate.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationEvent
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationSingleAction
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CompensationState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.InternalHeadingState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.Step
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.StepProgress
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.copy
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.mapper.toCompensationParams
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * installationId is used in three places: to map the ASB parameters, to tag log events, and to
 * look up the installation shown at the end.
 */
class CalibrationViewModel(
    val installationId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getImuTypeUseCase: GetImuTypeUseCase,
    private val getCalibrationStateUseCase: GetCalibrationStateUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val setCalibrationStepUseCase: SetCalibrationStepUseCase,
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getCalibrationParametersFromAsbUseCase: GetCalibrationParametersFromAsbUseCase,
    private val setCalibrationsParamsToVehicleProfileUseCase: SetCalibrationsParamsToVehicleProfileUseCase,
    private val observeConnectionWithASB: ObserveConnectionWithASB,
    private val checkEspVersionUseCase: CheckEspVersionUseCase,
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val observeHeadingStateUseCase: ObserveHeadingStateUseCase,
) : BaseMviViewModel<CompensationState, CalibrationEvent, CalibrationSingleAction>(
    initialState = CompensationState.initialState
) {

    companion object {
        const val INITIAL_VALUE_HEADING_ANGLE = 0.0
        const val MIN_ANGLE_FOR_ROTATION = 90
    }

    /**
     * Collector of heading updates; observeHeading replaces it, and it is cancelled when step one
     * succeeds or when checkHeading runs.
     */
    private var headingJob: Job? = null
    /**
     * Collector of connection state; errorState cancels it and only observeASBState starts it
     * again.
     */
    private var tiltStateObserveJob: Job? = null
    /**
     * Holds the last heading value, written by the heading collector.
     */
    private val internalStateFlow = MutableStateFlow(InternalHeadingState())

    /**
     * Connection watching starts at construction, so a disconnect before any step is already
     * reported.
     */
    init {
        observeASBState()
    }

    /**
     * Reads the tilt state and writes ENABLED only when it is DISABLED. An ENABLED state is left
     * as is.
     */
    private fun turnOnTilt() {
        viewModelScope.launch {
            val tiltState = getTiltStateUseCase(Unit)
            if (tiltState.isSuccess) {
                if (tiltState.getOrThrow() == TiltState.DISABLED) {
                    setTiltState(TiltState.ENABLED)
                }
            }
            // Because of the guard, a failure that arrives while the step is already in ERROR
            // neither logs again nor sends CheckConnectionToAsb a second time.
            if (tiltState.exceptionOrNull() != null && isNotErrorStateAlready()) {
                setState { errorState() }
                sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
            }
        }
    }

    /**
     * A successful ESP version read ends the chain here by handing the version to the UI. A
     * failure continues with the IMU type check.
     */
    private fun checkEspModuleVersion() {
        viewModelScope.launch {
            val result = checkEspVersionUseCase(Unit)
            if (result.isSuccess) {
                val version = result.getOrThrow()
                sendSingleAction { CalibrationSingleAction.UpdateVersionsForCalibration(version) }
            }
            if (result.isFailure) {
                checkImuTypeOnAsb()
            }
        }
    }

    private fun checkImuTypeOnAsb() {
        viewModelScope.launch {
            val result = getImuTypeUseCase(Unit)
            if (result.isSuccess) {
                when (result.getOrThrow()) {
                    // INVALID and UNKNOWN IMU types stop calibration without touching tilt.
                    ImuType.INVALID, ImuType.UNKNOWN -> {
                        sendSingleAction { CalibrationSingleAction.CalibrationNotPossible }
                    }

                    // FB goes through the firmware check, which turns tilt on only if that check
                    // fails. Every other valid type turns tilt on directly.
                    ImuType.FB -> checkAllFirmwareVersions()

                    else -> turnOnTilt()
                }
            }
            if (result.exceptionOrNull() != null && isNotErrorStateAlready()) {
                setState { errorState() }
                sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
            }
        }
    }

    /**
     * Same shape as the ESP check: success hands versions to the UI, failure goes on to enabling
     * tilt.
     */
    private fun checkAllFirmwareVersions() {
        viewModelScope.launch {
            val result = updateFirmwareVersionUseCase(CheckFirmwareFlow.CALIBRATION_CHECK)
            if (result.isSuccess) {
                val version = result.getOrThrow()
                sendSingleAction { CalibrationSingleAction.UpdateVersionsForCalibration(version) }
            }
            if (result.isFailure) {
                turnOnTilt()
            }
        }
    }

    /**
     * Suspends in the caller's coroutine, so turnOnTilt finishes its own error check only after
     * this write returns.
     */
    private suspend fun setTiltState(tiltState: TiltState) {
        val result = turnOnOffCalibrationTiltUseCase(tiltState)

        if (result.exceptionOrNull() != null && isNotErrorStateAlready()) {
            setState { errorState() }
            sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
        }
    }

    private fun checkCalibrationStateOnASB() {
        viewModelScope.launch {
            val result = getCalibrationStateUseCase(Unit)
            if (result.isSuccess) {
                val tiltState = result.getOrThrow()
                // A failed step on the ASB moves to error but does not send CheckConnectionToAsb,
                // since the connection itself worked.
                if (tiltState == TiltCalibrationState.STEP_1_FAIL || tiltState == TiltCalibrationState.STEP_2_FAIL) {
                    setState { errorState() }
                }
                // Step one counts as done only while the UI shows First(IN_PROGRESS), compared
                // with ==. For example, STEP_1_SUCCESS read while the state is First(START)
                // changes nothing.
                if (tiltState == TiltCalibrationState.STEP_1_SUCCESS && currentState.currentStep == Step.First(
                        StepProgress.IN_PROGRESS
                    )
                ) {
                    (currentState as? CompensationState.Compensation?)?.let {
                        internalStateFlow.update { state ->
                            state.copy(state.lastHeadingValue)
                        }
                        setState { it.copy(currentStep = Step.First(StepProgress.SUCCESS)) }
                        // Heading collection stops once step one is marked successful. Step two's
                        // START begins it again.
                        headingJob?.cancel()
                    }
                }
                // Only a Compensation state moves to Third(SUCCESS) and triggers the parameter
                // read. A Success state is left alone.
                if (tiltState == TiltCalibrationState.CALIBRATION_SUCCESS) {
                    (currentState as? CompensationState.Compensation?)?.let {
                        setState {
                            it.copy(currentStep = Step.Third(StepProgress.SUCCESS))
                        }
                        getCalibrationParameters()
                    }
                }
            }
            if (result.exceptionOrNull() != null && isNotErrorStateAlready()) {
                setState { errorState() }
                sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
            }
        }
    }

    /**
     * Failure here calls errorState without the isNotErrorStateAlready guard and without sending
     * CheckConnectionToAsb.
     */
    internal fun setCalibrationStep(calibrationStep: CalibrationStep) {
        viewModelScope.launch {
            val result = setCalibrationStepUseCase(calibrationStep)
            if (result.isFailure) {
                setState { errorState() }
            }
        }
    }

    /**
     * Reads the parameters from the ASB, maps them with installationId and saves them in a
     * separate coroutine. A failure at either stage ends in errorState.
     */
    private fun getCalibrationParameters() {
        viewModelScope.launch {
            val result = getCalibrationParametersFromAsbUseCase(Unit)
            if (result.isSuccess) {
                val calibrationParams =
                    result.getOrThrow().toCompensationParams(installationId = installationId)
                setCalibrationParamsToVehicleProfile(calibrationParams)
            }
            if (result.isFailure) {
                setState { errorState() }
            }
        }
    }

    private fun setCalibrationParamsToVehicleProfile(compensationParams: CompensationParamsEntity) {
        viewModelScope.launch {
            val result = setCalibrationsParamsToVehicleProfileUseCase(compensationParams)
            if (result.isFailure) {
                setState { errorState() }
            }
        }
    }

    override fun handleEvent(event: CalibrationEvent) {
        when (event) {
            is CalibrationEvent.CloseCalibration -> {
                // SkipCalibration is sent before the STOP command is issued. setCalibrationStep
                // launches its own coroutine, so the outer launch only wraps that call.
                sendSingleAction { CalibrationSingleAction.SkipCalibration }
                viewModelScope.launch { setCalibrationStep(CalibrationStep.STOP) }
            }

            is CalibrationEvent.OnCompleteCalibrationClick -> getNextStep()
            is CalibrationEvent.Recalibrate -> {
                // Recalibrate resets to First(IDLE) and restarts connection watching, which any
                // earlier errorState had cancelled.
                setState {
                    CompensationState.Compensation(
                        Step.First(StepProgress.IDLE)
                    )
                }
                observeASBState()
            }

            is CalibrationEvent.CheckRecentStateOnASB -> checkCalibrationStateOnASB()
            is CalibrationEvent.StopCalibration -> setCalibrationStep(CalibrationStep.STOP)
            is CalibrationEvent.TurnOnTilt -> checkEspModuleVersion()
            is CalibrationEvent.NextProgressStep -> {
                // A null nextStep ends the flow: the installation is loaded and a Success state is
                // shown.
                event.nextStep?.let { step ->
                    currentState.let {
                        if (it is CompensationState.Compensation) {
                            // Passes the state before it is updated, so the step being left
                            // decides the command. For example, current First(START) to next
                            // First(IN_PROGRESS) sends STEP_1.
                            setCalibrationStepToAsb(currentState)
                            // Heading collection restarts whenever the new step is the START of
                            // step one or step two.
                            if (step == Step.First(StepProgress.START) || step == Step.Second(
                                    StepProgress.START
                                )
                            ) {
                                observeHeading()
                            }
                            // Second(SUCCESS) is handled by checkHeading, which sets the state
                            // itself. return@let skips the generic setState below.
                            if (step == Step.Second(StepProgress.SUCCESS)) {
                                checkHeading()
                                return@let
                            }
                            setState { it.copy(currentStep = step) }
                        }
                    }
                } ?: run {
                    getAsbInstallation()
                }
            }
        }
    }

    /**
     * Advances with next() on the current step. When there is no next step, or the state has no
     * step, Calibrated is sent instead. Only Compensation states are updated.
     */
    private fun getNextStep() {
        val currentStep = currentState.currentStep?.next()
        if (currentStep != null) {
            (currentState as? CompensationState.Compensation)?.let {
                setState { it.copy(currentStep = currentStep) }
            }
        } else {
            sendSingleAction { CalibrationSingleAction.Calibrated }
        }
    }

    /**
     * Only First(START) and Third(START) map to ASB commands, STEP_1 and STEP_2. Other steps send
     * nothing.
     */
    private fun setCalibrationStepToAsb(state: CompensationState) {
        viewModelScope.launch {
            if (state.currentStep == Step.First(StepProgress.START)) {
                setCalibrationStep(CalibrationStep.STEP_1)
            }
            if (state.currentStep == Step.Third(StepProgress.START)) {
                setCalibrationStep(CalibrationStep.STEP_2)
            }
        }
    }

    /**
     * This is called inside setState, so each transition to error also stops connection
     * observation and logs an ERROR calibration event. Observation starts again when the user
     * recalibrates.
     */
    private fun errorState(): CompensationState {
        tiltStateObserveJob?.cancel()
        logWheelAngleCalibrationInfo(
            calibrationStatus = CalibrationResult.ERROR
        )
        // Keeps the current step number and marks it ERROR. For example, Second(IN_PROGRESS)
        // becomes Compensation(Second(ERROR)). A state with no step becomes Success with
        // Third(ERROR).
        return when (currentState.currentStep) {
            is Step.First -> CompensationState.Compensation(Step.First(StepProgress.ERROR))
            is Step.Second -> CompensationState.Compensation(Step.Second(StepProgress.ERROR))
            is Step.Third -> CompensationState.Compensation(Step.Third(StepProgress.ERROR))
            null -> CompensationState.Success(currentStep = Step.Third(StepProgress.ERROR))
        }
    }

    private fun isNotErrorStateAlready(): Boolean {
        // A state with no step counts as not being in error, so errors can still be raised from
        // it.
        return currentState.currentStep?.stepProgress != StepProgress.ERROR
    }

    private fun getAsbInstallation() {
        viewModelScope.launch {
            val result = getAsbInstallationUseCase(installationId)
            // A failed lookup still leads to Success, with a null installation.
            val asbInstallation = result.getOrNull()
            setState { CompensationState.Success(null, asbInstallation) }
        }
    }

    private fun observeASBState() {
        // Cancelling first keeps a single connection collector even when Recalibrate calls this
        // again.
        tiltStateObserveJob?.cancel()
        tiltStateObserveJob = observeConnectionWithASB.observe()
            .onEach { connectionState ->
                when (connectionState.getOrNull()) {
                    // Connected, connecting and reconnecting are all tolerated. Any other value,
                    // including a failed result whose getOrNull is null, triggers error once.
                    ConnectionStateEntity.CONNECTED,
                    ConnectionStateEntity.CONNECTING,
                    ConnectionStateEntity.RECONNECTING -> {
                    }

                    else -> {
                        if (isNotErrorStateAlready()) {
                            setState { errorState() }
                            sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
        // The collector is launched on observe() before the use case itself is invoked.
        observeConnectionWithASB(Unit)
    }

    private fun observeHeading() {
        headingJob?.cancel()
        headingJob = observeHeadingStateUseCase.observe()
            .onEach { result ->
                if (result.isSuccess) {
                    // Failed heading results are skipped, so the last good value is kept.
                    internalStateFlow.update { it.copy(lastHeadingValue = result.getOrDefault(0.0)) }
                }
            }
            .launchIn(viewModelScope)
        observeHeadingStateUseCase(Unit)
    }

    /**
     * Acts only in a Compensation state: it stops heading collection, sets Second(SUCCESS) and
     * logs a SUCCESS calibration event.
     */
    private fun checkHeading() {
        (currentState as? CompensationState.Compensation?)?.let {
            headingJob?.cancel()
            setState { CompensationState.Compensation(Step.Second(StepProgress.SUCCESS)) }
            logWheelAngleCalibrationInfo(
                calibrationStatus = CalibrationResult.SUCCESS
            )
        }
    }

    /**
     * Builds a TILT_CALIBRATION log event for this installation with the fixed profile name and
     * the given result, then sends it to the dynamic logger.
     */
    private fun logWheelAngleCalibrationInfo(calibrationStatus: CalibrationResult) {
        val profileInfo = MachineryLogInfo.ASBProfileLogInfo(
            id = installationId,
            name = "ASBInstallation"
        )
        val event = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = CalibrationTypeEvent.TILT_CALIBRATION,
            machineryLogInfo = profileInfo,
            result = calibrationStatus
        )
        dynamicLogger.logDynamicEvent(event)
    }

}
