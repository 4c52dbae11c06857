/*
 * Drives the L1 receiver picker. onAttach builds the presenter and list controller and takes the
 * host as router. onViewCreated wires the list, attaches the presenter, registers its receiver and
 * loads devices, and onDestroyView unregisters, detaches and drops the binding. Device updates
 * from the presenter go straight into the controller; a tapped row is saved through the presenter,
 * and once it is saved the host finishes. On Android 12 and later the list is not wired until the
 * scan permission is granted, after which the permission callback wires it and reloads.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.SelectBtDeviceController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter.SelectL1DevicePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter.SelectL1DevicePresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL1Binding
import com.alvorix.lanvilin.utils.ActivityUtils

/**
 * Lists SelriVel L1 receivers found by Bluetooth discovery; picking one saves it as the GPS source
 * and finishes the host activity. The provider row opens the L1 settings.
 */
class SelectL1DeviceFragment : BaseDeviceProviderFragment(), SelectL1DeviceView, BtDeviceSelectedListener {
    /**
     * This and the two fields below are set in onAttach and used only after it.
     */
    private lateinit var presenter: SelectL1DevicePresenter
    private lateinit var router: SelectBtDeviceRouter
    /**
     * Owns the RecyclerView adapter and receives every device snapshot from onDeviceUpdate.
     */
    private lateinit var controllerBt: SelectBtDeviceController

    /**
     * Holds the binding only between onCreateView and onDestroyView. binding throws outside that
     * window, which is why the permission callback tests _binding itself.
     */
    private var _binding: FragmentSelectL1Binding? = null
    private val binding: FragmentSelectL1Binding get() = _binding!!

    override val title: String
        get() = getString(R.string.gps_source_field_bee_l1)
    /**
     * Read through binding, so it is valid only while the view exists.
     */
    override val gpsProviderWidget: ProviderWidget
        get() = binding.providerStatus

    /**
     * Registered as a property so it exists before the fragment starts, as the Activity Result API
     * requires. Only the scan grant is checked, so a denied connect permission alone does not stop
     * the reload. The _binding test skips the result if the view went away meanwhile.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (_binding != null && results[Manifest.permission.BLUETOOTH_SCAN] == true) {
                initView()
                presenter.loadBtDevices()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SelectL1DevicePresenterImpl(context)
        controllerBt = SelectBtDeviceController(context)
        // The host must implement the router. The presenter and controller are built before this
        // check, so a host without the router fails on attach.
        if (context !is SelectBtDeviceRouter) {
            throw IllegalArgumentException(context::class.java.simpleName + " doesn't implement " + SelectBtDeviceRouter::class.java.toString())
        }
        router = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectL1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView comes first so the adapter is set. The presenter is attached before
        // registerReceiver and loadBtDevices, so anything it pushes reaches onDeviceUpdate.
        initView()
        presenter.onAttachView(this)
        presenter.registerReceiver()
        presenter.loadBtDevices()
    }

    private fun initView() {
        // Without the scan permission, this only launches the request and leaves the list unwired;
        // the callback calls initView again once access is granted.
        if (!checkIsBluetoothPermission()) {
            return
        }
        controllerBt.btDeviceSelectedListener = this
        controllerBt.onSelriVelClickListener = View.OnClickListener { presenter.goToStore() }
        controllerBt.onRetryClickListener = View.OnClickListener { presenter.refresh() }
        controllerBt.onSettingsClickListener = View.OnClickListener {
            // Opens the system Bluetooth settings screen.
            startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        controllerBt.onPreviouslyConnectedClick = { presenter.onPrevConnectedClicked() }
        // Each call sets a fresh layout manager and the same adapter, so a second run after the
        // grant replaces them rather than adding to them.
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = controllerBt.adapter
        binding.providerStatus.setOnClickListener { presenter.onProviderClicked() }
    }

    override fun onDeviceUpdate(btDevices: List<BluetoothDevice>, gpsSourceItem: GpsSourceItems, scanData: BtScanData, savedBtAddress: String?) {
        // The controller receives the whole snapshot each time; savedBtAddress may be null.
        controllerBt.setData(btDevices, gpsSourceItem, scanData, savedBtAddress)
    }

    override fun openSettingsFragment() {
        router.openSettingsL1DeviceFragment()
    }

    override fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        // Only forwards the pick; the host is finished later, in onBtDeviceSaved, once the
        // presenter reports the save.
        presenter.saveBluetoothDevice(bluetoothDevice, gpsSource)
    }

    override fun onBtDeviceSaved() {
        router.finishActivity()
    }

    override fun openBuyLink(link: String) {
        // Skipped when the fragment has no activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(it, link, it.resources.getColor(R.color.colorSelriVelBlack))
        }
    }

    override fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        router.openPrevConnectedBtDevices(gpsSource, idForBtConnection)
    }

    override fun showProviderStatus(show: Boolean) {
        binding.providerStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPriorityConnectionDroppedMessage() {
        // activity is cast to a nullable Context, so a detached fragment passes null on.
        MessageToast.showToastMessage(activity as Context?, getString(R.string.priority_connection_dropped_message))
    }

    override fun onDestroyView() {
        // The receiver is unregistered and the presenter detached before the binding is dropped,
        // so presenter calls stop before binding becomes unusable.
        super.onDestroyView()
        presenter.unregisterReceiver()
        presenter.onDetachView()
        _binding = null
    }

    private fun checkIsBluetoothPermission(): Boolean {
        // BLUETOOTH_SCAN is a runtime permission only from Android 12 (API S); older versions
        // count as granted.
        val isPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        if (!isPermission) {
            // Asks for scan and connect together. The answer arrives in
            // requestMultiplePermissions, and this call returns false meanwhile.
            requestMultiplePermissions.launch(
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            )
        }
        return isPermission
    }
}
