/*
 * One-shot sign-out command, the only action of the sign-out dialog.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SignOutDialogAction : ISingleAction {
    data object SignOut : SignOutDialogAction()
}
