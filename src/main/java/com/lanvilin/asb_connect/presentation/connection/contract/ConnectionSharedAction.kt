package com.lanvilin.asb_connect.presentation.connection.contract

/** Actions of the wizard's own buttons, handed to the child screen that shows the step. */
sealed class ConnectionSharedAction {
    object Continue : ConnectionSharedAction()
    object GoBack : ConnectionSharedAction()
}
