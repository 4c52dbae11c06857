/*
 * Presenter contract for the L1 settings screen, whose one action is onOpenTooloxClick.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SettingsL1Presenter : MVPPresenter<SettingsL1DeviceView> {
    fun onOpenTooloxClick()
}
