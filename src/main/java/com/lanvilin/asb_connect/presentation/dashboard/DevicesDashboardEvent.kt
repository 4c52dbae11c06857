/*
 * Lists the intents the devices dashboard screen sends as MVI view events. Because the class is
 * sealed, a handler can match every case in a when expression without an else branch. Events for
 * loading, connection, calibration, algorithm-update reminders and adjustments sit at the top
 * level. Button presses are grouped under the nested Click hierarchy.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class DevicesDashboardEvent : IViewEvent {
    object LoadDevices : DevicesDashboardEvent()
    object Connect : DevicesDashboardEvent()
    object Disconnect : DevicesDashboardEvent()
    object Remove : DevicesDashboardEvent()
    /**
     * Carries the dashboard model of the device the user picked.
     */
    data class SelectDevice(val deviceDetails: DeviceDashboardModel) : DevicesDashboardEvent()

    object OnPreciseCalibrationClick : DevicesDashboardEvent()
    object OnTurnAngleCalibrationClick : DevicesDashboardEvent()
    object UpdateAlgoToV3 : DevicesDashboardEvent()
    object SaveReminderForUpdatingAlgoV3 : DevicesDashboardEvent()
    object UpdateAdjutsmentItem : DevicesDashboardEvent()
    object SaveRemindMeLaterUpdate : DevicesDashboardEvent()


    sealed class Click : DevicesDashboardEvent(){
        object OnConnectClick : Click()
        object OnDisconnectClick : Click()
        /**
         * The vehicle profile click allows both entities to be null. The powersteer profile click
         * below requires vehicle details, and only the installation may be missing.
         */
        data class OnVehicleProfileClick(val vehicleDetailsEntity: VehicleDetailsEntity?, val asbInstallationEntity: ASBInstallationEntity?) : Click()
        data class OnPowersteerProfileClick(val vehicleDetailsEntity: VehicleDetailsEntity, val asbInstallationEntity: ASBInstallationEntity?) : Click()
        object OnCanCommunicationClick : Click()
        object OnChangeCredentialClick : Click()
    }

}
