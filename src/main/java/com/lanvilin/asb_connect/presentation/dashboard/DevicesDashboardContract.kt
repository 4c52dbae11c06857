/*
 * Turns a map of CAN status fields from the NMEA parser into the dashboard's connection state.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus

fun HashMap<CanStatus, String>.toCanCommunicationConnectionStatus(): ConnectionState {

    // A missing CAN_COMMUNICATION entry gives null, which is not 0, so an empty map yields
    // NEED_ATTENTION. Non-numeric values make toInt throw.
    if (
        this[CanStatus.CAN_COMMUNICATION]?.toInt() == 1 &&
        this[CanStatus.AUTOSTEER_STATUS]?.toInt() == 1
    )  return ConnectionState.CONNECTED
    else if (this[CanStatus.CAN_COMMUNICATION]?.toInt() != 0) return ConnectionState.NEED_ATTENTION
    else return ConnectionState.DISCONNECTED
}
