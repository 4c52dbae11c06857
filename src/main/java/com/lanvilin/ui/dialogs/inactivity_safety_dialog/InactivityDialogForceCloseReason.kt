package com.lanvilin.ui.dialogs.inactivity_safety_dialog

/** Why the inactivity dialog is closed from outside: the driver answered, or autosteer disengaged. */
enum class InactivityDialogForceCloseReason {
    ImHere,
    Disengage,
}
