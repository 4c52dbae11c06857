/*
 * Events the fragment sends to the view model: the connection request made on setup and the
 * continue click.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AutoSteerConnectEcuEvent : IViewEvent {
    object OnContinueButtonClick : AutoSteerConnectEcuEvent()
    object ConnectToEcu : AutoSteerConnectEcuEvent()
}
