/*
 * Models the connect screen's view states: Idle and InProgress carry nothing, Error keeps the
 * receiver plus any controllers reported on disconnect (otherwise an empty list), and Success
 * keeps only the receiver.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ConnectControllerState : IViewState {
    object Idle : ConnectControllerState()
    object InProgress : ConnectControllerState()
    data class Error(
        val device: DeviceEntity.Receiver,
        val controllers: List<ControllerEntity>
    ) : ConnectControllerState() {
        companion object {
            const val SINGLE_ANTENNA_NUMBER = 1
            const val DUAL_ANTENNA_NUMBER = 2
        }
    }
    data class Success(
        val device: DeviceEntity.Receiver
    ) : ConnectControllerState()
}
