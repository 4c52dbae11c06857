/*
 * Callback through which the controller reports a tap on a connection type that is not already
 * selected.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy

import com.lanvilin.domain.entity.device.AutosteerConnectionType

interface OnAutoSteerConnectionTypeClickListener {
    fun onAsConnectionTypeClicked(connectionType: AutosteerConnectionType)
}
