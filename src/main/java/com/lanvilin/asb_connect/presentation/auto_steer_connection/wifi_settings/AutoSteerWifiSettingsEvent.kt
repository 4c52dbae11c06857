/*
 * View events for the autosteer wifi settings screen: a continue tap, a request to start network
 * monitoring, and the view becoming active or inactive.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AutoSteerWifiSettingsEvent : IViewEvent {
    object OnContinueClick : AutoSteerWifiSettingsEvent()
    object BeginNetworkMonitoring : AutoSteerWifiSettingsEvent()
    data class ViewStateChanged(val isViewActive: Boolean) : AutoSteerWifiSettingsEvent()
}
