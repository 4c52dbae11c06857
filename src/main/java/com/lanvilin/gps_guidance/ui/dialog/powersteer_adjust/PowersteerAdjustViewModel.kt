/*
 * Reads the power-steering settings from the device and keeps them in an MVI state, then writes
 * user changes back through use cases. `load` reads motor aggressiveness, ahead time, implement
 * coefficient, the active preset, algorithm type, tilt state and several availability flags in
 * sequence, then builds or updates the `Loaded` state. It also narrows the preset list to the
 * active preset's algorithm type. Presets live in a separate `StateFlow`, so that narrowing
 * happens only if `loadPresets` has already finished. The value setters wait for any running load
 * before reading the state.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.usecase.firmware.CheckImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.DisengagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetAllPresetsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveDevicePresetUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.TiltState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * `context` is used only to map domain entities to UI models through `toUiModel`.
 */
internal class PowersteerAdjustViewModel(
    private val context: Context,
    private val getAllPresetsUseCase: GetAllPresetsUseCase,
    private val getDevicePresetUseCase: LoadAsbAdjustmentFromDeviceUseCase,
    private val saveDevicePresetUseCase: SaveDevicePresetUseCase,
    private val getSteeringAdjustmentParamsUseCase: GetSteeringAdjustmentParamsUseCase,
    private val setSteeringAdjustmentParamsUseCase: SetSteeringAdjustmentParamsUseCase,
    private val disengagePowersteerUseCase: DisengagePowersteerUseCase,
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val checkAvailableTiltUseCase: CheckAvailableTiltUseCase,
    private val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    private val getAheadTimeUseCase: GetAheadTimeUseCase,
    private val setAheadTimeUseCase: SetAheadTimeUseCase,
    private val checkAvailabilityOfMotorAggressivenessUseCase: CheckAvailabilityOfMotorAggressivenessUseCase,
    private val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase,
    private val setImplementCoefficientUseCase: SetImplementCoefficientUseCase,
    private val getImplementCoefficientUseCase: GetImplementCoefficientUseCase,
    private val saveImplementVehicleCoefficientUseCase: SaveImplementVehicleCoefficientUseCase,
    private val checkImplementCoefficientUseCase: CheckImplementCoefficientUseCase,
) : BaseMviViewModel<PowersteerAdjustState, PowersteerAdjustEvent, PowersteerAdjustAction>(PowersteerAdjustState.Loading) {

    // Kept apart from the main MVI state. `loadPresets` sets it to `Loaded` or `Failed`, and
    // `load` may replace it with a filtered `Loaded` list.
    private val _presetState = MutableStateFlow<PresetsState>(PresetsState.Loading)
    val presetsState: StateFlow<PresetsState> get() = _presetState

    // Held so that a new `load` cancels the previous one, and so the setters can `join` it before
    // taking a state snapshot.
    private var loadJob: Job? = null
    // There is one job per writable value. A new value for the same setting cancels the earlier
    // coroutine, so fast repeated input does not pile up writes.
    private var setMotorAgressivnessJob: Job? = null
    private var setAheadTimeJob: Job? = null
    private var setImplementCoefficientJob: Job? = null

    // Every UI event goes through here. Loading, presets, toggles and writes each run in their own
    // coroutine inside `viewModelScope`.
    override fun handleEvent(event: PowersteerAdjustEvent) {
        when (event) {
            is PowersteerAdjustEvent.LoadPresets -> loadPresets()
            is PowersteerAdjustEvent.Load -> load(event.vehicleID)
            is PowersteerAdjustEvent.UpdateMotorAggressivness -> setMotorAggressivnessValue(event.value)
            is PowersteerAdjustEvent.SetPreset -> setPreset(event.value)
            is PowersteerAdjustEvent.TurnOnOffTilt -> turnOnOffTilt()
            is PowersteerAdjustEvent.Disengage -> disengagePowersteer(event.openDetails)
            is PowersteerAdjustEvent.AheadTime -> setAheadTimeValue(event.value)
            is PowersteerAdjustEvent.ImplementCoefficient -> setImplementCoefficient(event.value)
        }
    }

    // `vehicleID` only affects the tilt calibration status. All device values are read regardless
    // of it.
    private fun load(vehicleID: Int?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            // read motor aggressiveness value and check if we have a valid value
            val valueFromAntenna = getSteeringAdjustmentParamsUseCase(Unit)
                .getOrNull()?.takeIf { it in MIN_VALUE..MAX_VALUE }
            // `yield` is a cancellation point, so a load cancelled by a newer one stops between
            // device reads instead of finishing and overwriting state.
            yield()

            // check if ahead time value is valid
            val aheadTimeFromAntenna = getAheadTimeUseCase(Unit)
                .getOrNull()?.takeIf { it in MIN_VALUE_AHEAD_TIME..MAX_VALUE }

            // read implement coefficient and check if we have a valid value
            val implementCoefficient = getImplementCoefficientUseCase(Unit)
                .getOrNull()?.takeIf { it in MIN_VALUE_IMPLEMENT_COEFFICIENT.toInt()..MAX_VALUE_IMPLEMENT_COEFFICIENT.toInt() }
            // The range check compares against the `Double` limits converted to `Int`, so
            // -100..100. A reading of 150 becomes null and shows as no value rather than failing
            // the load.
            yield()

            // check which model is select and map the selected option
            val selected: UiAdjustmentModel? = getDevicePresetUseCase(ReadParams.FromActiveDevice)
                .getOrNull()?.toUiModel(context)
            // A failed preset read leaves `selected` null. That also skips the preset filtering
            // below.
            yield()

            // read the algorithm type
            val algoType = getAlgorithmTypeUseCase(Unit)
                .getOrNull()
            // A failed read gives a null algorithm type. Tilt, by contrast, falls back to
            // `DISABLED`.
            yield()
            // check the tilt state
            val tiltState = getTiltStateUseCase(Unit)
                .getOrNull() ?: TiltState.DISABLED

            yield()
            // Only success matters here; any value returned by the check is ignored.
            val isMotorAggressivnessAvailable =
                checkAvailabilityOfMotorAggressivenessUseCase(Unit).isSuccess
            yield()

            // `second` of the returned pair carries `isCalibrated`. A null `vehicleID`, a failed
            // lookup or a null pair all give false.
            val isCalibrated = vehicleID?.let {
                getVehicleWithActiveInstallationByVehicleIdUseCase(it)
                    .getOrNull()?.second?.isCalibrated ?: false
            } ?: false

            val isImplementCoefficientAvailable =
                checkImplementCoefficientUseCase(Unit).getOrNull() ?: false

            // Branch order matters: a missing or unknown profile wins over calibration. For
            // example, `vehicleID` -1 yields `NotSelectedProfile` even if the lookup reported it
            // calibrated.
            val tiltCalibrationStatus = when {
                vehicleID == null -> TiltCalibrationUIState.NotSelectedProfile

                vehicleID == ID_UNKNOWN_VEHICLE -> TiltCalibrationUIState.NotSelectedProfile

                isCalibrated -> TiltCalibrationUIState.Calibrated

                else -> TiltCalibrationUIState.NotCalibrated
            }

            // keep only presets with the same algorithm type as the selected option
            (_presetState.value as? PresetsState.Loaded)?.let { preset ->
                selected?.let { option ->
                    val presets = preset.presets
                        .filter { it.entity.algorithmType == option.entity.algorithmType }
                    // Runs only when presets are already `Loaded` and a preset was read. Otherwise
                    // the preset list is left unchanged.
                    _presetState.emit(PresetsState.Loaded(presets))
                }
            }
            // set failed state if nothing was read, otherwise create or update the loaded state
            setState {
                when {
                    // Only the motor aggressiveness read decides failure. If it is out of 0..100
                    // or fails, the state becomes `Failed` even when every other value was read,
                    // and this replaces an existing `Loaded` state too.
                    valueFromAntenna == null -> PowersteerAdjustState.Failed
                    // A fresh Loaded is built only from Loading or Failed; the update branch below
                    // updates the existing Loaded state with the values just read.
                    this is PowersteerAdjustState.Failed ||
                            this == PowersteerAdjustState.Loading -> PowersteerAdjustState.Loaded(
                        valueMotorAggressivness = valueFromAntenna,
                        valueAheadTime = aheadTimeFromAntenna,
                        selected = selected,
                        tiltState = tiltState,
                        algoType = algoType,
                        isMotorAggressivnessAvailable = isMotorAggressivnessAvailable,
                        isTiltCalibrated = tiltCalibrationStatus,
                        valueImplementCoefficient = implementCoefficient?.toDouble(),
                        isImplementCoefficientAvailable = isImplementCoefficientAvailable
                    )

                    else -> when (this) {
                        is PowersteerAdjustState.Loaded ->
                            copy(
                                valueMotorAggressivness = valueFromAntenna,
                                valueAheadTime = aheadTimeFromAntenna,
                                selected = selected,
                                tiltState = tiltState,
                                algoType = algoType,
                                isMotorAggressivnessAvailable = isMotorAggressivnessAvailable,
                                isTiltCalibrated = tiltCalibrationStatus,
                                valueImplementCoefficient = implementCoefficient?.toDouble(),
                                isImplementCoefficientAvailable = isImplementCoefficientAvailable,
                            )

                        else -> throw NoWhenBranchMatchedException()
                    }

                }
            }.join()
            // if read is successful, check if tilt is available
            if (valueFromAntenna != null) checkTiltAvailable()
        }
    }

    // Called only after the `setState` above has been joined, so a successful load is already
    // visible as `Loaded` when the check starts.
    private fun checkTiltAvailable() {
        // The snapshot is only a guard. The update below reads the state again at apply time.
        val state = currentState as? PowersteerAdjustState.Loaded ?: return
        viewModelScope.launch {
            // Availability is success of the use case; any returned value is not used.
            val isTiltAvailable = checkAvailableTiltUseCase(Unit).isSuccess
            // Updates the current state, so fields changed by other handlers in the meantime are
            // kept.
            setState {
                (this as? PowersteerAdjustState.Loaded)?.copy(isTiltAvailable = isTiltAvailable) ?: this
            }
        }
    }

    // Not tracked by a job, so repeated events can run concurrently and the last one to finish
    // sets the flow.
    private fun loadPresets() {
        viewModelScope.launch {
            // load all presets and map them to ui models
            val presets = getAllPresetsUseCase(Unit)
                .getOrNull()?.map { it.toUiModel(context) }
            // Lets a cancelled scope stop before emitting. A null result from a failed use case is
            // emitted as `Failed`.
            yield()

            // emit loaded presets or failed state
            _presetState.emit(
                presets?.let { PresetsState.Loaded(it) } ?: PresetsState.Failed
            )
        }
    }

    // Values outside 0..100 are dropped silently. For example, 101 neither writes nor shows an
    // error.
    private fun setMotorAggressivnessValue(value: Int) {
        if (value < MIN_VALUE || value > MAX_VALUE) return
        setMotorAgressivnessJob?.cancel()
        setMotorAgressivnessJob = viewModelScope.launch {
            // wait for the running load task
            loadJob?.join()
            // The snapshot is taken after the load finishes. If the load ended `Failed` or is
            // still `Loading`, the write is skipped.
            val state = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            // The state takes the value returned by the device, which may differ from the
            // requested `value`.
            val result = setSteeringAdjustmentParamsUseCase(value)
            when {
                result.isSuccess -> {
                    val resultValue = result.getOrThrow()
                    yield()
                    // update state with the applied value
                    setState { state.copy(valueMotorAggressivness = resultValue) }
                }

                result.isFailure -> {
                    yield()
                    // Both branches build from the snapshot taken before the write, not from the
                    // state at apply time. On failure this re-emits the previous value so the UI
                    // can fall back to it.
                    setState { state.copy(valueMotorAggressivness = state.valueMotorAggressivness) }
                    sendSingleAction { PowersteerAdjustAction.ShowError }
                }
            }
        }
    }

    private fun setAheadTimeValue(value: Int) {
        // Ahead time shares the upper bound of 100 but starts at 10, so 5 is ignored while 10 is
        // written.
        if (value < MIN_VALUE_AHEAD_TIME || value > MAX_VALUE) return
        setAheadTimeJob?.cancel()
        setAheadTimeJob = viewModelScope.launch {
            // wait for the running load task
            loadJob?.join()
            // The same snapshot and wait rules apply as for motor aggressiveness. A state that is
            // not `Loaded` after the load means nothing is sent.
            val state = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setAheadTimeUseCase(value)
            when {
                result.isSuccess -> {
                    val resultValue = result.getOrThrow()
                    yield()
                    // update state with the applied value
                    setState { state.copy(valueAheadTime = resultValue) }
                }

                result.isFailure -> {
                    yield()
                    setState { state.copy(valueAheadTime = state.valueAheadTime) }
                    sendSingleAction { PowersteerAdjustAction.ShowError }
                }
            }
        }
    }

    // The snapshot is taken at event time without waiting for `loadJob`, so a preset chosen during
    // a load uses the state from before that load.
    private fun setPreset(item: UiAdjustmentModel) {
        val state = (currentState as? PowersteerAdjustState.Loaded) ?: return
        viewModelScope.launch {
            // write preset data to the device
            val result = saveDevicePresetUseCase(item.entity)
            when {
                // update state and "select" preset on UI
                result.isSuccess -> setState {
                    // Only `selected` changes. The preset list is not filtered again for the new
                    // algorithm type.
                    state.copy(selected = item)
                }

                result.isFailure -> {
                    // reset state, but do not change selected preset
                    setState { state.copy(selected = state.selected) }
                    sendSingleAction { PowersteerAdjustAction.ShowError }
                }
            }
        }
    }

    // The `when` has no `else`, so it covers both `TiltState` values. Any other value would not
    // compile here.
    private fun turnOnOffTilt() {
        val state = currentState as? PowersteerAdjustState.Loaded ?: return
        val newState = when (state.tiltState) {
            TiltState.ENABLED -> TiltState.DISABLED
            TiltState.DISABLED -> TiltState.ENABLED
        }
        viewModelScope.launch {
            val result = turnOnOffCalibrationTiltUseCase(newState)
            when {
                // The state stores the tilt value returned by the device rather than the requested
                // `newState`.
                result.isSuccess -> result.getOrThrow().let { tiltState ->
                    setState { state.copy(tiltState = tiltState) }
                }

                // On failure the state is left untouched and only the error action is sent.
                result.isFailure -> sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // Works in any state. On success with `openDetails` false, nothing else happens.
    private fun disengagePowersteer(openDetails: Boolean) {
        viewModelScope.launch {
            val result = disengagePowersteerUseCase(Unit)
            when {
                result.isSuccess -> if (openDetails) {
                    // Sent only after the disengage succeeded, so the detail screen opens with
                    // steering already disengaged.
                    sendSingleAction { PowersteerAdjustAction.OpenPresetDetail }
                }

                result.isFailure -> sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    private fun setImplementCoefficient(value: Int) {
        // The `Int` is compared against the `Double` limits, accepting -100..100. For example,
        // -101 is ignored.
        if (value < MIN_VALUE_IMPLEMENT_COEFFICIENT || value > MAX_VALUE_IMPLEMENT_COEFFICIENT) return
        setImplementCoefficientJob?.cancel()
        setImplementCoefficientJob = viewModelScope.launch {
            // wait for the running load task
            loadJob?.join()
            val state = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setImplementCoefficientUseCase(value.toDouble())
            when {
                result.isSuccess -> {
                    val resultValue = result.getOrThrow()
                    yield()
                    // update state with the applied value
                    setState { state.copy(valueImplementCoefficient = resultValue) }
                }

                result.isFailure -> {
                    yield()
                    // As with the other setters, the snapshot is written back so the displayed
                    // coefficient returns to its value before the write.
                    setState {
                        state.copy(valueImplementCoefficient = state.valueImplementCoefficient)
                    }
                    sendSingleAction { PowersteerAdjustAction.ShowError }
                }
            }
        }
    }

    // Called directly rather than through `handleEvent`. It does not change state, and its result
    // is not checked, so a failed save is silent.
    fun saveImplementCoefficientToDb(coefficient: Int, vehicleId: Int, implementId: Int) {
        viewModelScope.launch {
            saveImplementVehicleCoefficientUseCase(
                ImplementVehicleCoefficientEntity(
                    implementId = implementId,
                    vehicleId = vehicleId,
                    coefficient = coefficient,
                ),
            )
        }
    }

    // These bounds are shared by the range checks in `load` and in the setters. `MAX_VALUE` is the
    // upper limit for both motor aggressiveness and ahead time.
    companion object {
        const val MIN_VALUE = 0
        const val MIN_VALUE_AHEAD_TIME = 10
        /**
         * These are `Double` so they can be compared with the `Double` coefficient. `load`
         * converts them to `Int` for its range check.
         */
        const val MIN_VALUE_IMPLEMENT_COEFFICIENT = -100.0
        const val MAX_VALUE_IMPLEMENT_COEFFICIENT = 100.0
        const val MAX_VALUE = 100
        /**
         * A vehicle id of -1 is treated the same as a null id when deciding the tilt calibration
         * status.
         */
        const val ID_UNKNOWN_VEHICLE = -1
    }
}
