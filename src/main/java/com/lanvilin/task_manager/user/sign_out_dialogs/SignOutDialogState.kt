/*
 * Sign-out dialog state: the unsynced change count and the current step, starting at
 * UPDATE_SYNC_DATE.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IViewState

data class SignOutDialogState(
    val unSyncAmount: Int,
    val step: SignOutDialogSteps = SignOutDialogSteps.UPDATE_SYNC_DATE,
) : IViewState
