/*
 * Defines the connection-type screen's user events: selecting a type carries the chosen type,
 * while continuing carries no data.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AutoSteerConnectionTypesEvent : IViewEvent {

    data class OnConnectionTypeSelected(
        val connectionType: AutosteerConnectionType
    ) : AutoSteerConnectionTypesEvent()

    object OnContinueClick : AutoSteerConnectionTypesEvent()
}
