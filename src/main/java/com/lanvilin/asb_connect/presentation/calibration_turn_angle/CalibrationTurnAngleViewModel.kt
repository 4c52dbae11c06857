/*
 * Runs a step-by-step wheel-angle calibration for the vehicle behind one ASB installation, as an
 * MVI view model. UI events enter through handleEvent, and each action launches a coroutine in
 * viewModelScope. Results change shared state only through reduceState, or reach the UI as
 * one-shot actions through sendSingleAction. LoadProfiles loads the installation and then its
 * vehicle details, starts watching the ASB connection and checks the ESP firmware version. GoNext
 * walks progressState along its nextProgressState chain, reading the left and right angles from
 * the ASB at their steps, then computing a coefficient and finally saving the vehicle. Failures
 * replace progressState with an Error built from the step that was current at that moment.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.common.extention.flatMap
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.wheel.WheelAngleSide
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The screen starts in Idle with VehicleType.VEHICLE, and installationId is the single input used
 * both for loading and for the dialogs shown later.
 */
class CalibrationTurnAngleViewModel(
    val installationId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getWheelAngleUseCase: GetWheelAngleUseCase,
    private val calculateAndSendWheelAngleUseCase: CalculateAndSendWheelAngleUseCase,
    private val observeConnectionWithASB: ObserveConnectionWithASB,
    private val checkEspVersionWheelAngleCalibrationUseCase: CheckEspVersionWheelAngleCalibrationUseCase,
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase,
) : BaseMviReduceViewModel<CalibrationTurnAngleState, CalibrationTurnAngleEvent,
        CalibrationTurnAngleSingleAction, CalibrationTurnAngleReduceEvent>(
    CalibrationTurnAngleState(
        progressState = CalibrationTurnAngleState.ProgressState.Idle(VehicleType.VEHICLE)
    )
) {
    /**
     * Holds the connection collector, so a repeated LoadProfiles cancels the old collector instead
     * of collecting twice, and so the collector can stop itself after the first lost connection.
     */
    private var connectionStateObserveJob: Job? = null

    override fun handleEvent(event: CalibrationTurnAngleEvent) {
        when (event) {
            CalibrationTurnAngleEvent.OnShowTipsClick -> {
                sendSingleAction { CalibrationTurnAngleSingleAction.ShowTips }
            }

            is CalibrationTurnAngleEvent.GoNext -> {
                // From an Error, GoNext switches to that Error's nextProgressState, and does
                // nothing if it is null. In the two angle steps, GoNext reads the ASB instead of
                // advancing, so moveNext runs only after a reading succeeds. Any other step
                // advances directly.
                when (val progressState = currentState.progressState) {
                    is CalibrationTurnAngleState.ProgressState.Error ->
                        progressState.nextProgressState?.run(::setRetryState)

                    is CalibrationTurnAngleState.ProgressState.LeftAngle ->
                        getAngleFromAsb()

                    is CalibrationTurnAngleState.ProgressState.RightAngle ->
                        getAngleFromAsb()

                    else -> moveNext()
                }
            }

            is CalibrationTurnAngleEvent.LoadProfiles -> {
                // These three calls each launch their own coroutine, so they finish in no fixed
                // order, and any of them may set an Error state.
                loadProfiles()
                observeConnectionState()
                checkVersionForCalibration()
            }
        }
    }

    private fun loadProfiles() {
        viewModelScope.launch {
            // Through flatMap, the vehicle details are fetched only if the installation loaded,
            // and the single onFailure below handles a failure from either call.
            getAsbInstallationUseCase(installationId)
                .onSuccess {
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateAsbInstallationEntity(
                            asbInstallationEntity = it
                        )
                    )
                }
                .flatMap { getVehicleDetailsEntityUseCase(it.vehicleId) }
                .onSuccess {
                    // minTurnRadius is recomputed from the loaded details before they are stored,
                    // so state and the later save carry the derived value.
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateVehicleDetailsEntity(
                            vehicleDetailsEntity = it.copy(minTurnRadius = it.calculateMinimalTurnRadius())
                        )
                    )

                    // Only a stored averageWheelAngle of exactly 0.0 triggers ShowAngleDialog; a
                    // value such as 0.001 does not. Loading still counts as successful either way.
                    if (it.averageWheelAngle == 0.0) sendSingleAction {
                        CalibrationTurnAngleSingleAction.ShowAngleDialog(installationId = installationId)
                    }
                }
                .onFailure {
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            CalibrationTurnAngleState.ProgressState.Error(
                                currentState.progressState,
                                currentState.vehicleType,
                            )
                        )
                    )
                }
        }
    }

    private fun getAngleFromAsb() {
        viewModelScope.launch {
            // The step is checked once when the coroutine starts, and the result is applied to
            // whatever state exists when the use case returns.
            when (currentState.progressState) {
                is CalibrationTurnAngleState.ProgressState.LeftAngle -> getWheelAngleUseCase(
                    WheelAngleSide.LEFT_SIDE
                ).onSuccess {
                    val angle = it.toDouble()
                    // A left reading is accepted only if its magnitude is strictly above the
                    // threshold. For example, -62.3 passes (abs 62.3), while 50.0 and -48.0 are
                    // rejected. The right reading below has no such check.
                    if (abs(angle) > MIN_ABSOLUTE_ELECTRIC_POWER_WHEEL_ANGLE) {
                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateLeftAngle(
                                leftAngle = angle
                            )
                        )
                        // Advances along nextProgressState, or saves the vehicle if this step has
                        // no successor.
                        moveNext()
                    } else {
                        // A rejected reading gets the same handling as a failed read: an error
                        // action, an Error state, and an ERROR log entry.
                        sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                CalibrationTurnAngleState.ProgressState.Error(
                                    currentState.progressState,
                                    currentState.vehicleType,
                                )
                            )
                        )
                        logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                    }
                }.onFailure {
                    sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            CalibrationTurnAngleState.ProgressState.Error(
                                currentState.progressState,
                                currentState.vehicleType,
                            )
                        )
                    )
                    logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                }

                is CalibrationTurnAngleState.ProgressState.RightAngle -> getWheelAngleUseCase(
                    WheelAngleSide.RIGHT_SIDE
                ).onSuccess {
                    // The right angle is stored as it arrives, and the coefficient step follows
                    // right away.
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateRightAngle(
                            rightAngle = it.toDouble()
                        )
                    )
                    calculateAndSetCoefficient()
                }.onFailure {
                    sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            CalibrationTurnAngleState.ProgressState.Error(
                                currentState.progressState,
                                currentState.vehicleType,
                            )
                        )
                    )
                    logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                }

                else -> Unit
            }
        }
    }

    private fun calculateAndSetCoefficient() {
        viewModelScope.launch {
            // The use case receives the vehicle's averageWheelAngle from state, not the left or
            // right angle passed in directly. If the details never loaded, this is null and the
            // else branch runs.
            val angle = currentState.vehicleDetailsEntity?.averageWheelAngle
            if (angle != null) {
                calculateAndSendWheelAngleUseCase(angle)
                    .onSuccess {
                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateAngleCoefficient(
                                coefficient = it.angleCoefficient
                            )
                        )
                        // moveNext only launches a coroutine, so the SUCCESS log is written
                        // without waiting for the state change or the save.
                        moveNext()
                        logWheelAngleCalibrationInfo(CalibrationResult.SUCCESS)
                    }.onFailure {
                        // With an installation loaded, the coefficient dialog gets that entity's
                        // id; without one, the generic calibration error is shown instead.
                        currentState.asbInstallationEntity?.run {
                            sendSingleAction {
                                CalibrationTurnAngleSingleAction.ShowErrorCoefficientDialog(
                                    installationId = id
                                )
                            }
                        } ?: sendSingleAction {
                            CalibrationTurnAngleSingleAction.ShowCalibrationError
                        }

                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                CalibrationTurnAngleState.ProgressState.Error(
                                    currentState.progressState,
                                    currentState.vehicleType,
                                )
                            )
                        )
                        logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                    }
            } else {
                // Unlike the failure branches, this path writes no calibration log entry.
                sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                reduceState(
                    CalibrationTurnAngleReduceEvent.UpdateProgressState(
                        CalibrationTurnAngleState.ProgressState.Error(
                            currentState.progressState,
                            currentState.vehicleType,
                        )
                    )
                )
            }
        }
    }

    /**
     * Restores a step chosen from an Error without calling any use case; the step's own GoNext
     * handling then runs again on the next event.
     */
    private fun setRetryState(progressState: CalibrationTurnAngleState.ProgressState) {
        viewModelScope.launch {
            reduceState(
                CalibrationTurnAngleReduceEvent.UpdateProgressState(progressState)
            )
        }
    }

    private fun moveNext() {
        viewModelScope.launch {
            // At the end of the chain, nextProgressState is null and the vehicle is saved instead,
            // so saveVehicle is reached only from here.
            currentState.progressState.nextProgressState?.let {
                reduceState(
                    CalibrationTurnAngleReduceEvent.UpdateProgressState(it)
                )
            } ?: saveVehicle()
        }
    }

    private fun checkVersionForCalibration() {
        viewModelScope.launch {
            // The firmware update check runs only when the version check fails. If the update
            // check also fails, nothing changes. If it succeeds, the screen goes to Error and the
            // returned entity is passed to the update dialog.
            checkEspVersionWheelAngleCalibrationUseCase(Unit).onFailure {
                updateFirmwareVersionUseCase(CheckFirmwareFlow.NAVIGATION_CHECK).onSuccess {
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            progressState = CalibrationTurnAngleState.ProgressState.Error(
                                currentState.progressState,
                                currentState.vehicleType,
                            )
                        )
                    )
                    sendSingleAction {
                        CalibrationTurnAngleSingleAction.ShowUpdateDialogFragment(
                            powerSteerUpdateEntity = it
                        )
                    }
                }
            }
        }
    }

    private fun saveVehicle() {
        viewModelScope.launch {
            // Saves the vehicle details exactly as state holds them, including the minTurnRadius
            // set at load. With no details loaded, the step goes to Error instead.
            currentState.vehicleDetailsEntity?.let { updatedVehicle ->
                upsertVehicleDetailsUseCase(updatedVehicle)
                    .onSuccess {
                        // On success, only the SuccessfullyCalibrated action is sent;
                        // progressState is left as it was.
                        sendSingleAction { CalibrationTurnAngleSingleAction.SuccessfullyCalibrated }
                    }.onFailure {
                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                CalibrationTurnAngleState.ProgressState.Error(
                                    currentState.progressState,
                                    currentState.vehicleType,
                                )
                            )
                        )
                    }
            } ?: reduceState(
                CalibrationTurnAngleReduceEvent.UpdateProgressState(
                    CalibrationTurnAngleState.ProgressState.Error(
                        currentState.progressState,
                        currentState.vehicleType,
                    )
                )
            )
        }
    }

    private fun observeConnectionState() {
        // Cancelling before reassigning keeps a single collector per view model, even if
        // LoadProfiles arrives more than once.
        connectionStateObserveJob?.cancel()
        connectionStateObserveJob = observeConnectionWithASB.observe()
            .onEach {
                // getOrNull turns a failed emission into null, which falls into else, so an error
                // from the stream is treated like any state other than these three.
                when (it.getOrNull()) {
                    ConnectionStateEntity.CONNECTED,
                    ConnectionStateEntity.CONNECTING,
                    ConnectionStateEntity.RECONNECTING -> Unit

                    else -> {
                        // The collector cancels itself, so the lost-connection dialog appears
                        // once, and later reconnections are not watched until the next
                        // LoadProfiles.
                        connectionStateObserveJob?.cancel()
                        sendSingleAction {
                            CalibrationTurnAngleSingleAction.ShowLostConnectionDialog
                        }
                        reduceState(
                            CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                CalibrationTurnAngleState.ProgressState.Error(
                                    currentState.progressState,
                                    currentState.vehicleType,
                                )
                            )
                        )
                    }
                }
            }.launchIn(viewModelScope)
        // The use case is invoked after the collector is launched, and its return value is not
        // used.
        observeConnectionWithASB(Unit)
    }

    private fun logWheelAngleCalibrationInfo(calibrationStatus: CalibrationResult) {
        // If no vehicle details are loaded, the entry carries id 0, an empty name, and the type
        // "null", since toString on a null type yields that text.
        val vehicleID = this.currentState.vehicleDetailsEntity?.id ?: 0
        val vehicleName = this.currentState.vehicleDetailsEntity?.name ?: ""
        val vehicleType = this.currentState.vehicleDetailsEntity?.type.toString()
        val calibrationType = CalibrationTypeEvent.WHEEL_ANGLE_CALIBRATION

        val logData: DynamicLoggerData = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = calibrationType,
            machineryLogInfo = MachineryLogInfo.VehicleLogInfo(
                id = vehicleID,
                name = vehicleName,
                vehicleType = vehicleType,
            ),
            result = calibrationStatus
        )
        dynamicLogger.logDynamicEvent(logData)
    }

    companion object {
        /**
         * The value is compared with abs and a strict greater-than, so it bounds both turning
         * directions, and a reading of exactly 50.0 is rejected.
         */
        const val MIN_ABSOLUTE_ELECTRIC_POWER_WHEEL_ANGLE = 50.0
    }
}
