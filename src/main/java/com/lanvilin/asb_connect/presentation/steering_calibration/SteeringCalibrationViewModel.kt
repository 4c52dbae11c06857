/*
 * Drives a steering calibration screen: UI events enter handleEvent, which loads installation and
 * vehicle data, starts or stops a calibration run, or resets progress. Starting a run launches two
 * collectors, one on the calibration status stream that routes each status through
 * obtainCalibrationStatus and one on position events that publishes speed in the user's units. A
 * SUCCESS status reads two coefficients and writes them into the vehicle details, which only works
 * once loadInfo has put a vehicle into state. observeJob and poistionJob are the shared handles
 * that the success, error and stop paths cancel.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringState.ProgressState
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

class SteeringCalibrationViewModel(
    val installationId: Int,
    val speedConverter: SpeedConverter,
    val dynamicLogger: DynamicLogger,
    val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    val getVehicleDetailsUseCase: GetVehicleDetailsEntityUseCase,
    val startAutomotivePreciseCalibrationFlowUseCase: StartAutomotivePreciseCalibrationFlowUseCase,
    val getSteerAsymmetricScaleCoeffUseCase: GetSteerAsymmetricScaleCoeffUseCase,
    val getWheelAngleCalibrationParamUseCase: GetWheelAngleCalibrationParamUseCase,
    val stopPresiceCalibrationUseCase: StopPresiceCalibrationUseCase,
    val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    val observePositionEventUseCase: ObservePositionEventUseCase,
) : BaseMviViewModel<SteeringState, SteeringCalibrationEvent, SteeringCalibrationSingleAction>(
    SteeringState(
        progressState = ProgressState.Idle,
    ),
) {

    /**
     * Collector of the calibration status stream; whether it is still active decides if
     * stopCalibration and setConnectionErrorAndStopCalibration ask the device to stop.
     */
    private var observeJob: Job? = null
    /**
     * Speed collector; it is cancelled on restart, on success and on the SDK-error overload of
     * setError, but the resource-id overload leaves it running.
     */
    private var poistionJob: Job? = null

    /**
     * Proceed does two jobs: after a Success it finishes the flow, and in any other progress state
     * (Idle, InProgress, Failed) it starts a fresh run.
     */
    override fun handleEvent(event: SteeringCalibrationEvent) {
        when (event) {
            is SteeringCalibrationEvent.LoadInfo -> loadInfo()

            is SteeringCalibrationEvent.Proceed -> if (currentState.progressState is ProgressState.Success) {
                sendSingleAction { SteeringCalibrationSingleAction.FinishCalibration }
            } else {
                startCalibration()
            }

            is SteeringCalibrationEvent.SetIdleState -> setState {
                copy(
                    progressState = ProgressState.Idle,
                    rightTurns = 0,
                    leftTurns = 0,
                )
            }

            is SteeringCalibrationEvent.StopCalibrationProcess -> stopCalibration()
            is SteeringCalibrationEvent.OnTipsClicked -> sendSingleAction {
                SteeringCalibrationSingleAction.ShowTipsDialog
            }
        }
    }

    /**
     * Turn counters are reset to zero before any status arrives, and each collector is attached
     * before its use case is invoked.
     */
    private fun startCalibration() {
        viewModelScope.launch {
            setState {
                copy(
                    progressState = ProgressState.InProgress,
                    rightTurns = 0,
                    leftTurns = 0,
                )
            }

            // Cancelling the previous collector first keeps a repeated Proceed from leaving two
            // collectors that would both write turns and progress into state.
            observeJob?.cancel()
            observeJob = startAutomotivePreciseCalibrationFlowUseCase
                .observe()
                .onEach { result ->
                    if (result.isSuccess) obtainCalibrationStatus(result.getOrThrow())
                    if (result.isFailure) setConnectionErrorAndStopCalibration()
                }
                .launchIn(viewModelScope)

            startAutomotivePreciseCalibrationFlowUseCase(Unit)
            poistionJob?.cancel()
            poistionJob = observePositionEventUseCase
                .observe()
                .onEach { result ->
                    val speed = result.getOrNull()?.speed ?: return@onEach
                    // Building the BigDecimal from the printed decimal text rounds what is shown
                    // rather than the binary double: 1.005 becomes 1.01 here, whereas
                    // BigDecimal(1.005) would round down to 1.0.
                    val round = BigDecimal(speed.toString())
                        .setScale(2, RoundingMode.HALF_UP)
                        .toDouble()
                    val speedKmH = round
                    // The rounded value is treated as km/h and converted before it reaches state.
                    val speedInUserSystem = speedConverter.fromKmPerHourToUserSystem(speedKmH)
                    setState { copy(speed = speedInUserSystem) }
                }
                .launchIn(viewModelScope)
            observePositionEventUseCase(Unit)
        }
    }

    /**
     * The installation must load first because the vehicle lookup needs its vehicleId. The
     * installation stays in state even if the vehicle lookup fails, while the speed unit name and
     * units are stored only together with a successfully loaded vehicle.
     */
    private fun loadInfo() {
        viewModelScope.launch {
            val speedUnitName = speedConverter.getSpeedUnitName()
            val speedUnits = speedConverter.getSystemSpeedUnits()

            val asbInstallationResult = getAsbInstallationUseCase(installationId)
            if (asbInstallationResult.isFailure) {
                // This overload cancels only observeJob and also logs an ERROR calibration event,
                // even though no calibration has run yet.
                setError(R.string.error_couldnt_read_vehicle_data)
                return@launch
            }

            val asbInstallation = asbInstallationResult.getOrThrow()
            setState { copy(installation = asbInstallation) }

            val vehicleResult = getVehicleDetailsUseCase(asbInstallation.vehicleId)

            if (vehicleResult.isSuccess) {
                val vehicle = vehicleResult.getOrThrow()
                setState {
                    copy(
                        vehicle = vehicle,
                        speedUnitsName = speedUnitName,
                        speedUnit = speedUnits,
                    )
                }
            } else {
                setError(R.string.error_couldnt_read_vehicle_data)
            }
        }
    }

    /**
     * The final turn counts and the step action are published at once. The coroutine then reads
     * the asymmetric coefficient, then the wheel angle parameter, and saves both into a copy of
     * the current vehicle. Any failure ends the chain in a Failed state, and success is set and
     * logged only after the save succeeds.
     */
    private fun obtainAndSaveCalibration(status: SteeringCalibrationStatus) {

        sendSingleAction { SteeringCalibrationSingleAction.ShowSuccessStepCalibration }
        setState {
            copy(
                rightTurns = status.rightTurns,
                leftTurns = status.leftTurns,
            )
        }
        viewModelScope.launch {
            val assymetricCoeffResult = getSteerAsymmetricScaleCoeffUseCase(Unit)

            if (assymetricCoeffResult.isFailure) {
                setError(R.string.error_couldnt_get_parameter)
                return@launch
            }

            val assymetricCoeff = assymetricCoeffResult.getOrThrow()

            val wheelResult = getWheelAngleCalibrationParamUseCase(Unit)

            if (wheelResult.isFailure) {
                setError(R.string.error_couldnt_get_parameter)
                return@launch
            }

            val newWheelAngleCoeff = wheelResult.getOrThrow()

            // The vehicle comes from state filled by loadInfo; if it is absent, nothing can be
            // saved, so run reports a read error and leaves the coroutine through the labelled
            // return.
            val newVehicle = currentState.vehicle
                ?.copy(
                    angleCoefficient = newWheelAngleCoeff.angleCoefficient,
                    assymetricCoef = assymetricCoeff.toDouble(),
                )
                ?: run {
                    setError(R.string.error_couldnt_read_vehicle_data)
                    return@launch
                }

            val saveResult = upsertVehicleDetailsUseCase(newVehicle)

            if (saveResult.isFailure) {
                setError(R.string.error_couldnt_read_vehicle_data)
                return@launch
            }

            setSuccess()
            logSteeringCalibrationInfoInfo(CalibrationResult.SUCCESS)
        }
    }

    /**
     * DISABLED is handled like a lost connection, IN_PROGRESS updates the counters, FAILED maps
     * the SDK error, SUCCESS saves the result, and AUTO_PROGRESS leaves state unchanged.
     */
    internal fun obtainCalibrationStatus(status: SteeringCalibrationStatus) = when (status.state) {
        SteeringCalibrationState.DISABLED -> setConnectionErrorAndStopCalibration()
        SteeringCalibrationState.IN_PROGRESS -> setTurns(status.leftTurns, status.rightTurns)
        SteeringCalibrationState.FAILED -> setError(status.error)
        SteeringCalibrationState.SUCCESS -> obtainAndSaveCalibration(status)
        SteeringCalibrationState.AUTO_PROGRESS -> Unit
    }

    /**
     * Both collectors are cancelled before Success is set, so no later emission can overwrite it,
     * and FinishCalibration is sent straight away rather than waiting for Proceed.
     */
    private fun setSuccess() {
        observeJob?.cancel()
        poistionJob?.cancel()
        setState { copy(progressState = ProgressState.Success) }
        sendSingleAction { SteeringCalibrationSingleAction.FinishCalibration }
    }

    /**
     * Used for errors reported by the SDK; both collectors stop, the message comes from the error
     * itself, and the counters are zeroed.
     */
    private fun setError(error: SteeringCalibrationError) {
        poistionJob?.cancel()
        observeJob?.cancel()
        setState {
            copy(
                progressState = ProgressState.Failed(
                    SteeringPreciseCalibrationError(error.getErrorMsg()),
                ),
                rightTurns = 0,
                leftTurns = 0,
            )
        }
        logSteeringCalibrationInfoInfo(CalibrationResult.ERROR)
    }

    /**
     * Used for failures to read or save data, with a string resource as the message; it stops only
     * the status collector.
     */
    private fun setError(errorRes: Int) {
        observeJob?.cancel()
        setState {
            copy(
                progressState = ProgressState.Failed(
                    SteeringPreciseCalibrationError(errorRes),
                ),
                rightTurns = 0,
                leftTurns = 0,
            )
        }
        logSteeringCalibrationInfoInfo(CalibrationResult.ERROR)
    }

    /**
     * The step action fires only when either count differs from state. For example, going from 1
     * left/0 right to 1/1 sends it, while a repeated 1/1 does not, although progress is still
     * rewritten to InProgress.
     */
    private fun setTurns(leftTurns: Int, rightTurns: Int) {

        if (currentState.leftTurns != leftTurns || currentState.rightTurns != rightTurns) {
            sendSingleAction { SteeringCalibrationSingleAction.ShowSuccessStepCalibration }
        }

        setState {
            copy(
                progressState = ProgressState.InProgress,
                rightTurns = rightTurns,
                leftTurns = leftTurns,
            )
        }
    }

    /**
     * The device is asked to stop only while the status collector is active. A failed stop shows a
     * message, but ExitCalibrationFlow is sent in every case.
     */
    private fun stopCalibration() {
        viewModelScope.launch {
            if (observeJob?.isActive == true) {
                val result = stopPresiceCalibrationUseCase(Unit)

                if (result.isFailure) {
                    sendSingleAction {
                        SteeringCalibrationSingleAction.ShowErrorMessage(
                            R.string.accuracy_calibration_error_couldnt_stop_calibration,
                        )
                    }
                }
            }
            sendSingleAction { SteeringCalibrationSingleAction.ExitCalibrationFlow }
        }
    }

    /**
     * This runs in its own viewModelScope coroutine rather than inside the collector, so
     * cancelling observeJob at the end does not cancel it before the Failed(null) state is set.
     * The dialog variant depends on whether the stop call succeeded.
     */
    internal fun setConnectionErrorAndStopCalibration() {
        viewModelScope.launch {
            if (observeJob?.isActive == true) {
                val result = stopPresiceCalibrationUseCase(Unit)

                if (result.isSuccess) {
                    sendSingleAction { SteeringCalibrationSingleAction.ShowErrorConnectionDialog }
                } else {
                    sendSingleAction { SteeringCalibrationSingleAction.ShowErrorConnectionDialogAbortManual }
                }
                observeJob?.cancel()
            }
            setState {
                copy(
                    progressState = ProgressState.Failed(null),
                    rightTurns = 0,
                    leftTurns = 0,
                )
            }
        }
    }

    /**
     * A missing vehicle is logged with the fallback id and name, and its type becomes the text
     * "null" because toString is called on a null type.
     */
    private fun logSteeringCalibrationInfoInfo(calibrationStatus: CalibrationResult) {
        val vehicle = this.currentState.vehicle
        val vehicleId = vehicle?.id ?: 0
        val vehicleName = vehicle?.name ?: ""
        val vehicleType = vehicle?.type.toString()
        val calibrationType = CalibrationTypeEvent.STEERING_CALIBRATION
        val logDynamicEventData = DynamicLoggerData.LogCalibrationEvent(calibrationType, MachineryLogInfo.VehicleLogInfo(vehicleId, vehicleName, vehicleType), calibrationStatus)

        dynamicLogger.logDynamicEvent(logDynamicEventData)
    }
}
