/*
 * Two screen states: Monitoring while waiting for the network, and SsidMatch once its name passes
 * the view model's check.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import com.lanvilin.ui.android_components.mvi.IViewState

sealed class AutoSteerWifiSettingsState : IViewState {

    object Monitoring : AutoSteerWifiSettingsState()

    object SsidMatch : AutoSteerWifiSettingsState()

}
