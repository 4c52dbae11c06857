/*
 * Turns a steer-ready status read into a CAN communication connection state for a receiver device
 * and reduces it into dashboard state.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

internal suspend fun DevicesDashboardViewModel.applySteerReadyStatuses(
    result: Result<SteerReadyStatusesEvent>,
    deviceEntity: DeviceEntity
) {
    // A failed or missing status read counts as a lost CAN connection
    val connectionState = result.getOrNull()
        ?.statusBits
        ?.toCanCommunicationConnectionStatus()
        ?: ConnectionState.DISCONNECTED

    // A failure still reduces, so the dashboard shows DISCONNECTED. The device must be a
    // DeviceEntity.Receiver, or the cast throws before reduceState is called.
    reduceState(
        DashboardReduceEvent.OnCanCommunicationUpdated(
            deviceEntity as DeviceEntity.Receiver,
            connectionState
        )
    )
}
