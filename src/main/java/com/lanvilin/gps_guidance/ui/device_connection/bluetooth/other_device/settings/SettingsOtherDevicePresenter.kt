/*
 * Presenter contract for other-device settings: it reacts to a channel change given as an Int and
 * to two more preferences given as strings.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SettingsOtherDevicePresenter : MVPPresenter<SettingsOtherDeviceView> {
    fun onNovatelChannelChanged(channel: Int)
    fun onSteadylineChannelChanged(value: String)
    fun onSteadylineTransitionTimeChanged(pref: String)
}
