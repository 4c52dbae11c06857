/*
 * Lets the user pick a Bluetooth GPS device for a non-L1 source and choose between the NOVATEL and
 * OTHER source types. The presenter and the list controller are built in onAttach, and the host
 * activity must act as the router for navigation. After the view is created, the presenter is
 * attached, registers its receiver and loads devices. It then pushes lists back through
 * onDeviceUpdate into the controller's adapter. Picking a device saves it through the presenter,
 * and onBtDeviceSaved finishes the host activity. On Android 12 and later, setup waits for the
 * Bluetooth scan permission, and the permission result replays initView and device loading.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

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
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectOtherDeviceBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectOtherDeviceFragment: BaseDeviceProviderFragment(), SelectOtherDeviceView, BtDeviceSelectedListener {
    /**
     * Both the presenter and controllerBt are assigned in onAttach, which runs before any view
     * callback that uses them.
     */
    private lateinit var presenter: SelectOtherDevicePresenter
    private lateinit var router: SelectOtherDeviceRouter

    private var _binding: FragmentSelectOtherDeviceBinding? = null
    private val binding: FragmentSelectOtherDeviceBinding get() = _binding!!

    override val title: String
        get() = getString(R.string.gps_source_other)
    override val gpsProviderWidget: ProviderWidget
        get() = binding.providerStatus

    private lateinit var controllerBt: SelectBtDeviceController

    /**
     * The launcher is registered as a property initializer, so it exists before the fragment is
     * created, as the Activity Result API requires. If any entry is false, nothing happens. If all
     * are granted, or the result map is empty, setup reruns, but only while _binding is non-null,
     * because the result can arrive after the view is gone.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            for (it in it.entries) {
                if (it.value.not()) {
                    return@registerForActivityResult
                }
            }
            if (_binding != null) {
                initView()
                presenter.loadBtDevices()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SelectOtherDevicePresenterImpl(context)
        controllerBt = SelectBtDeviceController(context)
        // The host must implement SelectOtherDeviceRouter; otherwise attaching fails with an
        // IllegalArgumentException that names the host class.
        if (context !is SelectOtherDeviceRouter) {
            throw IllegalArgumentException(context::class.java.simpleName + " doesn't implement " + SelectOtherDeviceRouter::class.java.toString())
        }
        router = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectOtherDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before the presenter is attached. When the permission is missing, it
        // returns early after launching the request, and the presenter calls below still run.
        initView()
        presenter.onAttachView(this)
        presenter.onViewCreated()
        presenter.registerReceiver()
        presenter.loadBtDevices()
    }

    private fun initView() {
        // An early return leaves the click listeners and the list adapter unset until the
        // permission callback calls initView again.
        if (!checkIsBluetoothPermission()) {
            return
        }

        binding.tvNovatel.setOnClickListener {
            presenter.onOtherDeviceSourceSelected(SelectOtherDevicePresenterImpl.OtherDeviceSource.NOVATEL)
        }
        binding.tvOther.setOnClickListener {
            presenter.onOtherDeviceSourceSelected(SelectOtherDevicePresenterImpl.OtherDeviceSource.OTHER)
        }

        initController()

        binding.providerStatus.setOnClickListener {
            presenter.onProviderClicked()
        }
    }

    private fun initController() {
        controllerBt.btDeviceSelectedListener = this
        // The controller's buttons lead to the store, a presenter refresh, the system Bluetooth
        // settings screen and the list of previously connected devices.
        controllerBt.onSelriVelClickListener = View.OnClickListener {
            presenter.goToStore()
        }
        controllerBt.onRetryClickListener = View.OnClickListener {
            presenter.refresh()
        }
        controllerBt.onSettingsClickListener = View.OnClickListener {
            startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        controllerBt.onPreviouslyConnectedClick = {
            presenter.onPrevConnectedClicked()
        }
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = controllerBt.adapter
    }

    override fun setSourceType(otherDeviceSource: SelectOtherDevicePresenterImpl.OtherDeviceSource) {
        // Each option is marked selected only when the source equals its own value.
        binding.tvNovatel.isSelected = otherDeviceSource == SelectOtherDevicePresenterImpl.OtherDeviceSource.NOVATEL
        binding.tvOther.isSelected = otherDeviceSource == SelectOtherDevicePresenterImpl.OtherDeviceSource.OTHER
    }

    override fun onDeviceUpdate(btDevices: List<BluetoothDevice>, gpsSourceItem: GpsSourceItems, scanData: BtScanData, savedBtAddress: String?) {
        controllerBt.setData(btDevices, gpsSourceItem, scanData, savedBtAddress)
    }

    override fun openSettingsFragment(idForBtConnection: Int) {
        router.openSettingsOtherDeviceFragment(idForBtConnection)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown reverses setup: the receiver is unregistered and the presenter detached before
        // _binding is cleared.
        presenter.unregisterReceiver()
        presenter.onDetachView()
        _binding = null
    }

    override fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        // The presenter answers a successful save through onBtDeviceSaved, which closes the host
        // activity.
        presenter.saveBluetoothDevice(bluetoothDevice, gpsSource)
    }

    override fun onBtDeviceSaved() {
        router.finishActivity()
    }

    override fun openBuyLink(link: String) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(it, link, it.resources.getColor(R.color.colorSelriVelBlack))
        }
    }

    override fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        router.openPrevConnectedBtDevices(gpsSource, idForBtConnection)
    }

    override fun showProviderStatus(show: Boolean) {
        binding.providerStatus.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun showPriorityConnectionDroppedMessage() {
        MessageToast.showToastMessage(activity as Context?, getString(R.string.priority_connection_dropped_message))
    }

    /**
     * On API level 31 (S) and newer, only BLUETOOTH_SCAN is checked, while both SCAN and CONNECT
     * are requested; on older levels the check returns true without any request. A false result
     * means a request is now in flight, and its outcome is handled by requestMultiplePermissions.
     */
    private fun checkIsBluetoothPermission(): Boolean {
        // bluetooth permission
        val isPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        if (!isPermission) {
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ))
        }
        return isPermission
    }
}
