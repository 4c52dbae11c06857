/*
 * Loads one vehicle's details and saves edited steering-scale and asymmetry coefficients for a
 * dialog, as an MVI view model. handleEvent sends a load event to loadProfiles and a save event to
 * saveProfiles, and each runs in its own coroutine in viewModelScope. Loading stores the entity in
 * state, and saving later copies it, so a save before a successful load ends in Progress.Error.
 * Results reach the screen as progress states and one-off actions.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogState.Progress
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

/**
 * vehicleId picks whose details loadProfiles fetches. State starts at Progress.Idle with no
 * vehicle entity.
 */
class WheelCoeffDialogViewModel(
    private val vehicleId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
) : BaseMviReduceViewModel<WheelCoeffDialogState, WheelCoeffDialogEvent, WheelCoeffDialogSingleAction, WheelCoeffDialogReduceEvent>(
    WheelCoeffDialogState(
        progressState = Progress.Idle
    )
) {

    override fun handleEvent(event: WheelCoeffDialogEvent) {
        when (event) {
            is WheelCoeffDialogEvent.LoadProfiles -> {
                loadProfiles()
            }
            is WheelCoeffDialogEvent.SaveCoeffs -> {
                saveProfiles(
                    steerScale = event.steerScale,
                    asymmetricity = event.asymmetricity
                )
            }
        }
    }

    private fun saveProfiles(
        steerScale: Double,
        asymmetricity: Double
    ) = viewModelScope.launch {
        // Loading is set before the entity check, so a missing entity moves the progress from
        // Loading straight to Error.
        reduceState(WheelCoeffDialogReduceEvent.UpdateProgressState(Progress.Loading))
        val currState = currentState
        val vehicle = currState.vehicleDetailsEntity ?: run {
            reduceState(WheelCoeffDialogReduceEvent.UpdateProgressState(Progress.Error))
            return@launch
        }
        // copy keeps every other field of the loaded entity and changes only the two coefficients.
        // For example, steerScale 1.2 ends up in angleCoefficient.
        val newEntity = vehicle.copy(
            assymetricCoef = asymmetricity,
            angleCoefficient = steerScale
        )
        val result = upsertVehicleDetailsUseCase(newEntity)
        if (result.isSuccess) {
            // The change is logged only after the upsert succeeds, using the name from the entity
            // as it was loaded.
            dynamicLogger.logDynamicEvent(
                DynamicLoggerData.LogManualVehicleCoefficientsChanged(
                    vehicleName = vehicle.name,
                    steerScale = steerScale,
                    asymmetricity = asymmetricity
                )
            )
            reduceState(WheelCoeffDialogReduceEvent.UpdateProgressState(Progress.Success))
        }
        // A failed Result holds an exception, so this branch and the success branch never both
        // run.
        if (result.exceptionOrNull() != null) {
            reduceState(WheelCoeffDialogReduceEvent.UpdateProgressState(Progress.Error))
        }
    }

    private fun loadProfiles() = viewModelScope.launch {
        val result = getVehicleDetailsEntityUseCase(vehicleId)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked just above.
            val vehicleDetailsEntity = result.getOrThrow()
            reduceState(WheelCoeffDialogReduceEvent.UpdateVehicleDetailsEntity(vehicleDetailsEntity = vehicleDetailsEntity))
            // A coefficient of 0.0 counts as unset, so no prefill action is sent for it. For
            // example, assymetricCoef 0.0 with angleCoefficient 1.1 sends only SetPrevSteerScale.
            if (vehicleDetailsEntity.assymetricCoef != 0.0) {
                sendSingleAction {
                    WheelCoeffDialogSingleAction.SetPrevAsymmetricity(
                        vehicleDetailsEntity.assymetricCoef
                    )
                }
            }
            if (vehicleDetailsEntity.angleCoefficient != 0.0) {
                sendSingleAction {
                    WheelCoeffDialogSingleAction.SetPrevSteerScale(
                        vehicleDetailsEntity.angleCoefficient
                    )
                }
            }
        }
        // On a load failure the entity stays unset, so a later save also reports Error.
        if (result.exceptionOrNull() != null) {
            reduceState(WheelCoeffDialogReduceEvent.UpdateProgressState(Progress.Error))
        }
    }
}
