/*
 * Shows the autosteer settings screen and forwards every user action to a presenter, which calls
 * back through the SettingsAutosteerView methods to fill and update the widgets. The presenter is
 * built in onAttach, bound to the view in onViewCreated and released in onDetach, so it must exist
 * before the view is created. View callbacks read the nullable binding and return early once the
 * view is gone. Menu items start log downloads, and the settings button opens the device's web
 * page or an in-app screen.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter.SettingsAutosteerMvpPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter.SettingsAutosteerPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.alvorix.lanvilin.AutosteerConfigActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSettingsAutosteerBinding
import com.alvorix.lanvilin.lanviLinSettings
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

class SettingsAutosteerDeviceFragment : BaseDeviceConnectionFragment(), SettingsAutosteerView {

    private lateinit var presenter: SettingsAutosteerMvpPresenter
    private var _binding: FragmentSettingsAutosteerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if it is used outside that
     * window.
     */
    private val binding get() = _binding!!
    private var router: AutosteerConnectionRouter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingsAutosteerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new presenter is made on each attach, before the host is checked, so onViewCreated
        // always finds one.
        presenter = SettingsAutosteerPresenter(context)

        // The host activity must implement AutosteerConnectionRouter; any other host fails
        // attachment at once.
        if (context !is AutosteerConnectionRouter) {
            throw IllegalArgumentException(context.javaClass.simpleName + " should implement javaClass")
        }
        router = context
    }

    override fun onDetach() {
        // Each attach makes a new presenter, so this one is detached here; its subscriptions end
        // with it.
        presenter.onDetachView()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The presenter fills the widgets first and setupUi adds the listeners after, so the
        // initial switch values are not sent back to the presenter as user changes.
        presenter.onAttachView(this)
        setupUi()
    }

    override val title: String get() = getString(R.string.autosteer)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_autosteer, menu)
    }

    /**
     * Returning true marks the download items as handled; other ids go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_download_all_data -> {
                presenter.downloadAllLogs(); true
            }
            R.id.menu_download_last_10_minutes_data -> {
                presenter.download10MinutesLogs(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun openSettingsPage() {
        val originalHost = lanviLinSettings.getAutosteerHost()
        val autosteerHost: String = if (URLUtil.isHttpUrl(originalHost)) {
            originalHost
        } else {
            "http://${originalHost}${getString(R.string.autosteer_locale_host)}"
        }
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(autosteerHost))
        // If no app can view the URL, the in-app AutosteerConfigActivity is opened instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            startActivity(Intent(context, AutosteerConfigActivity::class.java))
        }
    }

    override fun updateData(wifiIp: String, isAutosteerEnabled: Boolean, isSeatSwitchEnabled: Boolean) {
        // Presenter calls can arrive after the view is destroyed, so a null binding just ends the
        // call.
        val binding = _binding ?: return
        binding.etWifiIp.setText(wifiIp)
        binding.swAutosteerEnabled.isChecked = isAutosteerEnabled
        binding.swSeatSwitch.isChecked = isSeatSwitchEnabled
    }

    override fun showAutosteerWarning() {
        AutosteerSafetyDialog().show(childFragmentManager, null)
    }

    override fun setDeviceName(deviceName: String?) {
        val binding = _binding ?: return
        binding.tvGpsDeviceName.text = deviceName
    }

    override fun setWheelSteeringMode(wheelSteeringMode: SteeringMode) {
        val binding = _binding ?: return
        // At most one toggle ends up checked; a mode other than two- or four-wheel leaves both
        // unchecked.
        binding.wsmWheelSteering2ws.setChecked(wheelSteeringMode == SteeringMode.TWO_WHEEL)
        binding.wsmWheelSteering4ws.setChecked(wheelSteeringMode == SteeringMode.FOUR_WHEEL)
    }

    /**
     * The mode toggles accept taps only while the presenter reports the autosteer device as
     * connected.
     */
    override fun enableSteerModeClicks(autosteerConnected: Boolean) {
        val binding = _binding ?: return
        binding.wsmWheelSteering2ws.isClickable = autosteerConnected
        binding.wsmWheelSteering4ws.isClickable = autosteerConnected
    }

    override fun openDownloadLink(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            Toast.makeText(requireContext(), R.string.no_browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupUi() {
        binding.etWifiIp.setOnEditorActionListener { view, actionId, _ -> onIpAction(view, actionId)}
        binding.btnOpenSettingsPage.setOnClickListener {
            presenter.onOpenSettingsPage()
        }
        binding.swAutosteerEnabled.setOnCheckedChangeListener { _, isChecked ->
            presenter.onAutosteerEnabled(isChecked)
        }
        binding.swSeatSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.onSeatSwitchEnabled(isChecked)
        }
        binding.wsmWheelSteering2ws.setOnClickListener { presenter.on2WsClicked() }
        binding.wsmWheelSteering4ws.setOnClickListener { presenter.on4WsClicked() }
    }

    /**
     * Next and Done clear focus and send the typed text to the presenter, then return false so the
     * keyboard still runs its default action; any other action is reported as consumed.
     */
    private fun onIpAction(view: TextView?, actionId: Int): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_DONE -> {
                clearFocusOnInputLayout(binding.tiWifiIp, binding.etWifiIp)
                presenter.onIpChanged(view?.text.toString())
                false
            }
            else -> true
        }
    }
}
