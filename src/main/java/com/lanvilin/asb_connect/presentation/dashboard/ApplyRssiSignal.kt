/*
 * Forwards a successful RSSI reading for a device to the state reducer. A failed reading is
 * dropped.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.domain.entity.device.DeviceEntity

internal suspend fun DevicesDashboardViewModel.applyRssiSignal(
    result: Result<Int>,
    deviceEntity: DeviceEntity
) {
    // The device must be a DeviceEntity.Receiver, or the cast throws.
    result.getOrNull()?.let { rssi ->
        reduceState(DashboardReduceEvent.OnRssiSignalUpdated(deviceEntity as DeviceEntity.Receiver, rssi))
    }
}
