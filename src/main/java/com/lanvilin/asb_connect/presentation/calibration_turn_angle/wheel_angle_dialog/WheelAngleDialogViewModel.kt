/*
 * Drives a wheel-angle calibration dialog. It loads an installation and that installation's
 * vehicle details into state, then saves an entered angle back onto those details. Events come in
 * through handleEvent, and every state change goes through reduceState with a reduce event.
 * LoadProfiles has to succeed first, because saving builds on the vehicle details it stored, and
 * without them the save ends in Error.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.common.extention.flatMap
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

/**
 * The vehicle is not passed in; it is found through this installation's vehicleId.
 */
class WheelAngleDialogViewModel(
    val installationId: Int,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase
) : BaseMviReduceViewModel<
        WheelAngleDialogState,
        WheelAngleDialogEvent,
        WheelAngleDialogSingleAction,
        WheelAngleDialogReduceEvent>(
    initialState = WheelAngleDialogState(
        progressState = WheelAngleDialogState.Progress.Idle
    )
) {

    override fun handleEvent(event: WheelAngleDialogEvent) {
        when (event) {
            is WheelAngleDialogEvent.LoadProfiles -> loadProfiles()
            is WheelAngleDialogEvent.SaveAngle -> saveProfiles(event.angle)
        }
    }

    /**
     * Only failure changes progress here, to Error; a successful load leaves progress as it was.
     */
    private fun loadProfiles() {
        viewModelScope.launch {
            // The installation is reduced into state before the vehicle lookup runs, so state can
            // hold it even when that lookup fails.
            getAsbInstallationUseCase(installationId)
                .flatMap { asbInstallationEntity ->
                    reduceState(
                        event = WheelAngleDialogReduceEvent.UpdateAsbInstallationEntity(asbInstallationEntity)
                    )
                    getVehicleDetailsEntityUseCase(asbInstallationEntity.vehicleId)
                        .onSuccess { vehicleDetailsEntity ->
                            reduceState(
                                event = WheelAngleDialogReduceEvent.UpdateVehicleDetailsEntity(vehicleDetailsEntity)
                            )
                            // Offer the previously calibrated angle only when one has been stored
                            if (vehicleDetailsEntity.averageWheelAngle != 0.0) sendSingleAction {
                                WheelAngleDialogSingleAction.SetPrevValue(vehicleDetailsEntity.averageWheelAngle)
                            }
                        }
                }
                .onFailure {
                    // Runs on the failure of the chained result; entities already reduced stay in
                    // state.
                    reduceState(
                        event = WheelAngleDialogReduceEvent.UpdateProgressState(
                            progressState = WheelAngleDialogState.Progress.Error)
                    )
                }
        }
    }

    /**
     * Loading is set before any check, so the missing-details path also passes through Loading
     * before Error.
     */
    private fun saveProfiles(angle: Double) {
        viewModelScope.launch {
            reduceState(
                event = WheelAngleDialogReduceEvent.UpdateProgressState(
                    progressState = WheelAngleDialogState.Progress.Loading
                )
            )
            // Null means no vehicle details were stored by an earlier load; return@launch ends the
            // coroutine after setting Error.
            val currentVehicleDetailsEntity = currentState.vehicleDetailsEntity
                ?: return@launch reduceState(
                    event = WheelAngleDialogReduceEvent.UpdateProgressState(
                        progressState = WheelAngleDialogState.Progress.Error
                    )
                )
            // The turn radius is calculated from the vehicle with the new angle applied
            val vehicleDetailsEntity = currentVehicleDetailsEntity.copy(averageWheelAngle = angle)
                .let { updatedEntity ->
                    updatedEntity.copy(
                        minTurnRadius = updatedEntity.calculateMinimalTurnRadius()
                    )
                }
            // The whole copied entity is written, so every field except averageWheelAngle and
            // minTurnRadius keeps its loaded value.
            upsertVehicleDetailsUseCase(vehicleDetailsEntity)
                .onSuccess {
                    // The state's vehicleDetailsEntity is not replaced with the saved copy; only
                    // progress changes.
                    reduceState(
                        event =
                        WheelAngleDialogReduceEvent.UpdateProgressState(
                            progressState = WheelAngleDialogState.Progress.Success
                        )
                    )
                }
                .onFailure {
                    // This gives the same Error as missing details, so progress alone does not
                    // tell the two apart.
                    reduceState(
                        event =
                        WheelAngleDialogReduceEvent.UpdateProgressState(
                            progressState = WheelAngleDialogState.Progress.Error
                        )
                    )
                }
        }
    }
}
