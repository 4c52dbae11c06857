/*
 * Decides what the dialog's action button does. With unsynced data and the first step showing, it
 * switches to WARNING; otherwise it emits a one-off SignOut. So a zero count signs out on the
 * first click, and a positive count signs out on the second.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import androidx.lifecycle.viewModelScope
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class SignOutDialogViewModel(
    private val unSyncAmount: Int
) : BaseMviReduceViewModel<
        SignOutDialogState,
        SignOutDialogEvent,
        SignOutDialogAction,
        SignOutDialogReduceEvent
        >(
    initialState = SignOutDialogState(unSyncAmount = unSyncAmount)
) {
    override fun handleEvent(event: SignOutDialogEvent) {
        when(event) {
            is SignOutDialogEvent.ChangeStep -> {
                viewModelScope.launch {
                    // The step check stops a second click in WARNING from looping back.
                    if(unSyncAmount > 0 && currentState.step == SignOutDialogSteps.UPDATE_SYNC_DATE) {
                        reduceState(SignOutDialogReduceEvent.UpdateStep(SignOutDialogSteps.WARNING))
                    } else {
                        sendSingleAction { SignOutDialogAction.SignOut }
                    }
                }
            }
        }
    }
}
