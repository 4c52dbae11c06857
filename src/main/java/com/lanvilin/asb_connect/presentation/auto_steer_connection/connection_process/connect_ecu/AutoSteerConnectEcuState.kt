/*
 * Lists the four screen states of the ECU connection. Idle and InProgress are singletons. Success
 * and Error carry the ECU they refer to.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class AutoSteerConnectEcuState : IViewState {
    object Idle : AutoSteerConnectEcuState()
    object InProgress : AutoSteerConnectEcuState()
    data class Success(val ecu: DeviceEntity.AutoSteerEcu) : AutoSteerConnectEcuState()
    data class Error(val ecu: DeviceEntity.AutoSteerEcu) : AutoSteerConnectEcuState()
}
