/*
 * Fragment that lists autosteer devices from a scan kept in SelectASBViewModel and hands the
 * chosen one back to that view model. The view model's two LiveData streams, scan results and the
 * saved device, are both passed to SelectASBDeviceController, which builds the list adapter. The
 * controller is created in onViewCreated before the observers that call it are registered, and
 * only then does the scan start. A selection is saved, the safety dialog is shown, and its
 * dismissal closes the host activity.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceRouter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.OnAutosteerSafetyDialogDismissListener
import com.selrivel.model.SelrivelDevice
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL2DeviceBinding

/**
 * Lists Selrivel autosteer devices found by a scan. Picking one saves it and shows the safety
 * dialog, and dismissing that dialog finishes the host activity.
 */
class SelectASBDeviceFragment : BaseDeviceProviderFragment(), OnAutosteerSafetyDialogDismissListener {

    /**
     * Scoped to this fragment by viewModels(), so the scan state lasts through view recreation
     * while the fragment itself lives.
     */
    private val selectASBViewModel by viewModels<SelectASBViewModel>()
    /**
     * Set in onAttach, which throws unless the host activity implements SelectL2DeviceRouter.
     */
    private var router: SelectL2DeviceRouter? = null
    private var _binding: FragmentSelectL2DeviceBinding? = null
    private lateinit var controller: SelectASBDeviceController

    /**
     * Throws outside the view lifecycle, meaning before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Read from the current binding on each access, so it must not be read before onCreateView
     * has inflated the binding.
     */
    override val gpsProviderWidget: ProviderWidget
        get() = binding.providerStatus

    override val title: String get() {
        return getString(R.string.gps_source_field_bee_autosteer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The fragment manager attaches the returned root itself, so the layout is not attached to
        // the container here.
        _binding = FragmentSelectL2DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not held while the fragment stays
        // alive.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        router = if (context is SelectL2DeviceRouter) {
            context
        } else {
            throw IllegalStateException(context.javaClass.name + " should implement " + SelectL2DeviceRouter::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers below read the lateinit controller, so they rely on this block having run
        // with a non-null context.
        context?.let { context ->
            binding.providerStatus.isVisible = selectASBViewModel.isProviderVisible
            binding.providerDivider.isVisible = selectASBViewModel.isProviderVisible

            controller = SelectASBDeviceController(context)
            // Only device selection acts on this screen; retry, settings, Selrivel and add-new
            // clicks do nothing.
            controller.onRetryClickListener = View.OnClickListener { }
            controller.onSettingsClickListener = View.OnClickListener { }
            controller.onSelriVelClickListener = View.OnClickListener { }
            controller.onAddNewClick = View.OnClickListener {  }
            controller.selectDeviceListener = SelectASBDeviceListener { device ->
                deviceSelect(device)
            }
            with(binding.rvDeviceList) {
                layoutManager = LinearLayoutManager(context)
                adapter = controller.adapter
            }
        }

        // A scan update passes null as the first argument and the new scan result as the second.
        selectASBViewModel.asbDeviceScanResult.observe(viewLifecycleOwner) {
            controller.setData(null, it)
        }
        // A saved-device update passes that device together with the latest scan result, so the
        // list keeps both.
        selectASBViewModel.asbDeviceLiveData.observe(viewLifecycleOwner) {
             controller.setData(it, selectASBViewModel.asbDeviceScanResult.value)
        }


        // Starts the scan only after both observers are registered.
        selectASBViewModel.searchDevices()
    }

    /**
     * Saves the device first and then shows the safety dialog as a child of this fragment.
     */
    private fun deviceSelect(asbDevice: SelrivelDevice) {
        selectASBViewModel.saveASBDevice(asbDevice)
        val autosteerSafetyDialog = AutosteerSafetyDialog()
        autosteerSafetyDialog.show(childFragmentManager, null)
    }

    /**
     * Nothing is finished if the fragment is no longer attached to an activity.
     */
    override fun onSafetyDialogDismiss(dialog: DialogInterface) {
        activity?.finish()
    }
}
