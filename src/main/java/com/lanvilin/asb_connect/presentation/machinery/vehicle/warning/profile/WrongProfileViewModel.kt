/*
 * Resolves a mismatch between the vehicle given by the task and the one reported by the
 * controller. It loads each vehicle's active installation into state, then sends whichever
 * installation the user picks to the device. A load event must come first, because selection
 * compares the chosen id against profiles that only the load sets. Outcomes reach the screen as
 * one-shot Finish or OnError actions.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class WrongProfileViewModel(
    private val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase,
    private val sendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
) : BaseMviReduceViewModel<WrongProfileState, WrongProfileEvent, WrongProfileAction, WrongProfileReduceEvent>(
    WrongProfileState()
) {
    override fun handleEvent(event: WrongProfileEvent) {
        when (event) {
            is WrongProfileEvent.OnTractorSelectEvent -> sendInstallationToDevice(event.selectedInstallationId)
            is WrongProfileEvent.LoadVehicleDataEvent -> loadVehicleProfiles(
                event.taskVehicleId,
                event.controllerVehicleId,
                event.asbSerialNumber
            )
        }
    }

    /**
     * The id is checked against the task profile before the controller profile, so if both share
     * an id the task one is sent; if neither matches, nothing is sent and no action is emitted.
     */
    private fun sendInstallationToDevice(id: Int) {
        viewModelScope.launch {
            if (state.value.vehicleFromTaskProfile?.id == id) {
                val taskDataSaveResult = sendAsbInstallationUseCase(state.value.vehicleFromTaskProfile!!)
                if (taskDataSaveResult.isSuccess) {
                    sendSingleAction {
                        // Finish carries the vehicle's id from state, not the installation id that
                        // was selected.
                        WrongProfileAction.Finish(state.value.vehicleFromTask!!.id)
                    }
                }
                // A result is either success or failure, so each send emits exactly one of Finish
                // or OnError, with the error text being the exception's toString.
                taskDataSaveResult.exceptionOrNull()?.let {
                    sendSingleAction { WrongProfileAction.OnError(it.toString()) }
                }
            } else if (state.value.vehicleFromControllerProfile?.id == id) {
                val taskDataSaveResult =
                    sendAsbInstallationUseCase(state.value.vehicleFromControllerProfile!!)
                if (taskDataSaveResult.isSuccess) {
                    sendSingleAction {
                        WrongProfileAction.Finish(state.value.vehicleFromController!!.id)
                    }
                }
                taskDataSaveResult.exceptionOrNull()?.let {
                    sendSingleAction { WrongProfileAction.OnError(it.toString()) }
                }
            }
        }
    }

    private fun loadVehicleProfiles(
        taskVehicleId: Int,
        controllerVehicleId: Int,
        asbSerial: String
    ) {
        viewModelScope.launch {
            // The lookups run one after the other, and a failed lookup becomes null through
            // getOrNull.
            val taskVehicle = getVehicleWithActiveInstallationByVehicleIdUseCase(taskVehicleId).getOrNull()
            val controllerVehicle = getVehicleWithActiveInstallationByVehicleIdUseCase(controllerVehicleId).getOrNull()
            // If either lookup fails, state stays unchanged and later selections match nothing;
            // otherwise the controller's pair is passed ahead of the task's.
            if (taskVehicle!=null&&controllerVehicle!=null){
                reduceState(
                    WrongProfileReduceEvent.OnChangeOption(
                        controllerVehicle.first,
                        controllerVehicle.second,
                        taskVehicle.first,
                        taskVehicle.second,
                        asbSerial
                    )
                )
            }

        }
    }
}
