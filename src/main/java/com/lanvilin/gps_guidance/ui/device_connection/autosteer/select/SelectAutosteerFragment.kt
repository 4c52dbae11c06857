/*
 * Fragment that shows autosteer devices for one connection type and acts as the view for
 * SelectAutosteerPresenterImpl. newInstance stores the connection type in the arguments.
 * onViewCreated reads it back, attaches this view to the presenter and passes the type on. The
 * presenter pushes list data and navigation requests back through the SelectAutosteerView methods,
 * and a tapped SSID goes from the controller to the presenter. Its receiver is registered only
 * between onResume and onPause. A confirmed selection leads to the safety dialog, whose dismissal
 * asks the router to finish the activity.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter.SelectAutosteerController
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter.SelectAutosteerPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.OnAutosteerSafetyDialogDismissListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectAutosteerBinding
import kotlin.NoWhenBranchMatchedException

class SelectAutosteerFragment : BaseDeviceProviderFragment(), SelectAutosteerView,
    OnAutosteerSafetyDialogDismissListener {

    companion object {
        /**
         * Argument key that carries the connection type's string value from newInstance to
         * onViewCreated.
         */
        private const val SELECTED_CONNECTION_TYPE = "SELECTED_CONNECTION_TYPE"

        /**
         * Stores typeStringValue, and onViewCreated turns it back into a type with
         * AutosteerDeviceConnectionType.getByValue.
         */
        fun newInstance(connectionType: AutosteerDeviceConnectionType): Fragment {
            return SelectAutosteerFragment().apply {
                arguments = Bundle().apply {
                    putString(SELECTED_CONNECTION_TYPE, connectionType.typeStringValue)
                }
            }
        }
    }

    private var _binding: FragmentSelectAutosteerBinding? = null
    private lateinit var router: SelectAutosteerRouter

    private val binding get() = _binding!!
    /**
     * Created along with the fragment, and it gets its context in onAttach, before any view
     * exists.
     */
    private val presenter = SelectAutosteerPresenterImpl()

    /**
     * Each SSID tapped in the list is forwarded to the presenter, which decides what happens next.
     */
    private val controller: SelectAutosteerController = SelectAutosteerController { ssid ->
        presenter.onDeviceSsidSelected(ssid)
    }

    override val gpsProviderWidget: ProviderWidget
        get() = binding.providerStatus

    override val title: String get() {
        return getString(R.string.autosteer)
    }

    //region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned before the router check, so the presenter has a context even when the check
        // below throws.
        presenter.context = context
        router = if (context is SelectAutosteerRouter) {
            context
        } else {
            throw IllegalArgumentException(context.javaClass.simpleName + " should implement javaClass")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectAutosteerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before it receives the connection type, so the presenter already holds this
        // view when the type arrives.
        presenter.onAttachView(this)

        // With no arguments or no stored value, getByValue receives null.
        val connectionType = arguments
            ?.getString(SELECTED_CONNECTION_TYPE)
            .let { AutosteerDeviceConnectionType.getByValue(it) }

        presenter.setTempConnectionType(connectionType)

        initView()
    }

    private fun initView() {
        binding.rvAutosteerList.layoutManager = LinearLayoutManager(context)
        binding.rvAutosteerList.adapter = controller.adapter
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so updates are received only while the
        // screen is resumed.
        presenter.registerReceiver()
    }

    override fun onPause() {
        super.onPause()
        presenter.unregisterReceiver()
    }

    /**
     * The presenter is detached and the binding cleared in onDestroy, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetachView()
        _binding = null
    }
    //endregion

    override fun setConnectionType(type: AutosteerDeviceConnectionType) {
        // WI_FI, WI_FI_ROUTER and ETHERNET are accepted with no view change, and any other type
        // throws.
        when (type) {
            AutosteerDeviceConnectionType.WI_FI,
            AutosteerDeviceConnectionType.WI_FI_ROUTER,
            AutosteerDeviceConnectionType.ETHERNET -> {
                // do nothing
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun updateAdapter(data: List<String>, scanData: ScanData, failedScanDetails: FailedScanDetails?) {
        // Passes the list, the scan state and any failure details to the controller, which
        // rebuilds the adapter.
        controller.setData(data, scanData, failedScanDetails)
    }

    /**
     * Opens the general system settings screen, the same screen as openNetworkSettings.
     */
    override fun openWirelessSettings() {
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    override fun openLocationSourceSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun openNetworkSettings() {
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    override fun openAutosteerSettings() {
        // Opening autosteer settings is handed to the host activity through the router.
        router.openAutosteerSettings()
    }

    override fun openNavigationAfterSelection() {
        // The dismissal of this dialog reaches onSafetyDialogDismiss below.
        val autosteerSafetyDialog = AutosteerSafetyDialog()
        autosteerSafetyDialog.show(childFragmentManager, null)
    }

    override fun showProviderStatus(show: Boolean) {
        binding.providerStatus.isVisible = show
        binding.providerStatus.isVisible = show
    }

    override fun onSafetyDialogDismiss(dialog: DialogInterface) {
        // Closing the flow is left to the host activity through the router.
        router.finishActivity()
    }
}
