/*
 * Base fragment that binds a GPS provider widget to the activity-scoped status view model. The
 * status text and fix-quality icon update while the view lives, and the device name is set once
 * from settings.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.toDisplayIcon

abstract class BaseDeviceProviderFragment : BaseDeviceConnectionFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        activity?.let {
            // Scoped to the activity, so this fragment shares one view model instance with the
            // other fragments of that activity.
            val viewModel = ViewModelProvider(it).get(GpsStatusViewModel::class.java)
            viewModel.statusDetail?.observe(viewLifecycleOwner) {
                text -> gpsProviderWidget?.tvGpsSourceTitle?.text = text
            }
            viewModel.fixQualityLiveData?.observe(viewLifecycleOwner) {
                fixQuality -> gpsProviderWidget?.setFixQuality(fixQuality.toDisplayIcon())
            }
        }

        gpsProviderWidget?.tvGpsSourceName?.text = lanviLinSettings.getGpsDeviceDisplayName()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * When this is null, every widget update is skipped without error.
     */
    abstract val gpsProviderWidget: ProviderWidget?
}
