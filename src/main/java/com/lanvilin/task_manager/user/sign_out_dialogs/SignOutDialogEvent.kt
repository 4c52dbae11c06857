package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SignOutDialogEvent : IViewEvent {
    /** The confirm button: go to the next step, or sign out. */
    data object ChangeStep : SignOutDialogEvent()
}
