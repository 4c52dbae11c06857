/*
 * A change to the sign-out dialog state: UpdateStep copies the previous state with the new step
 * and keeps the unsynced count.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class SignOutDialogReduceEvent : IReduceEvent<SignOutDialogState> {
    data class UpdateStep(val step: SignOutDialogSteps) : SignOutDialogReduceEvent() {
        override fun reduce(previousState: SignOutDialogState): SignOutDialogState =
            previousState.copy(step = step)
    }
}
