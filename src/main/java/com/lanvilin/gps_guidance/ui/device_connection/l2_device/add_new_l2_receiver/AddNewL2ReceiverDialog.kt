/*
 * A dialog for entering a receiver's IP address and port, driven by a presenter that it calls back
 * into. The presenter is created on attach, attached once the layout is ready, and detached before
 * the binding is released. The presenter fills the fields through initState, which also installs
 * the text watchers, so edits are forwarded only after that call. The connection-state callbacks
 * toggle a progress bar and an error text. Debug builds also reveal the port field and forward its
 * edits.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter.AddNewL2ReceiverMvpPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter.AddNewL2ReceiverPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WifiSocketConnectionSettingsBinding

class AddNewL2ReceiverDialog : DialogFragment(), AddNewL2ReceiverView {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: WifiSocketConnectionSettingsBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Built in onAttach, so it exists before any view callback uses it.
     */
    private lateinit var presenter: AddNewL2ReceiverMvpPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = AddNewL2ReceiverPresenter(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = WifiSocketConnectionSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setTitle(getString(R.string.add_manually))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateDialog, so this title replaces the one set there.
        dialog?.setTitle(R.string.wifi_device_connection)

        setupUi()
        if (BuildConfig.DEBUG) {
            binding.tiDevicePort.visibility = View.VISIBLE
        }
        // Attached last, once the click listener is set, so the presenter's first view calls find
        // a ready binding.
        presenter.onAttachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches while the binding still exists; _binding is cleared only afterwards.
        presenter.onDetachView()
        _binding = null
    }

    /**
     * The text is set before the watchers are added, so these initial values are not echoed back
     * to the presenter; each call adds another set of watchers.
     */
    override fun initState(ipAddress: String, port: String) {
        binding.etDeviceIp.setText(ipAddress)
        binding.etDevicePort.setText(port)
        setupListeners()
    }

    override fun enableSwitch(isEnable: Boolean) {
        binding.tvConnect.isEnabled = isEnable
    }

    override fun enableIpAddress(isEnabled: Boolean) {
        binding.etDeviceIp.isEnabled = isEnabled
    }

    /**
     * The cast throws if the host activity is not a DeviceConnectionActivity; the host is finished
     * as well as the dialog.
     */
    override fun close() {
        ((activity as DeviceConnectionActivity)).finish()
        dismiss()
    }

    /**
     * Every state sets both indicators, so progress and an error never show together.
     */
    override fun onConnectionNone() {
        showConnectionErrorAction(false)
        showConnectionProgress(false)
    }

    override fun onConnectionProgress() {
        showConnectionErrorAction(false)
        showConnectionProgress(true)
    }

    override fun onConnectionDone() {
        showConnectionErrorAction(false)
        showConnectionProgress(false)
    }

    /**
     * Only the error state shows the action text.
     */
    override fun onConnectionError(actionDescription: String) {
        showConnectionErrorAction(true, actionDescription)
        showConnectionProgress(false)
    }

    private fun showConnectionProgress(isShow: Boolean) {
        binding.pbConnecting.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The empty default clears any earlier message when hiding.
     */
    private fun showConnectionErrorAction(isShow: Boolean, action: String = "") {
        binding.tvOnErrorAction.text = action
        binding.tvOnErrorAction.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun setupUi() {
        binding.tiDevicePort.hint = getString(R.string.common_ip_address)
        // A click only notifies the presenter; the dialog itself changes no state.
        binding.tvConnect.setOnClickListener {
            presenter.onConnectClick()
        }
    }

    private fun setupListeners() {
        binding.etDeviceIp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit forwards the full current text, including an empty string when the field
            // is cleared.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    presenter.setIpAddress(it)
                }
            }
        })

        // In release builds the presenter never receives port edits from this field.
        if (BuildConfig.DEBUG) {
            binding.etDevicePort.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    s?.toString()?.let {
                        presenter.setPort(it)
                    }
                }
            })
        }
    }
}
