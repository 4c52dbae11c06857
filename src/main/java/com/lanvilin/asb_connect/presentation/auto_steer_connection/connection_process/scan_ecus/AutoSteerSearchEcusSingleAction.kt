/*
 * A one-off event that sends the screen to the connect-ECU screen with the chosen auto-steer ECU,
 * delivered once rather than kept as state.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

internal sealed class AutoSteerSearchEcusSingleAction: ISingleAction {
    class GoToConnectEcuScreen(val ecu: DeviceEntity.AutoSteerEcu) : AutoSteerSearchEcusSingleAction()
}
