/*
 * Runs a progress dialog that sends an ASB installation through the activate-and-send use case and
 * shows the outcome as state. The state starts as InProgress. A SendInstallation event starts a
 * send. A failed send stores the entity in the Failed state, so a later TryAgain event can resend
 * it without the caller passing it again. Each send first resets the state to InProgress and then
 * launches the use case in viewModelScope.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

internal class DialogProgressSettingsDialogViewModel(
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase
) : BaseMviViewModel<DialogProgressSettingsDialogState, DialogProgressSettingsDialogEvent, DialogProgressSettingsDialogAction>(
    initialState = DialogProgressSettingsDialogState.InProgress
) {

    override fun handleEvent(event: DialogProgressSettingsDialogEvent) {
        when (event) {
            is DialogProgressSettingsDialogEvent.SendInstallation -> {
                sendToAsb(event.data)
            }

            is DialogProgressSettingsDialogEvent.TryAgain -> {
                val state = currentState
                // TryAgain is ignored unless the last send failed, because only the Failed state
                // holds the entity to resend.
                if (state is DialogProgressSettingsDialogState.Failed) {
                    sendToAsb(state.asbInstallationEntity)
                }
            }
        }
    }

    private fun sendToAsb(asbInstallationEntity: ASBInstallationEntity) {
        setState { DialogProgressSettingsDialogState.InProgress }
        viewModelScope.launch {
            // The onSuccess and onFailure handlers set the final state. On failure the same entity
            // is kept so that a retry resends exactly what was attempted.
            activateAndSendAsbInstallationUseCase.invoke(asbInstallationEntity).onSuccess {
                setState { DialogProgressSettingsDialogState.Success }
            }.onFailure {
                setState {
                    DialogProgressSettingsDialogState.Failed(
                        asbInstallationEntity
                    )
                }
            }
        }
    }
}
