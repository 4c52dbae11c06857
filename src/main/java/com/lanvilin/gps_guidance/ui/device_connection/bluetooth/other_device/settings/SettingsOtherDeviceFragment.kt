/*
 * Fragment that shows details of the connected Bluetooth device, with extra rows for NOVATEL
 * channel, steadyline mode and steadyline transition time. onAttach reads the connection id from
 * the arguments and builds the presenter with it. The presenter fills every row when it is
 * attached in onViewCreated. The rows open dialogs keyed by preference name. A listener on the
 * default shared preferences turns changes to those three keys into presenter calls, which write
 * the new value back into the matching row. The host context must implement
 * BaseDeviceConnectionRouter, which is used to finish the activity.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter
import com.lanvilin.gps_guidance.ui.settings.dialog.ListPreferenceDialog
import com.google.android.material.textfield.TextInputEditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSettingsOtherDeviceBinding
import com.alvorix.lanvilin.lanviLinSettings

class SettingsOtherDeviceFragment : BaseDeviceConnectionFragment(), SettingsOtherDeviceView {
    override val title: String
        get() = getString(R.string.device_details)

    companion object {
        private const val ID_FOR_BT_CONNECTION_KEY = "id_for_bt_connection_key"

        // Use this factory: onAttach fails if the fragment has no arguments.
        fun newInstance(idForBtConnection: Int): SettingsOtherDeviceFragment {
            return SettingsOtherDeviceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID_FOR_BT_CONNECTION_KEY, idForBtConnection)
                }
            }
        }
    }

    private var _binding: FragmentSettingsOtherDeviceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var idForBtConnection: Int? = null
    lateinit var presenter: SettingsOtherDevicePresenter
    lateinit var router: BaseDeviceConnectionRouter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Bundle.getInt returns 0 when the key is missing, so the error only fires when arguments
        // itself is null.
        idForBtConnection = arguments?.getInt(ID_FOR_BT_CONNECTION_KEY)
            ?: error("idForBtConnection is null")

        // The presenter decides from this id whether the NOVATEL rows are shown.
        presenter = SettingsOtherDeviceFragmentPresenter(context, idForBtConnection!!)

        router = (context as? BaseDeviceConnectionRouter)
            ?: error("${context::class.java.simpleName} should implement ${BaseDeviceConnectionRouter::class.java.simpleName}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsOtherDeviceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog is keyed by "novatel_channel". The saved value is later parsed as an Int and
        // used as an index into the same entries array.
        binding.tvNovatelChannel.setOnClickListener {
            ListPreferenceDialog.newInstance(
                "novatel_channel",
                resources.getStringArray(R.array.pref_novatel_channel_entries),
                resources.getStringArray(R.array.pref_novatel_channel_entry_values)
            )
                .show(childFragmentManager, ListPreferenceDialog::class.java.name)
        }

        binding.tvSteadylineMode.setOnClickListener {
            ListPreferenceDialog.newInstance(
                "novatel_steadyline_mode",
                resources.getStringArray(R.array.pref_novatel_steadyline_mode_entries),
                resources.getStringArray(R.array.pref_novatel_steadyline_mode_entry_values)
            )
                .show(childFragmentManager, ListPreferenceDialog::class.java.name)
        }

        binding.tvSteadylineTransitionTime.setOnClickListener {
            // context!! throws if the fragment is detached. The number class without a signed flag
            // accepts digits only, and the length filter limits input to four of them, so the
            // highest value is 9999.
            val editText = TextInputEditText(context!!).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(4))
            }

            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.pref_novatel_steadyline_transition_time))
                .setView(editText)
                .setPositiveButton(getString(R.string.common_save)) { dialog, _ ->
                    lanviLinSettings.setPref(
                        "novatel_steadyline_transition_time",
                        editText.text.toString()
                    )
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        binding.tvGoToNavigation.setOnClickListener {
            router.finishActivity()
        }

        // The presenter fills the rows as soon as it is attached. The listener is registered
        // afterwards and only reflects later changes.
        presenter.onAttachView(this)
        // Registered here and unregistered in onDestroyView, so the listener never writes to a
        // cleared binding. The listener is held in a field because SharedPreferences keeps its
        // listeners only weakly.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.onDetachView()
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)

        // Cleared last, after the presenter is detached, so no view callback runs against a null
        // binding.
        _binding = null
    }

    override fun setDeviceName(deviceName: String) {
        binding.tvGpsDeviceName.text = deviceName
    }

    override fun setNovatelChannelValue(channel: Int) {
        // channel is used directly as an array index. For example, 0 shows the first entry, and a
        // value outside the array throws ArrayIndexOutOfBoundsException.
        binding.tvNovatelChannelValue.text =
            resources.getStringArray(R.array.pref_novatel_channel_entries)[channel]
    }

    /**
     * One flag switches the channel rows together with the steadyline mode and transition time
     * rows and their dividers.
     */
    override fun setNovatelChannelVisible(visible: Boolean) {
        binding.tvNovatelChannel.isVisible = visible
        binding.tvNovatelChannelValue.isVisible = visible
        binding.divider2.isVisible = visible
        binding.tvSteadylineMode.isVisible = visible
        binding.tvSteadylineModeValue.isVisible = visible
        binding.divider3.isVisible = visible
        binding.tvSteadylineTransitionTime.isVisible = visible
        binding.tvSteadylineTransitionTimeValue.isVisible = visible
    }

    override fun setSteadylineValue(value: String) {
        binding.tvSteadylineModeValue.text = value
    }

    override fun setSteadylineTransitionTimeValue(pref: String) {
        binding.tvSteadylineTransitionTimeValue.text = pref
    }

    /**
     * Keys other than these three are ignored.
     */
    private val onSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "novatel_channel" -> {
                // toInt throws NumberFormatException if the stored value is not an integer.
                presenter.onNovatelChannelChanged(lanviLinSettings.getPref("novatel_channel", "0").toInt())
            }

            "novatel_steadyline_mode" -> {
                presenter.onSteadylineChannelChanged(
                    lanviLinSettings.getPref(
                        "novatel_steadyline_mode",
                        getString(R.string.pref_novatel_steadyline_mode_default)
                    )
                )
            }

            "novatel_steadyline_transition_time" -> {
                // The value is passed on as a string. "0" is shown when nothing is stored.
                presenter.onSteadylineTransitionTimeChanged(
                    lanviLinSettings.getPref("novatel_steadyline_transition_time", "0")
                )
            }
        }
    }
}
