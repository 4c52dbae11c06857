/*
 * Shows a list of L2 devices found by a scan and passes user actions to a presenter, which reports
 * back through the SelectL2DeviceView methods. The setup follows the lifecycle: onAttach creates
 * the presenter and requires the host to implement SelectL2DeviceRouter. onViewCreated attaches
 * the view, registers the receiver, wires the list controller's listeners to presenter calls and
 * starts the search. onDestroyView reverses this and drops the binding.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.AddNewL2ReceiverDialog
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceController
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceListener
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter.SelectL2DeviceFragmentPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter.SelectL2DevicePresenter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL2DeviceBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectL2DeviceFragment : BaseDeviceProviderFragment(), SelectL2DeviceView {

    private var _binding: FragmentSelectL2DeviceBinding? = null
    /**
     * The binding is only valid between onCreateView and onDestroyView; any access outside that
     * window fails on the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * The controller is assigned only in onViewCreated when a context is available; a setData call
     * before that throws for an uninitialized property.
     */
    private lateinit var controller: SelectL2DeviceController
    private lateinit var presenter: SelectL2DevicePresenter
    private lateinit var router: SelectL2DeviceRouter

    /**
     * Read from the current binding on each access, which must come after onCreateView has set the binding.
     */
    override val gpsProviderWidget: ProviderWidget
        get() = binding.providerStatus

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectL2DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SelectL2DeviceFragmentPresenter()
        // Throws IllegalStateException naming the host class when the host does not implement the
        // router, so navigation calls cannot reach a wrong host.
        check(context is SelectL2DeviceRouter) { context.javaClass.name + " should implement " + SelectL2DeviceRouter::class.java.toString() }
        router = context
    }

    override val title: String
        get() = getString(R.string.gps_source_field_bee_l2)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onAttachView(this)
        presenter.registerReceiver()
        context?.let { context ->
            controller = SelectL2DeviceController(context)
            controller.selectDeviceListener = object : SelectL2DeviceListener {
                override fun onDeviceSelect(l2Device: Device) {
                    presenter.saveL2Device(l2Device)
                }
            }
            // Retry clears the earlier results before searching again, so old and new devices are
            // not mixed in the list.
            controller.onRetryClickListener = View.OnClickListener { presenter.clearData();presenter.searchDevices() }
            controller.onSettingsClickListener = View.OnClickListener { presenter.onSettingsClick() }
            controller.onSelriVelClickListener = View.OnClickListener { presenter.onSelriVelStoreClick() }
            controller.onAddNewClick = View.OnClickListener { presenter.onAddNewClick() }

            binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
            binding.rvDeviceList.adapter = controller.adapter

        }
        // The search starts only after the controller and list are set up, because results are
        // delivered through setData to the controller.
        presenter.searchDevices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached and the receiver unregistered before the binding is cleared,
        // so no late callback runs against a dropped view.
        presenter.onDetachView()
        presenter.unRegisterReceiver()
        _binding = null
    }

    override fun udpDeviceException(exception: String) {
        Toast.makeText(requireContext(), exception, Toast.LENGTH_LONG).show()
    }

    override fun openWirelessSettings() {
        startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
    }

    override fun openBuyLink(link: String) {
        // If the fragment is no longer attached to an activity, no link is opened.
        activity?.let { activity ->
            ActivityUtils.openLinkInCustomTab(
                activity, link, activity.resources.getColor(
                    R.color.colorSelriVelBlack))
        }
    }

    override fun setData(list: List<Device>?, scanData: ScanData) {
        // A null list is passed to the controller unchanged together with the scan state, and the
        // controller decides what to show.
        controller.setData(list, scanData)
    }

    override fun showProviderStatus(providerVisible: Boolean) {
        // The status widget and its divider are toggled together; GONE also frees their space in
        // the layout.
        binding.providerStatus.visibility = if (providerVisible) View.VISIBLE else View.GONE
        binding.providerDivider.visibility = if (providerVisible) View.VISIBLE else View.GONE
    }

    override fun finishActivity() {
        router.finishActivity()
    }

    override fun showAddNewDialog() {
        // The dialog uses the child fragment manager, so it belongs to this fragment; its class
        // name serves as the tag.
        AddNewL2ReceiverDialog().show(
            childFragmentManager,
            AddNewL2ReceiverDialog::class.java.simpleName
        )
    }

}
