/*
 * One-shot view model actions: an ECU connection result, which the fragment maps to step progress,
 * and navigation to the safety note.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AutoSteerConnectEcuAction : ISingleAction {
    class OnEcuConnected(val isConnected: Boolean) : AutoSteerConnectEcuAction()

    object NavToSafetyNoteScreen : AutoSteerConnectEcuAction()
}
