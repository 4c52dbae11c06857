/*
 * Shows the details screen for a connected L1 device and passes the toolbox button click to its
 * presenter. The presenter calls back into setDeviceName and startSelriVelActivity. The view
 * binding exists only between onCreateView and onDestroyView, and the presenter is attached inside
 * that window. Launching the toolkit either opens the toolkit app with a device-control intent or
 * sends the user to its store page when the app cannot be launched.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSettingsL1DeviceBinding
import mobi.lanvilin.device.client.DeviceManager
import mobi.lanvilin.device.model.BtDeviceInterface

class SettingsL1DeviceFragment : BaseDeviceConnectionFragment(), SettingsL1DeviceView {
    private val presenter: SettingsL1Presenter = SettingsL1FragmentPresenter()
    private var _binding: FragmentSettingsL1DeviceBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, because
     * _binding is null outside that span.
     */
    private val binding: FragmentSettingsL1DeviceBinding
        get() = _binding!!

    override val title: String
        get() = getString(R.string.device_details)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsL1DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching happens after inflation, so presenter callbacks such as setDeviceName can
        // reach views that already exist.
        presenter.onAttachView(this)
        binding.tvOpenToolbox.setOnClickListener {
            presenter.onOpenTooloxClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching comes before _binding is cleared; after the null assignment, any call to
        // setDeviceName would throw through the binding getter.
        presenter.onDetachView()
        _binding = null
    }

    /**
     * The device-control intent carries the device description looked up by code and a Bluetooth
     * interface built from btAddress, both as Parcelable extras.
     */
    override fun startSelriVelActivity(btAddress: String) {
        val intent = Intent("mobi.lanvilin.device.toolkit.action.CONTROL_DEVICE").apply {
            putExtra("device description",
                DeviceManager.getDeviceByCode("lanvilin-selrivel") as Parcelable)
            putExtra("device interface",
                BtDeviceInterface(btAddress) as Parcelable)
        }

        val packageName = "mobi.lanvilin.device.toolkit"
        val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
        // A null launch intent means the toolkit package cannot be launched, so its store page is
        // opened instead. The app store's market scheme is tried first; if no app handles it, the
        // ActivityNotFoundException leads to the web store URL.
        if (launchIntent == null) {
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        } else {
            // When the toolkit is installed, it is opened with the device-control intent in a new task.
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun setDeviceName(deviceName: String) {
        binding.tvGpsDeviceName.setText(deviceName)
    }
}
