/*
 * Screen state: Idle until a check finds an active device, then ConnectionState holding the serial
 * number, the network name and the steering-controller UI model.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ConnectionSuccessState : IViewState {
    object Idle : ConnectionSuccessState()

    data class ConnectionState(
        val displaySerialNumber: String,
        val networkName: String,
        val uiModel: ConnectionResultUIModel
    ) : ConnectionSuccessState()
}
