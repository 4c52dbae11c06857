/*
 * Deletes the selected device of a loaded dashboard. Only on success does it disconnect the device
 * if it is active, reload the list and notify the UI.
 */
package com.lanvilin.asb_connect.presentation.dashboard

internal suspend fun DevicesDashboardViewModel.removeSelectedDevice(
    state: DevicesDashboardState.DevicesLoaded
) {
    val selectedDevice = state.selectedDeviceDetails.deviceEntity
    // If removal fails, nothing below runs.
    removeDeviceUseCase(selectedDevice)
        .onSuccess {
            if (selectedDevice.isActiveDevice) {
                disconnectActiveDeviceIfExist()
            }
            loadDevices()
            sendSingleAction { DevicesDashboardSingleAction.OnDeviceDeleted }
        }
}
