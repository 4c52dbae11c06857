/*
 * Feeds an active-device connection result into dashboard state. A failure changes nothing, and a
 * success is logged and then reduced as a connection-changed event.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.util.Log
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import kotlinx.coroutines.yield

internal suspend fun DevicesDashboardViewModel.applyActiveDeviceConnection(
    result: Result<SelrivelDeviceConnection>
) {
    // A failed result returns here, so no log and no reduction happen.
    val deviceConnection = result.getOrNull() ?: return
    // Suspends once so other coroutines can run before the state changes. It throws if the
    // coroutine is already cancelled.
    yield()
    Log.d(
        "DevicesDashboardViewModel",
        "Connection ${deviceConnection.deviceEntity.id} ${deviceConnection.steeringControllerState}, " +
            "current active device =${getActiveDeviceDashboardModel()?.deviceEntity?.id}"
    )
    reduceState(DashboardReduceEvent.OnDeviceConnectionChanged(deviceConnection))
}
