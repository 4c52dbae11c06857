/*
 * Defines the one-off actions the Wi-Fi settings view model emits; its only action asks to move on
 * to ECU searching.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AutoSteerWifiSettingsSingleAction : ISingleAction {
    data class NavToEcuSearching(
        val connectionType: AutosteerConnectionType
    ) : AutoSteerWifiSettingsSingleAction()
}
