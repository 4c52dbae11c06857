/*
 * Turns the dialog's UI events into state changes and one-shot actions for SafetyDialogFragment.
 * The checkbox updates isAccepted through a reduce event, and the accept button runs the save use
 * case and answers with a close or error action.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

internal class SafetyDialogViewModel(
    private val sendAcceptSafetyDialogGuidanceUseCase: SendAcceptSafetyDialogGuidanceUseCase
) : BaseMviReduceViewModel<SafetyDialogState, SafetyDialogEvent, SafetyDialogAction, SafetyDialogReduceEvents>(
    SafetyDialogState()
) {
    override fun handleEvent(event: SafetyDialogEvent) {
        when (event) {
            is SafetyDialogEvent.OnClickedCheckboxAgree -> {
                viewModelScope.launch {
                    // Each toggle carries the checkbox's new value, not a request to flip it.
                    reduceState(SafetyDialogReduceEvents.OnCheckBoxCheckChanged(event.isChecked))
                }
            }

            is SafetyDialogEvent.OnClickedButtonAgree ->
                viewModelScope.launch {
                    // The use case returns a Result, so fold runs exactly one branch: success
                    // closes the dialog, and failure shows the error and logs the exception.
                    sendAcceptSafetyDialogGuidanceUseCase(Unit)
                        .fold(
                            onSuccess = {
                                sendSingleAction {
                                    SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess
                                }
                            },
                            onFailure = { error ->
                                sendSingleAction {
                                    SafetyDialogAction.ShowErrorMessage
                                }
                                Log.e(TAG, "An error occurred: ", error)
                            }
                        )
                }
        }
    }

    private companion object {
        const val TAG = "SafetyDialogViewModel"
    }
}
