/*
 * Holds the connection types offered in the list and the chosen one, which is null when nothing is
 * selected.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.mvi.IViewState

data class AutoSteerConnectionTypesState(
    val connectionTypes: List<AutosteerConnectionType>,
    val selectedConnectionType: AutosteerConnectionType?
) : IViewState
