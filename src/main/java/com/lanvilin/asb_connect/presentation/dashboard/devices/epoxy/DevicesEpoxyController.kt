/*
 * Turns a DevicesLoaded state into one device row per distinct device id. Each row gets the same
 * mode and click callbacks, plus a flag saying whether it is the state's selected device. A null
 * state builds no rows.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel

class DevicesEpoxyController(
    private val mode: EpoxyDeviceConnectionModel.Mode,
    private val onItemClick: (DeviceDashboardModel) -> Unit,
    private val selectedDeviceClickListener: SelectedDeviceClickListener?
) : TypedEpoxyController<DevicesDashboardState.DevicesLoaded>() {

    override fun buildModels(data: DevicesDashboardState.DevicesLoaded?) {
        // Model ids must be unique within the list, so only the first entry for each device id is
        // kept and later duplicates are dropped.
        data?.deviceDashboardModels?.distinctBy { it.deviceEntity.id }?.forEach {
            epoxyDeviceConnection {
                id(it.deviceEntity.id)
                onItemClick(onItemClick)
                mode(mode)
                selectedDeviceClickListener(selectedDeviceClickListener)
                deviceDetails(it)
                // Ids are compared rather than objects, so a row stays selected even when its
                // model instance differs from selectedDeviceDetails.
                selected(it.deviceEntity.id == data.selectedDeviceDetails.deviceEntity.id)
            }
        }
    }
}
