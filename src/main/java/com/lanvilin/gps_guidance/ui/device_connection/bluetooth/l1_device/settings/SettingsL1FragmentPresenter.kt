package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.lanviLinSettings

/**
 * Shows the saved L1 receiver and hands its Bluetooth address to the device toolkit.
 */
class SettingsL1FragmentPresenter : BasePresenter<SettingsL1DeviceView>(), SettingsL1Presenter {

    override fun onAttachView(view: SettingsL1DeviceView) {
        super.onAttachView(view)
        mvpView?.setDeviceName(lanviLinSettings.getGpsBtName())
    }

    override fun onOpenTooloxClick() {
        mvpView?.startSelriVelActivity(lanviLinSettings.getGpsBtAddress())
    }
}
