/*
 * Supplies a fixed list of demo tracks and turns either a chosen track or a manually entered IP
 * and port into Wi-Fi device preferences. It then restarts demo mode and asks the view to finish.
 * Both paths go through setPrefsAndFinish. Only a chosen track also sets the provider type to DEMO
 * and disables the Wi-Fi device, and those writes happen after the restart and the finish request.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.user_flow.DemoMode

class DemonstrationTracksFragmentPresenter : BasePresenter<DemonstrationTracksView>(),
    DemonstrationTracksPresenter {

    /**
     * Every entry shares the same host and differs only by port.
     */
    private val arrayList: ArrayList<DemonstrationTrack> = arrayListOf(
        DemonstrationTrack("Demo", "AB Straight", "203.0.113.10", "50000"),
        DemonstrationTrack("Demo", "AB Straight 2", "203.0.113.10", "50001"),
        DemonstrationTrack("Demo", "Curve", "203.0.113.10", "50002"),
        DemonstrationTrack("Demo", "HeadLand 1", "203.0.113.10", "50003"),
        DemonstrationTrack("Demo", "HeadLand 2", "203.0.113.10", "50004"),
    )

    override fun loadTracks() {
        // Passes the presenter's own mutable list instead of a copy.
        mvpView?.setData(arrayList)
    }

    override fun onDemoTrackSelected(demoTrack: DemonstrationTrack) {
        setPrefsAndFinish(demoTrack.ip, demoTrack.port)
        // Runs after setPrefsAndFinish, so it comes after DemoMode.startDemo() and the finish
        // request.
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
        lanviLinSettings.setPref("wifi_device_enable", false)
    }

    override fun onAddedManually(ip: String, port: String) {
        setPrefsAndFinish(ip, port)
    }

    override fun onAddNewClicked() {
        mvpView?.showAddManually()
    }

    private fun setPrefsAndFinish(ip: String, port: String) {
        lanviLinSettings.setPref("wifi_device_ip", ip)
        lanviLinSettings.setPref("wifi_device_port", port)
        // The device id is set to the IP string itself.
        lanviLinSettings.setPref("wifi_device_id", ip)
        // A demo that is already running is exited first, switching the provider to INTERNAL,
        // before startDemo runs.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), LocationProvider.ProviderType.INTERNAL)
        }
        DemoMode.startDemo()
        mvpView?.finishActivity()
    }
}
