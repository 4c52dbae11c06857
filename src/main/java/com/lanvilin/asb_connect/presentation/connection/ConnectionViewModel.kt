/*
 * Runs the connection wizard as an MVI view model. Events enter through handleEvent. Step events
 * move ConnectionState to the step and screen the current step chooses, while click events either
 * step back inside the wizard or are passed outward. Output goes two ways: navigation and back
 * actions go through the base class's single actions, and Continue or GoBack requests the wizard
 * cannot resolve itself go to the sharedAction flow. Going back relies on the state's popState to
 * restore an earlier state.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgressOwner
import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ConnectionViewModel(
    equipmentType: EquipmentType,
    stateHandle: SavedStateHandle
) : BaseMviViewModel<ConnectionState, ConnectionEvent, ConnectionSingleAction>(
    ConnectionState.initForEquipment(equipmentType), stateHandle
) {

    /**
     * This flow keeps no replay or extra buffer, so an emission made while nothing collects
     * sharedAction is lost.
     */
    private val _sharedAction = MutableSharedFlow<ConnectionSharedAction>()
    val sharedAction: SharedFlow<ConnectionSharedAction> = _sharedAction

    override fun handleEvent(event: ConnectionEvent) {
        when (event) {
            is ConnectionEvent.ClickEvent -> handleClickEvent(event)
            is ConnectionEvent.StepEvent -> handleStepEvent(event)
            is ConnectionEvent.SetProfilesIds ->
                setProfilesIds(event.vehicleProfileId, event.asbInstallationId)
        }
    }

    private fun handleStepEvent(event: ConnectionEvent.StepEvent) {
        when (event) {
            is ConnectionEvent.StepEvent.UpdateStepProgress -> {
                // Progress updates are ignored unless the current step implements
                // StepProgressOwner.
                val currentStep = getCurrentState().step
                if (currentStep is StepProgressOwner) {
                    val newStep = currentStep.updateProgress(event.stepProgress)
                    setState {
                        copy(step = newStep)
                    }
                }
            }

            is ConnectionEvent.StepEvent.ProceedToNextStepEvent -> proceedToNextStep(event)

            is ConnectionEvent.StepEvent.ProceedToPrevStepEvent -> {
                // Unlike the GoBack click, this path does not check canGoBack before popping and
                // sending GoBack.
                setPreviousState()
                sendSingleAction { ConnectionSingleAction.GoBack }
            }
        }
    }

    private fun proceedToNextStep(event: ConnectionEvent.StepEvent.ProceedToNextStepEvent) {
        setState {
            // Both the next step and the next direction are asked of the current step with the
            // current state. A null from either means the wizard is at its end, and error throws
            // IllegalStateException.
            val nextStep = step.getNextStep(this) ?: error("Trying to proceed from final step")

            val nextScreenDirection = step.getNextDirection(this)
                ?: error("Trying to proceed from final screen direction")

            // The navigation action is queued from inside the reducer, using the direction
            // computed from the old step.
            sendSingleAction {
                ConnectionSingleAction.NavigateTo(
                    mainDirection = nextScreenDirection.destination,
                    hintDirections = nextScreenDirection.hintDestination
                )
            }

            // Each field is replaced only when the event is of the matching subtype. For example,
            // a SelectInternetSourceEvent changes selectedInternetSource but keeps the device,
            // auto-steer type and RTCM source from the previous state.
            val selectedSource =
                (event as? ConnectionEvent.StepEvent.SelectInternetSourceEvent)?.selectedSource
                    ?: selectedInternetSource
            val newDeviceEntity =
                (event as? ConnectionEvent.StepEvent.ControllerSelectedEvent)?.selectedDeviceEntity
                    ?: scannedDeviceEntity
            val newAutoSteerConnectionType =
                (event as? ConnectionEvent.StepEvent.AutoSteerConnectionTypeSelectedEvent)
                    ?.autoSteerConnectionType
                    ?: autoSteerConnectionType
            // Any other event type keeps the previously selected RTCM source.
            val rtcmSource =
                (event as? ConnectionEvent.StepEvent.SelectedRtcmSourceEvent)?.rtcmSource
                    ?: this.rtcmSource


            // Only the step and these four selections change, and every other field of the state
            // is carried over.
            copy(
                step = nextStep, selectedInternetSource = selectedSource,
                scannedDeviceEntity = newDeviceEntity,
                autoSteerConnectionType = newAutoSteerConnectionType, rtcmSource = rtcmSource
            )
        }
    }

    private fun handleClickEvent(event: ConnectionEvent.ClickEvent) {
        when (event) {
            ConnectionEvent.ClickEvent.Continue -> handleContinueEvent()
            ConnectionEvent.ClickEvent.GoBack -> handleGoBackEvent()
        }
    }

    private fun handleContinueEvent() {
        // Continue is not acted on here; it is only forwarded to whoever collects sharedAction.
        sendSharedSingleAction(action = ConnectionSharedAction.Continue)
    }

    private fun handleGoBackEvent() {
        // If the step allows going back, the wizard restores its previous state itself. Otherwise
        // the GoBack request is forwarded to sharedAction collectors.
        if (getCurrentState().step.canGoBack) {
            setPreviousState()
            sendSingleAction { ConnectionSingleAction.GoBack }
        } else sendSharedSingleAction(action = ConnectionSharedAction.GoBack)
    }

    private fun setPreviousState() {
        // When popState returns null the state stays as it is, yet the callers still send GoBack.
        setState { popState() ?: this }
    }

    private fun sendSharedSingleAction(action: ConnectionSharedAction) {
        // emit suspends, so it runs in a coroutine tied to the view model's lifetime.
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    /**
     * Both ids replace the whole vehicleProfileInfo value at once, so neither id survives from an
     * earlier call.
     */
    private fun setProfilesIds(vehicleProfileId: Int, asbInstallationId: Int) {
        setState {
            copy(
                vehicleProfileInfo = VehicleProfilesInfo(
                    vehicleId = vehicleProfileId,
                    asbInstallationId = asbInstallationId
                )
            )
        }
    }
}
