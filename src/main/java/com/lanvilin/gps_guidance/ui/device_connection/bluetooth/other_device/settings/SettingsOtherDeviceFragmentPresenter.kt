/*
 * Presenter for the device details screen. When attached, it pushes to the view the saved
 * Bluetooth name, whether the NOVATEL rows are visible, and the current channel, steadyline mode
 * and transition time from settings. After that, each change callback passes the new value
 * straight to the view.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

class SettingsOtherDeviceFragmentPresenter(
    val context: Context,
    val idForBtConnection: Int
) : BasePresenter<SettingsOtherDeviceView>(), SettingsOtherDevicePresenter {

    override fun onAttachView(view: SettingsOtherDeviceView) {
        super.onAttachView(view)

        val deviceName = lanviLinSettings.getGpsBtName()
        mvpView?.setDeviceName(deviceName)
        // The rows are visible only when the id equals NOVATEL's, which is NOVATEL_SMART_AG.
        // NMEA_GPS_DEVICE hides them.
        mvpView?.setNovatelChannelVisible(idForBtConnection == SelectOtherDevicePresenterImpl.OtherDeviceSource.NOVATEL.idForeBtConnection)

        // The channel is stored as a string and parsed into an index. The default "0" selects the
        // first entry.
        val channel = lanviLinSettings.getPref("novatel_channel", "0").toInt()
        mvpView?.setNovatelChannelValue(channel)

        // The context is used only to resolve the default mode string.
        val steadylineValue =
            lanviLinSettings.getPref(
                "novatel_steadyline_mode",
                context.getString(R.string.pref_novatel_steadyline_mode_default)
            )
        mvpView?.setSteadylineValue(steadylineValue)
        mvpView?.setSteadylineTransitionTimeValue(
            lanviLinSettings.getPref("novatel_steadyline_transition_time", "0")
        )
    }

    /**
     * No range check is made here; the view uses channel directly as an array index.
     */
    override fun onNovatelChannelChanged(channel: Int) {
        mvpView?.setNovatelChannelValue(channel)
    }

    override fun onSteadylineChannelChanged(value: String) {
        mvpView?.setSteadylineValue(value)
    }

    override fun onSteadylineTransitionTimeChanged(pref: String) {
        mvpView?.setSteadylineTransitionTimeValue(pref)
    }
}
