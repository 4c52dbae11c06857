/*
 * Reduces a finished disconnect into dashboard state as an active-device-disconnected event.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.domain.entity.base.Complete

internal suspend fun DevicesDashboardViewModel.handleDisconnectComplete(complete: Complete) {
    reduceState(DashboardReduceEvent.OnActiveDeviceDisconnected)
}
