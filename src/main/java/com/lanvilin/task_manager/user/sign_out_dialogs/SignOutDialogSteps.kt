package com.lanvilin.task_manager.user.sign_out_dialogs

/** The sign-out dialog first offers to update the sync date, then warns about unsynced data. */
enum class SignOutDialogSteps {
    UPDATE_SYNC_DATE,
    WARNING
}
