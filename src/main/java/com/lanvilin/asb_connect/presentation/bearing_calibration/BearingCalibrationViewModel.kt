/*
 * Runs a heading calibration screen. handleEvent turns UI events into coroutines in
 * viewModelScope, which call use cases and then either replace the immutable state through
 * setState or emit one-shot actions through sendSingleAction. A run sends START, waits five
 * seconds, then polls the device status every three seconds until the device reports IDLE or
 * FAILED. IDLE leads to reading the calibration parameters from the device and saving them to the
 * vehicle profile, which ends in Success or Failed. Vehicle details stored by loadInfo are read
 * later by logBearingCalibrationInfo, so that each logged result names the vehicle.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingState.ProgressState
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.lanvilin.domain.mapper.toCompensationParams
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class BearingCalibrationViewModel (
    val installationId: Int,
    val dynamicLogger: DynamicLogger,
    val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    val getVehicleDetailsUseCase: GetVehicleDetailsEntityUseCase,
    val getBearingCalibrationStatusUseCase: GetBearingCalibrationStatusUseCase,
    val setBearingCalibrationCommandUseCase: SetBearingCalibrationCommandUseCase,
    val getCalibrationParametersFromAsbUseCase: GetCalibrationParametersFromAsbUseCase,
    val setBearingCalibrationParamsToVehicleProfileUseCase: SetBearingCalibrationParamsToVehicleProfileUseCase
): BaseMviViewModel<BearingState, BearingCalibrationEvent, BearingCalibrationSingleAction>(
    BearingState(BearingState.ProgressState.Idle)
) {
    /**
     * Built by mapping state on each access. A collector therefore gets a value on every state
     * emission, including ones where only installation or vehicle changed.
     */
    val progressStateFlow: Flow<ProgressState>
        get() = state.map { it.progressState }

    override fun handleEvent(event: BearingCalibrationEvent) {
        when (event) {
            is BearingCalibrationEvent.LoadInfo -> loadInfo()
            is BearingCalibrationEvent.Proceed -> when(currentState.progressState) {
                is ProgressState.Success -> {
                    sendSingleAction { BearingCalibrationSingleAction.FinishCalibration }
                    logBearingCalibrationInfo(CalibrationResult.SUCCESS)
                }
                else -> startCalibration()
            }

            is BearingCalibrationEvent.ObtainAndSaveParams -> obtainAndSaveCalibration()
            is BearingCalibrationEvent.SetIdleState -> setState {
                it.copy(progressState = ProgressState.Idle)
            }
            is BearingCalibrationEvent.StopCalibrationProcess -> stopCalibration()
            is BearingCalibrationEvent.ShowTips -> sendSingleAction { BearingCalibrationSingleAction.ShowTipsDialog }
        }
    }

    private fun startCalibration() {
        viewModelScope.launch {
            // InProgress is set before START is sent, so the UI shows progress while the command
            // is pending. A failed START replaces it with Failed.
            setState { it.copy(progressState = ProgressState.InProgress) }
            val result = setBearingCalibrationCommandUseCase.invoke(HeadingCalibrationCommandEntity.START)
            if (result.isSuccess) {
                // The first status check waits 5 seconds, longer than the 3 seconds used between
                // later polls.
                delay(STATE_CHECK_DELAY_SECOND_FIRST_TIME.seconds)
                // The polling function launches its own coroutine, so this coroutine finishes
                // right after polling is scheduled.
                checkCalibrationStateWhileNotFinished()
            }
            // A Result is either success or failure, so exactly one of these two branches runs.
            if (result.isFailure) {
                setState { it.copy(progressState = ProgressState.Failed(HeadingCalibrationErrorEntity.OTHER, true)) }
            }
        }
    }

    private fun loadInfo() {
        viewModelScope.launch {
            // The vehicle is fetched only after the installation loads, because its id comes from
            // the installation. Either failure shows the throwable's message, or an empty string
            // when it has none.
            getAsbInstallationUseCase.invoke(installationId)
                .onSuccess { asbInstallation ->
                    setState { it.copy(installation = asbInstallation) }
                    getVehicleDetailsUseCase.invoke(asbInstallation.vehicleId)
                        .onSuccess { vehicleDetails ->
                            setState { it.copy(vehicle = vehicleDetails) }
                        }.onFailure { throwable ->
                            sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(throwable.message ?: "") }
                        }
                }.onFailure { throwable ->
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(throwable.message ?: "") }
                }
        }
    }

    private fun obtainAndSaveCalibration() {
        viewModelScope.launch {
            getCalibrationParametersFromAsbUseCase.invoke(Unit)
                .onSuccess {
                    // Parameters read from the device are combined with installationId into
                    // compensation params before they are saved.
                    val result = setBearingCalibrationParamsToVehicleProfileUseCase.invoke(it.toCompensationParams(installationId))
                    // Only a successful save moves the screen to Success. A failed save moves it
                    // to Failed.
                    if(result.isSuccess) {
                        setState { state -> state.copy(progressState = ProgressState.Success) }
                    }
                    if (result.isFailure) {
                        Log.w(this@BearingCalibrationViewModel.javaClass.name, result.exceptionOrNull()?.message, result.exceptionOrNull())
                        // The error is logged before the state changes, using whatever vehicle is
                        // in the current state.
                        logBearingCalibrationInfo(CalibrationResult.ERROR)
                        setState { state -> state.copy(progressState = ProgressState.Failed(HeadingCalibrationErrorEntity.OTHER, true)) }
                    }
                }
                .onFailure {
                    // A failed read only shows a message. The progress state is left as it was,
                    // for example InProgress when this call came from polling.
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(it.message ?: "") }
                }
        }
    }

    /**
     * Polls by recursion rather than a loop. Each IN_PROGRESS reply waits 3 seconds and calls this
     * method again, which launches a fresh coroutine. No poll count is kept, so polling ends only
     * on IDLE, FAILED or a failed status read.
     */
    private fun checkCalibrationStateWhileNotFinished() {
        viewModelScope.launch {
            getBearingCalibrationStatusUseCase.invoke(Unit)
                .onSuccess {
                    when (it.state) {
                        // IDLE is handled as the run having finished, so the parameters are read
                        // and saved.
                        HeadingCalibrationStateEntity.IDLE -> {
                            obtainAndSaveCalibration()
                        }

                        HeadingCalibrationStateEntity.IN_PROGRESS -> {
                            delay(STATE_CHECK_DELAY_SECOND.seconds)
                            checkCalibrationStateWhileNotFinished()
                        }

                        HeadingCalibrationStateEntity.FAILED -> {
                            logBearingCalibrationInfo(CalibrationResult.ERROR)
                            // Failed takes the error reported by the device, and the constructor's
                            // default for its other argument.
                            setState { state -> state.copy(progressState = ProgressState.Failed(headingCalibrationError = it.error)) }
                        }
                    }
                }
                .onFailure {
                    Log.w(this@BearingCalibrationViewModel.javaClass.name, it.message, it)
                    logBearingCalibrationInfo(CalibrationResult.ERROR)
                    // A failed status read cancels the run on the device. stopCalibration then
                    // emits its own action, exit or a could-not-disengage message, in addition to
                    // the message sent below.
                    stopCalibration()
                    sendSingleAction {
                        BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage(R.string.heading_calibration_error_stop_disengaged_powersteer)
                    }
                }

        }

    }

    /**
     * Sends CANCEL. On success the user leaves the flow through ExitCalibrationFlow. On failure
     * the user stays here with a message, and the progress state is not changed either way.
     */
    private fun stopCalibration() {
        viewModelScope.launch {
            val result = setBearingCalibrationCommandUseCase.invoke(HeadingCalibrationCommandEntity.CANCEL)
            if (result.isFailure) {
                sendSingleAction {
                    BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage(R.string.heading_calibration_error_couldnt_disengaged_powersteer)
                }
            }
            if (result.isSuccess) {
                sendSingleAction { BearingCalibrationSingleAction.ExitCalibrationFlow }
            }
        }
    }

    private fun logBearingCalibrationInfo(calibrationStatus: CalibrationResult) {
        // When no vehicle is in state, because loadInfo has not finished or failed, the log uses
        // id 0 and an empty name.
        val vehicleID = currentState.vehicle?.id ?: 0
        val vehicleName = currentState.vehicle?.name ?: ""
        val vehicleType = currentState.vehicle?.type.toString()
        val calibrationType = CalibrationTypeEvent.HEADING_CALIBRATION
        val logData = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = calibrationType,
            machineryLogInfo = vehicleID.let {
                MachineryLogInfo.VehicleLogInfo(
                    id = vehicleID,
                    name = vehicleName,
                    vehicleType = vehicleType)
            },
            result = calibrationStatus
        )
        // Logging runs synchronously on the caller's thread and does not touch state.
        dynamicLogger.logDynamicEvent(logData)
    }

    companion object {
        /**
         * Both delays are whole seconds, turned into Durations with .seconds where used: 5 before
         * the first status check and 3 between later checks.
         */
        private const val STATE_CHECK_DELAY_SECOND = 3
        private const val STATE_CHECK_DELAY_SECOND_FIRST_TIME = 5
    }
}
