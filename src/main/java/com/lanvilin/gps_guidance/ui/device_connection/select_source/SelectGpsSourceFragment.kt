/*
 * Shows a list of GPS sources and turns a tap on one into the next connection step. The presenter,
 * created in onAttach, fills the list through updateSourceList on every resume. A tap goes to
 * onGpsSourceSelect, which calls the matching presenter method. The presenter answers through a
 * view callback that hands navigation to the host activity's router. The view must be attached in
 * onViewCreated and detached in onDestroyView. Two of the choices first need Bluetooth permission
 * on Android 12 and later, and startOtherDevice records which one to resume once permission is
 * granted.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter.GpsSourceController
import com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter.GpsSourceSelectListener
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.SelectGpsSourcePresenterImpl
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.GpsSourceSelectDialogBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectGpsSourceFragment : BaseDeviceConnectionFragment(), SelectGpsSourceView, GpsSourceSelectListener {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: GpsSourceSelectDialogBinding? = null
    private val binding get() = _binding!!

    private lateinit var router: SelectGpsSourceRouter
    private lateinit var presenter: SelectGpsSourcePresenterImpl
    private lateinit var controller: GpsSourceController

    /**
     * Written just before checkIsBluetoothPermission, so the permission callback knows which of
     * the two Bluetooth-gated selections to continue.
     */
    private var startOtherDevice: Boolean = false
    /**
     * Registered as a property initializer because launchers must be registered before the
     * fragment is created. The callback continues only if every returned permission is granted, so
     * any denial silently does nothing. An empty result map counts as granted.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            var isAllPermissionGranted = true
            permissions.entries.forEach {
                if (!it.value)
                    isAllPermissionGranted = false
            }
            if (isAllPermissionGranted) {
                if (startOtherDevice) {
                    presenter.onOtherDeviceProviderSelected()
                } else {
                    presenter.onSelriVelL1ProviderSelected()
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = GpsSourceSelectDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here so it exists before onViewCreated attaches the view and onResume asks for
        // the provider.
        presenter = SelectGpsSourcePresenterImpl(context)

        // The host activity must implement the router; otherwise check throws
        // IllegalStateException with this message.
        check(context is SelectGpsSourceRouter) { "$context should implement ${SelectGpsSourceRouter::class.simpleName}" }
        router = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.run {
            // Attached before the controller exists; the list only arrives later from getProvider
            // in onResume.
            presenter.onAttachView(this@SelectGpsSourceFragment)

            controller = GpsSourceController()
            controller.gpsSourceSelectListener = this@SelectGpsSourceFragment

            with(binding) {
                rvSources.layoutManager = LinearLayoutManager(this@run)
                rvSources.adapter = controller.adapter
            }
        }
    }

    override fun onDestroyView() {
        // The presenter is detached first so it stops calling back into a view whose binding is
        // about to be cleared.
        presenter.onDetachView()
        // Clearing the adapter lets the RecyclerView release the controller's adapter along with
        // the destroyed view.
        binding.rvSources.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment returns to the foreground, including after
        // coming back from another screen.
        presenter.getProvider()
    }

    override val title: String get() {
        return getString(R.string.gps_source_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK for request code 111 closes the activity; every other result is ignored.
        if (requestCode == REQUEST_CODE_WIFI_SOCKET_CONNECTION && resultCode == Activity.RESULT_OK) {
            router.finishActivity()
        }
    }

    override fun updateSourceList(gpsSourceItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean) {
        controller.setData(gpsSourceItem, deviceName, isPurchased)
    }

    override fun onGpsSourceSelect(gpsSourceItem: GpsSourceItems, isPurchased: Boolean) {

        // Branch order matters. An unpurchased OTHERS goes to the store before any other check.
        // Named items are matched before the filterMask test, and anything left over is treated as
        // another device.
        when {
            isPurchased.not() && gpsSourceItem == GpsSourceItems.OTHERS -> {
                presenter.goToStore()
            }
            gpsSourceItem == GpsSourceItems.FIELD_BEE -> {
                startOtherDevice = false
                // If permission is missing, a request is launched and the provider call waits for
                // the permission callback.
                if (checkIsBluetoothPermission())
                    presenter.onSelriVelL1ProviderSelected()
            }
            gpsSourceItem == GpsSourceItems.FIELD_BEE_L2 -> {
                presenter.onSelriVelL2ProviderSelected()
            }
            gpsSourceItem == GpsSourceItems.FIELD_BEE_AUTOSTEER -> {
                presenter.onASBProviderSelected()
            }
            gpsSourceItem == GpsSourceItems.AUTOSTEER -> {
               presenter.onAutosteerProviderSelected()
            }
            // A source with no filter mask is saved as the internal provider and then finishes the
            // activity via onInternalSaved.
            gpsSourceItem.filterMask == null -> {
                presenter.saveInternalProvider()
            }
            else -> {
                startOtherDevice = true
                if (checkIsBluetoothPermission())
                    presenter.onOtherDeviceProviderSelected()
            }
        }
    }

    override fun openBuyLink(link: String) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(it, link, it.resources.getColor(R.color.colorSelriVelBlack))
        }
    }

    override fun openSelriVelL2SelectFragment() {
        router.openSelectSelriVelL2Fragment()
    }

    override fun openASBSelectFragment() {
        router.openASBFragment()
    }

    override fun openSelriVelL1SelectFragment() {
        router.openSelectSelriVelL1Fragment()
    }

    override fun openOtheDevicesSelectFragment() {
        router.openSelectOtherDeviceFragment()
    }

    override fun openAutosteerSelectConnectionTypeFragment() {
        router.openAutosteerSelectConnectionTypeFragment()
    }

    /**
     * Saving the internal provider ends the whole selection flow.
     */
    override fun onInternalSaved() {
        router.finishActivity()
    }

    /**
     * Below Android 12 (S) this returns true without checking anything. From S on it checks only
     * BLUETOOTH_SCAN but requests both SCAN and CONNECT. A false result means the caller must wait
     * for requestMultiplePermissions.
     */
    private fun checkIsBluetoothPermission(): Boolean {
        var isPermissionGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isPermissionGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            if (!isPermissionGranted)
                requestMultiplePermissions.launch(arrayOf(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT))
        }
        return isPermissionGranted
    }

    companion object {
        @JvmStatic
        val NOVATEL_SMART_AG = 0

        @JvmStatic
        val NMEA_GPS_DEVICE = 6

        const val REQUEST_CODE_WIFI_SOCKET_CONNECTION = 111
    }
}
