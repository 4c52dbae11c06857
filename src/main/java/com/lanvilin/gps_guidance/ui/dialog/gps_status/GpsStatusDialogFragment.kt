/*
 * Shows a dialog describing the current GPS source and its live status: the configured provider, a
 * connection status row, and small widgets for battery, correction link, satellites, base-station
 * distance and heading. onAttach builds the presenter and fetches the activity-scoped
 * GpsStatusViewModel. onViewCreated then hands this fragment to the presenter as its
 * GpsSourceView, builds the views from saved settings, and asks the presenter to load parameters
 * for deviceName. The presenter pushes values back through the post, reset and updateStatusCheck
 * callbacks, while initGpsSourceView subscribes to the view model's LiveData. Retry reconnects a
 * location listener, and the fragment keeps the last Location and status code to decide whether to
 * reconnect again.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.better_accuracy.DemoTracksActivity
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter.GpsSourcePresenterImpl
import com.lanvilin.gps_guidance.ui.listener.DebouncedOnClickListener
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.utils.translate as translateText
import com.lanvilin.udp_sniffer.entity.NtripStatus
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.GpsStatusFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.toDisplayIcon
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.FragmentUtils
import com.alvorix.lanvilin.utils.StringResourceConverter

import java.text.DecimalFormat

import kotlin.Pair

import mobi.lanvilin.device.utils.Utils

class GpsStatusDialogFragment : DialogFragment(), View.OnClickListener, GpsSourceView,
    LocationListener {
    /**
     * Taken from the activity's ViewModelProvider, so the instance is shared with the host
     * activity and outlives this dialog.
     */
    private lateinit var gpsStatusViewModel: GpsStatusViewModel

    /**
     * Set in onCreateView. The binding getter below throws a NullPointerException while this is
     * still null, so views may only be touched after onCreateView.
     */
    private var _binding: GpsStatusFragmentBinding? = null
    /**
     * Set by the presenter through setBatteryChargeFlag. postBatteryStatus reads it to choose
     * between the charging and plain icons, so the flag only affects a level that is posted after
     * it.
     */
    private var isChargeBattery: Boolean = false
    /**
     * True once updateStatusCheck sees StatusCode.ERROR and false after any other code. It keeps
     * the retry button visible and clickable even while autosteer is enabled.
     */
    private var isConnectionError: Boolean = false

    private val binding
        get() = _binding!!

    /**
     * Built in onAttach with the activity callbacks. It receives this view in onViewCreated and
     * gives it up in onDestroyView.
     */
    private lateinit var presenter: GpsSourcePresenterImpl
    private var len: StringResourceConverter.LocalizeGetEntryName? = null

    /**
     * Each widget is null on first run unless initView inflates a layout that contains it. Every
     * use goes through a safe call, so provider types without that widget simply skip the update.
     */
    private var bsDistanceWidget: StatusWidget? = null
    private var batteryWidget: StatusWidget? = null
    private var satteliteWidget: StatusWidget? = null
    private var correctionWidget: StatusWidget? = null
    private var asHeadingWidget: StatusWidget? = null

    /**
     * The host activity, cast in onAttach. Its trackRecorderService may be null, and
     * isAutosteerEnabled and initView handle that case.
     */
    private lateinit var callbacks: TrackRecorderServiceProvider
    /**
     * Display name built by updateProviderType and passed to presenter.startLoadParams. It stays
     * null when no branch sets it, for example without a Bluetooth adapter.
     */
    private var deviceName: String? = null
    /**
     * Last fix from onLocationChanged. It is reset to null when a retry starts, so
     * checkIsLocationStart can tell whether any location arrived since then.
     */
    private var lastLocation: Location? = null
    /**
     * Status code of the last non-null item shown by updateStatusCheck; null until one arrives.
     */
    private var lastStatusCode: StatusCode? = null

    private var retryProgressBar: ProgressBar? = null
    private var retryButton: View? = null

    private var retryOnClickListener: DebouncedOnClickListener? = null

    /**
     * Registered as a field initializer because the Activity Result API only accepts registration
     * before the fragment is created.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                if (!it.value) {
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        FragmentUtils.ensureImplements(activity, TrackRecorderServiceProvider::class.java)
        callbacks = activity as TrackRecorderServiceProvider
        presenter = GpsSourcePresenterImpl(context, callbacks)
        // Scoped to requireActivity() rather than to this fragment, so LiveData values already
        // held by the view model are delivered as soon as initGpsSourceView observes them.
        gpsStatusViewModel = ViewModelProvider(requireActivity()).get(GpsStatusViewModel::class.java)
    }

    /**
     * Resolves alertDialogTheme without following references (resolveRefs false), so
     * typedValue.data holds the style resource id that wraps the activity context.
     */
    private fun getThemedLayoutInflater(): LayoutInflater {
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(com.alvorix.lanvilin.R.attr.alertDialogTheme, typedValue, false)
        return getThemedLayoutInflater(typedValue.data)
    }

    private fun getThemedLayoutInflater(theme: Int): LayoutInflater {
        return LayoutInflater.from(ContextThemeWrapper(activity, theme))
    }

    fun translate(resId: Int): String {
        return getString(resId).translateText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the dialog-themed inflater instead of the supplied one, so the content follows
        // alertDialogTheme.
        _binding = GpsStatusFragmentBinding.inflate(getThemedLayoutInflater(), container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the status row before the presenter is attached, so nothing shows until the
        // presenter posts an item.
        updateStatusCheck(null)
        presenter.onAttachView(this)
        // Must run before startLoadParams, because deviceName is only computed inside initView
        // through updateProviderType. Reversing the two would pass null or a stale name.
        initView()
        presenter.startLoadParams(deviceName)

        // Reports a "Viewed Dialog" event with this class's simple name as the dialog name.
        AppboyHelper.logParamEventsWithFirebase(
            activity,
            "Viewed Dialog",
            Pair("Dialog name", javaClass.simpleName)
        )
    }

    /**
     * Rebuilds the dialog body from saved settings. resetView calls it again, so each step
     * replaces views and listeners instead of assuming a fresh layout.
     */
    private fun initView() {
        val providerType = lanviLinSettings.getProviderType()
        if (providerType != null) {
            updateProviderType(binding.gpsSource, providerType)
        }

        // The separate autosteer row appears only when autosteer has been connected before but is
        // not currently enabled. Its switch lets the user turn autosteer on through the presenter.
        if (!isAutosteerEnabled() && lanviLinSettings.getAutosteerFirstConnected()) {
            with(binding.autosteerWidget) {
                visibility = View.VISIBLE
                setOnClickListener { startDeviceActivity("AUTOSTEER_FRAGMENT_KEY") }
            }
            binding.autosteerTitle.text =
                if (lanviLinSettings.getAutosteerDeviceConnectionType() == AutosteerDeviceConnectionType.ETHERNET) {
                    translate(R.string.autosteer)
                } else {
                    lanviLinSettings.getAutosteerSsid()
                }

            binding.swAutosteerWidget.isChecked = isAutosteerEnabled()
            binding.swAutosteerWidget.setOnCheckedChangeListener { _, isChecked ->
                presenter.onAutosteerEnabled(isChecked)
            }
        } else {
            binding.autosteerWidget.visibility = View.GONE
        }

        len = StringResourceConverter.LocalizeGetEntryName()

        // Picks the widget layout for the placeholder. A matching Bluetooth device gets battery,
        // correction, satellites and base-station distance; socket or ASB gets satellites and
        // correction; autosteer gets satellites and heading. Any other type inflates nothing.
        if (providerType == LocationProvider.ProviderType.EXTERNAL_BT && isGpsDeviceSelriVel()) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_l1, binding.llGpsStatusRoot, false)

            batteryWidget = view.findViewById(R.id.sw_battery)
            correctionWidget = view.findViewById(R.id.sw_ntrip)
            satteliteWidget = view.findViewById(R.id.sw_satellite)
            bsDistanceWidget = view.findViewById(R.id.sw_base_station)

            // Cleared first so that a repeated initView does not stack a second status layout.
            binding.flStatusPlaceholder.removeAllViews()
            binding.flStatusPlaceholder.visibility = View.GONE
            binding.flStatusPlaceholder.addView(view)

        } else if (providerType == LocationProvider.ProviderType.EXTERNAL_SOCKET ||
            providerType == LocationProvider.ProviderType.ASB
        ) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_l2, binding.llGpsStatusRoot, false)


            satteliteWidget = view.findViewById(R.id.sw_satellite)
            correctionWidget = view.findViewById(R.id.sw_ntrip)

            binding.flStatusPlaceholder.removeAllViews()
            binding.flStatusPlaceholder.visibility = View.GONE
            binding.flStatusPlaceholder.addView(view)

        } else if (providerType == LocationProvider.ProviderType.AUTOSTEER) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_autosteer, binding.llGpsStatusRoot, false)

            satteliteWidget = view.findViewById(R.id.sw_satellite)
            asHeadingWidget = view.findViewById(R.id.sw_heading)

            binding.flStatusPlaceholder.removeAllViews()
            binding.flStatusPlaceholder.visibility = View.GONE
            binding.flStatusPlaceholder.addView(view)

        } else {
            binding.flStatusPlaceholder.visibility = View.GONE
        }

        // Each present widget starts with a color, an "n/a" text and an icon. The presenter's
        // later post calls overwrite these values.
        batteryWidget?.init(
            R.color.light_bar_green, R.string.common_n_a, R.drawable.ic_battery
        )

        correctionWidget?.init(
            R.color.gps_status_error, R.string.common_n_a, R.drawable.ic_signal
        )

        satteliteWidget?.init(
            R.color.gps_status_error, R.string.common_n_a, R.drawable.ic_sattelite
        )

        bsDistanceWidget?.init(
            R.color.gps_status_error, R.string.common_n_a, R.drawable.ic_distance_to_base_station
        )

        asHeadingWidget?.init(
            R.color.gps_status_error, R.string.common_n_a, R.drawable.ic_heading
        )

        // STEER_READY shares the ASB caption even though the placeholder choice above gives it no
        // widget layout.
        val isASB =
            providerType == LocationProvider.ProviderType.ASB || providerType == LocationProvider.ProviderType.STEER_READY

        if (isASB) {
            binding.tvGpsStatusCaption.text = getString(R.string.gps_status_dlg_asb_title)
        } else {
            if (isAutosteerEnabled()) {
                binding.tvGpsStatusCaption.text =
                    getString(R.string.gps_status_dlg_autosteer_title)
            } else {
                binding.tvGpsStatusCaption.text = getString(R.string.gps_status_dlg_title)
            }
        }

        binding.tvDemoTracks.setOnClickListener(this)

        // Hidden while a track is being recorded. Without a service, the current visibility is
        // left as is.
        callbacks.trackRecorderService?.let {
            binding.tvMyEquipment.isGone = it.isRecording()
        }

        binding.tvMyEquipment.setOnClickListener {
            requireActivity().startActivity(
                Intent(requireContext(), AsbConnectActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
            // Closes the dialog after launching the equipment screen, which is brought to the
            // front if it already exists.
            dismiss()
        }

        // The three lambdas and RETRY_TIMEOUT (5000 ms) go to DebouncedOnClickListener.
        // clickAction asks the presenter to retry. onClickCompleted blocks the button, reconnects
        // the location listener and forgets the last fix. onComplete unblocks the button, and the
        // unblocking checks whether a location arrived.
        retryProgressBar = binding.pbRetry
        retryButton = binding.tvRetryConnection
        retryOnClickListener = DebouncedOnClickListener(
            clickAction = {
                if (!isASBDevice()) {
                    // With autosteer enabled, retry only fires after an error status. Clearing
                    // isConnectionError first means a second retry needs a new error.
                    if (!isAutosteerEnabled() || isConnectionError) {
                        isConnectionError = false
                        presenter.onRetryClicked()
                    }
                }
            },
            onClickCompleted = {
                blockRetryButton(true)
                gpsStatusViewModel.reconnectLocationListener(requireContext(), this)

                lastLocation = null
            },
            onComplete = {
                if (isAutosteerEnabled())
                    hideRetryButton()

                blockRetryButton(false)
            },
            RETRY_TIMEOUT
        )

        retryButton?.setOnClickListener(retryOnClickListener)

        if (!isAutosteerEnabled()) {
            binding.gpsSource.swAutosteer.isVisible = false
        }

        // Example: with autosteer enabled and no error, the button is hidden. With autosteer off,
        // it is always shown.
        retryButton?.isVisible = !isAutosteerEnabled() || isConnectionError
    }

    /**
     * Unblocking first checks whether the location source has produced anything. The view changes
     * are posted, so they run on the UI thread's queue even when called from another thread.
     */
    private fun blockRetryButton(isBlocked: Boolean) {
        if(!isBlocked){
            checkIsLocationStart()
        }
        
        retryButton?.post {
            retryButton?.isEnabled = !isBlocked
            retryProgressBar?.isVisible = isBlocked
        }
    }

    private fun checkIsLocationStart() {
        Log.d("IsLocationStart", "$lastLocation - $lastStatusCode ")
        // Example: after a retry where no fix arrived and the status was NONE or never set, the
        // listener is reconnected once more. Any fix, or any READY, IN_PROGRESS or ERROR status,
        // skips it.
        if(lastLocation == null && (lastStatusCode == StatusCode.NONE || lastStatusCode ==null)){
            gpsStatusViewModel.reconnectLocationListener(requireContext(), this)
        }
    }

    private fun hideRetryButton() {
        retryButton?.post { retryButton?.isVisible = false }
    }

    /**
     * Before API 31, no runtime Bluetooth permission is needed, so this returns true. From API 31
     * it checks only BLUETOOTH_SCAN but requests both scan and connect. It returns false
     * immediately, without waiting for the user's answer.
     */
    private fun checkIsBluetoothPermission(): Boolean {
        var isPermissionGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isPermissionGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED

            if (!isPermissionGranted) {
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            }
        }

        return isPermissionGranted
    }


    /**
     * Tells the presenter the type, then fills the provider widget with an icon and a name.
     * Socket, ASB, ASB_L2, moving-rover and steer-ready names read "label: id", with the id taken
     * from the wifi_device_id preference. A missing preference gives, for example, "label: __".
     */
    private fun updateProviderType(
        providerWidget: ProviderWidget,
        type: LocationProvider.ProviderType
    ) {
        presenter.updateProvider(type)

        when (type) {
            LocationProvider.ProviderType.INTERNAL -> initGpsSourceView(
                providerWidget,
                R.drawable.ic_gps_internal,
                translate(R.string.gps_source_internal)
            )

            LocationProvider.ProviderType.EXTERNAL_BT -> {
                updateBtProvider(providerWidget)
            }

            LocationProvider.ProviderType.ASB_L2 -> {
                deviceName =
                    getString(R.string.gps_source_field_bee_l2_autosteer) + ": " + lanviLinSettings.getPref(
                        "wifi_device_id",
                        "__"
                    )
                initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
            }

            LocationProvider.ProviderType.MOVING_ROVER -> {
                deviceName =
                    getString(R.string.gps_source_field_bee_autosteer_dual_kit) + ": " + lanviLinSettings.getPref(
                        "wifi_device_id",
                        "__"
                    )
                initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
            }

            LocationProvider.ProviderType.EXTERNAL_SOCKET -> {
                deviceName =
                    getString(R.string.gps_source_field_bee_l2) + ": " + lanviLinSettings.getPref(
                        "wifi_device_id",
                        "__"
                    )
                initGpsSourceView(providerWidget, R.drawable.ic_gps_field_bee_l2, deviceName)
            }

            LocationProvider.ProviderType.ASB -> {
                deviceName =
                    getString(R.string.gps_source_field_bee_autosteer) + ": " + lanviLinSettings.getPref(
                        "wifi_device_id",
                        "__"
                    )
                initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
            }

            LocationProvider.ProviderType.STEER_READY -> {
                deviceName =
                    getString(R.string.steer_ready_addon_name) + ": " + lanviLinSettings.getPref(
                        "wifi_device_id",
                        "__"
                    )
                initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
            }

            // The autosteer name is the saved SSID for Wi-Fi or Wi-Fi router connections and the
            // autosteer label otherwise. The widget's switch mirrors isAutosteerEnabled and
            // forwards changes to the presenter.
            LocationProvider.ProviderType.AUTOSTEER -> {
                val type = lanviLinSettings.getAutosteerDeviceConnectionType()

                deviceName =
                    if (type == AutosteerDeviceConnectionType.WI_FI || type == AutosteerDeviceConnectionType.WI_FI_ROUTER
                    ) {
                        lanviLinSettings.getAutosteerSsid()
                    } else {
                        getString(R.string.autosteer)
                    }

                providerWidget.swAutosteer.visibility = View.VISIBLE
                providerWidget.setAutosteerChecked(isAutosteerEnabled())
                providerWidget.swAutosteer.setOnCheckedChangeListener { _, isChecked ->
                    presenter.onAutosteerEnabled(isChecked)
                }

                initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
            }

            LocationProvider.ProviderType.DEMO,
            LocationProvider.ProviderType.DEMO_GPX,
            LocationProvider.ProviderType.DEMO_SENSOR -> initGpsSourceView(
                providerWidget,
                R.drawable.gps_source_demo_simulated,
                translate(R.string.gps_source_demo)
            )

            // MOCK leaves the widget untouched, so it keeps whatever state it already had.
            LocationProvider.ProviderType.MOCK -> {}
        }

        val providerClickListener = getProviderClickListener(type)
        providerWidget.setOnClickListener(providerClickListener)

        // The settings icon shows only for types with a click target, except autosteer, which
        // shows its switch instead. Types without a target get a null listener and a hidden icon.
        if (providerClickListener != null) {
            if (type != LocationProvider.ProviderType.AUTOSTEER)
                providerWidget.ivProviderSettings.visibility = View.VISIBLE
        } else {
            providerWidget.ivProviderSettings.visibility = View.GONE
        }
    }

    /**
     * Returns early when permission is not yet granted, leaving deviceName and the widget
     * unchanged. Otherwise it reads the Bluetooth name for the saved address and falls back to the
     * saved device name.
     */
    private fun updateBtProvider(providerWidget: ProviderWidget) {
        if (!checkIsBluetoothPermission()) {
            return
        }

        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        deviceName = null
        if (adapter != null) {
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address. That
                // exception is swallowed, leaving deviceName null so the fallback below applies; a
                // device with no known name also gives null.
                deviceName = adapter.getRemoteDevice(
                        lanviLinSettings.getGpsBtAddress()
                    ).name?.let { getString(R.string.gps_source_field_bee_l1) + ": " + it }
            } catch (_: IllegalArgumentException) {
            }
            // TextUtils.isEmpty treats null and an empty string alike, so both cases use the saved
            // device name.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = lanviLinSettings.getGpsDeviceName()
            }
        }
        initGpsSourceView(providerWidget, getAntennaImage(), deviceName)
    }

    /**
     * Returns where a tap on the provider row leads. Bluetooth goes to the L1 screen when the
     * saved source name is FIELD_BEE and to the other-device screen otherwise. Autosteer goes to
     * its own screen, and all other types return null. For INTERNAL, it also writes "INTERNAL"
     * into wifi_device_id as a side effect.
     */
    private fun getProviderClickListener(type: LocationProvider.ProviderType): View.OnClickListener? {
        var clickListener: View.OnClickListener? = null

        when (type) {
            LocationProvider.ProviderType.INTERNAL -> lanviLinSettings.setPref(
                "wifi_device_id",
                "INTERNAL"
            )

            LocationProvider.ProviderType.EXTERNAL_BT -> clickListener =
                if (lanviLinSettings.getGpsSourceNameByProviderType() == "FIELD_BEE") {
                    View.OnClickListener {
                        startDeviceActivity("L1_FRAGMENT_KEY")
                    }
                } else {
                    View.OnClickListener {
                        startDeviceActivity("OTHER_FRAGMENT_KEY")
                    }
                }

            LocationProvider.ProviderType.ASB_L2,
            LocationProvider.ProviderType.MOVING_ROVER,
            LocationProvider.ProviderType.EXTERNAL_SOCKET,
            LocationProvider.ProviderType.ASB,
            LocationProvider.ProviderType.STEER_READY,
            LocationProvider.ProviderType.DEMO,
            LocationProvider.ProviderType.DEMO_GPX,
            LocationProvider.ProviderType.DEMO_SENSOR,
            LocationProvider.ProviderType.MOCK -> clickListener = null

            LocationProvider.ProviderType.AUTOSTEER -> {
                clickListener = View.OnClickListener {
                    startDeviceActivity("AUTOSTEER_FRAGMENT_KEY")
                }
            }
        }

        return clickListener
    }

    /**
     * dismissAllowingStateLoss does not throw if the fragment state has already been saved, which
     * can happen once the new activity starts.
     */
    private fun startDeviceActivity(fragmentKey: String) {
        startActivity(
            Intent(context, DeviceConnectionActivity::class.java)
                .putExtra("FRAGMENT_KEY", fragmentKey)
        )
        dismissAllowingStateLoss()
    }

    /**
     * Maps the saved GPS source name to an equipment icon; any unknown name gets the generic
     * device icon.
     */
    private fun getAntennaImage() = when (lanviLinSettings.getGpsSourceNameByProviderType()) {
        "FIELD_BEE" -> R.drawable.ic_l1_filled
        "FIELD_BEE_L2" -> R.drawable.ic_asb_l2
        "FIELD_BEE_AUTOSTEER" -> R.drawable.powersteer
        "AUTOSTEER" -> R.drawable.ic_asb_autosteer_ecu
        "FIELD_BEE_DUAL_KIT" -> R.drawable.ic_asb_equipment_powersteer_dual_kit
        "STEER_READY" -> R.drawable.ic_asb_equipment_steer_ready
        else -> R.drawable.ic_gps_others_device
    }

    /**
     * Only the demo tracks link uses this fragment as its click listener; other ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_demo_tracks -> {
                startActivity(Intent(context, DemoTracksActivity::class.java))
                dismiss()
            }
        }
    }


    /**
     * A null item hides the status row entirely. Otherwise READY and ERROR show a success or alert
     * icon in place of the progress indicator, while IN_PROGRESS and NONE show the indicator. The
     * when expressions have no else branch, so adding a StatusCode fails to compile here until it
     * is handled.
     */
    override fun updateStatusCheck(check: GpsStatusItem?) {
        if (check == null) {
            binding.includedStatusItem.root.visibility = View.GONE
        } else {
            binding.includedStatusItem.root.visibility = View.VISIBLE
            binding.includedStatusItem.tvGpsStatusText.visibility = View.VISIBLE
            binding.includedStatusItem.tvGpsStatusText.text = check.text1
            binding.includedStatusItem.tvGpsStatusItemSubtext.text = check.text2

            binding.includedStatusItem.pwGpsStatus.visibility = when (check.statusCode) {
                StatusCode.READY,
                StatusCode.ERROR -> View.INVISIBLE
                StatusCode.IN_PROGRESS,
                StatusCode.NONE -> View.VISIBLE
            }

            binding.includedStatusItem.vaIcon.visibility = when (check.statusCode) {
                StatusCode.READY,
                StatusCode.ERROR -> View.VISIBLE
                StatusCode.IN_PROGRESS,
                StatusCode.NONE -> View.INVISIBLE
            }

            when (check.statusCode) {
                StatusCode.READY -> binding.includedStatusItem.vaIcon.setImageResource(R.drawable.ic_asb_common_success)
                StatusCode.ERROR -> binding.includedStatusItem.vaIcon.setImageResource(R.drawable.ic_alert_red)
                else -> {}
            }

            // Tapping the row runs the item's optional action, if it has one.
            binding.includedStatusItem.root.setOnClickListener {
                check.action?.call()
            }

            // ERROR forces the retry button visible regardless of autosteer. Any other code clears
            // the error flag, so an autosteer retry then needs a fresh error.
            lastStatusCode = check.statusCode
            if (check.statusCode == StatusCode.ERROR) {
                isConnectionError = true
                retryButton?.isVisible = true
            } else {
                isConnectionError = false
            }
        }
    }


    /**
     * Restores immersive mode on the host, drops the retry listener, and unregisters this
     * LocationListener so fixes stop reaching a dismissed dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ImmersiveActivity.RestoreImmersive.tryRestore(activity)

        retryOnClickListener?.clear()
        retryOnClickListener = null

        LocationService.removeUpdates(requireContext(), this)
    }

    /**
     * Observers are bound to viewLifecycleOwner and are removed with the view. The subtitle
     * follows statusDetail, skipping nulls. The fix-quality icon hides only while statusIcon
     * equals IN_PROGRESS's ordinal. Radio RSSI is wrapped in a UI model and sent to postLoraRssi,
     * where a null hides the correction widget.
     */
    protected fun initGpsSourceView(providerWidget: ProviderWidget, imageResId: Int, title: String?) {
        providerWidget.ivIcon.isClickable = false
        providerWidget.ivIcon.isChecked = true
        providerWidget.setIcon(imageResId)
        providerWidget.tvGpsSourceName.text = title
        providerWidget.visibility = View.VISIBLE

        gpsStatusViewModel.statusDetail.observe(viewLifecycleOwner) {
            it?.let {
                providerWidget.tvGpsSourceTitle.text = it
            }
        }

        gpsStatusViewModel.statusIcon.observe(viewLifecycleOwner) {
            binding.gpsSource.ivFixQuality.isVisible =
                !(it != null && it == StatusCode.IN_PROGRESS.ordinal)
        }

        gpsStatusViewModel.fixQualityLiveData.observe(viewLifecycleOwner) {
            binding.gpsSource.setFixQuality(it.toDisplayIcon())
        }

        gpsStatusViewModel.radioRssiLiveData.observe(viewLifecycleOwner) {
            postLoraRssi(it?.let { RadioRssiResultUIModel(it) })
        }
    }

    /**
     * Requires both the saved setting and, when a recording service exists, that service's own
     * flag. With no service, the setting alone decides.
     */
    private fun isAutosteerEnabled(): Boolean {
        return lanviLinSettings.isAutosteerEnabled() && (callbacks.trackRecorderService == null || callbacks.trackRecorderService!!.isAutosteerEnabled)
    }

    override fun resetBatteryWidget() {
        batteryWidget?.reset()
    }

    override fun postBatteryStatus(batteryValue: Int) {
        // The !! throws if chargeLevelOfBatterry returns null. The when branches are tried top to
        // bottom, so a shared boundary goes to the first range: 90 shows the full icon, 80 the 90
        // icon and 60 the 80 icon. Example: 45 while charging picks the charging 50 icon, is
        // colored green, and reads "45%". Values outside 0..100 keep the previous icon.
        val chargeLevelOfBatterry = Utils.chargeLevelOfBatterry(batteryValue)!!

        when (chargeLevelOfBatterry) {
            in 90..100 -> batteryWidget?.setImage(R.drawable.ic_battery_std_black_32dp)

            in 80..90 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_90_32dp
                else
                    R.drawable.ic_baseline_battery_90_32dp
            )

            in 60..80 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_80_32dp
                else
                    R.drawable.ic_baseline_battery_80_32dp
            )

            in 50..60 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_60_32dp
                else
                    R.drawable.ic_baseline_battery_60_32dp
            )

            in 30..50 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_50_32dp
                else
                    R.drawable.ic_baseline_battery_60_32dp
            )

            in 20..30 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_30_32dp
                else
                    R.drawable.ic_baseline_battery_30_32dp
            )

            in 1..20 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_20_32dp
                else
                    R.drawable.ic_battery_20_black_32dp
            )

            0 -> batteryWidget?.setImage(R.drawable.ic_battery_alert_black_32dp)
        }

        // Below MIN_BATARY_LEVEL (15), the icon uses the error color; 15 itself is green.
        batteryWidget?.setImageColor(
            if (chargeLevelOfBatterry < MIN_BATARY_LEVEL) R.color.gps_status_error else R.color.light_bar_green
        )
        batteryWidget?.setValue("$chargeLevelOfBatterry%")
    }

    /**
     * A null RSSI hides and resets the correction widget. Otherwise it shows the radio icon,
     * header and text, with the color supplied by the UI model.
     */
    override fun postLoraRssi(loraRssi: RadioRssiResultUIModel?) {
        correctionWidget?.setVisibility(if (loraRssi != null) View.VISIBLE else View.GONE)

        if (loraRssi != null) {
            correctionWidget?.setImage(R.drawable.ic_radio_rssi)
            correctionWidget?.setHeader(getString(R.string.gps_status_fb_radio))
            correctionWidget?.setValue(loraRssi.title)
            correctionWidget?.setImageColor(loraRssi.backgroundColor)
        } else {
            correctionWidget?.reset()
        }
    }

    override fun postWifiRssi(wifiRssi: Int, wifiStatus: WifiStatus) {
        Log.d("postWifiRssi", "$wifiRssi - $wifiStatus")
        correctionWidget?.setImage(R.drawable.ic_signal_wifi_level_list)

        // Maps the 0..99 percentage onto the level list's 0..5 levels
        (wifiRssi * 5 / 99).let {
            // The division is integer division: 50% gives 50*5/99 = 2, and only 99 or more reaches
            // level 5.
            correctionWidget?.setImageLevel(it)
        }

        // The header reads NTRIP only for CONNECTED_NTRIP and Wi-Fi for any other status.
        correctionWidget?.setHeader(
            getString(
                if (wifiStatus == WifiStatus.CONNECTED_NTRIP)
                    R.string.common_ntrip
                else
                    R.string.common_wifi
            )
        )

        correctionWidget?.setValue("${wifiRssi}%")
        // Below LORA_MIN_SIGNAL (20) percent, the icon uses the error color; for example, 19% is
        // red and 20% is green.
        correctionWidget?.setImageColor(if (wifiRssi < LORA_MIN_SIGNAL) R.color.gps_status_error else R.color.light_bar_green)
    }

    /**
     * Sets only the preformatted text. The color comes separately from
     * postDistanceToBaseStationValue.
     */
    override fun postDistanceToBaseStation(distanceValue: String) {
        bsDistanceWidget?.setValue(distanceValue)
    }

    override fun postDistanceToBaseStationValue(distance: Double) {
        // Red only above 10 000 m, so exactly 10 000 m stays green.
        bsDistanceWidget?.setImageColor(
            if (distance > BASE_STATION_MAX_DISTANCE_M.toDouble()) R.color.gps_status_error else R.color.light_bar_green
        )
    }

    override fun postSatteliteCount(count: Int) {
        satteliteWidget?.setValue(count.toString())
        // Fewer than MIN_SATELITE_COUNT satellites colors the icon red: 4 is red, 5 is green.
        satteliteWidget?.setImageColor(
            if (count < MIN_SATELITE_COUNT) R.color.gps_status_error else R.color.light_bar_green
        )
    }

    override fun resetDistanceToBaseStation() {
        bsDistanceWidget?.reset()
    }

    /**
     * Resets all five widgets; those initView did not set are skipped by the safe calls.
     */
    override fun resetWidget() {
        batteryWidget?.reset()
        correctionWidget?.reset()
        satteliteWidget?.reset()
        bsDistanceWidget?.reset()
        asHeadingWidget?.reset()
    }

    override fun setBatteryChargeFlag(isChargeBattery: Boolean) {
        this.isChargeBattery = isChargeBattery
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog's window exists. It passes the width coefficient
        // resource and a WRAP_CONTENT height.
        DialogUtils.initDialogFragmentSize(
            this,
            R.integer.gps_status_width_coef,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onAttachView in onViewCreated, so the presenter is detached once the view is
        // gone.
        presenter.onDetachView()
    }

    override fun resetView() {
        // Presenter-triggered rebuild that reruns initView in full, including reading the provider
        // type again.
        initView()
    }

    override fun setNtripStatus(status: NtripStatus) {
        // OK and ACTIVE count as healthy; every other NtripStatus is colored red. The enum name is
        // shown as the text.
        val color = when (status) {
            NtripStatus.OK -> R.color.light_bar_green
            NtripStatus.ACTIVE -> R.color.light_bar_green
            else -> R.color.gps_status_error
        }

        correctionWidget?.setImageColor(color)
        correctionWidget?.setValue(status.name)
    }

    override fun postHeading(heading: Float?) {
        // Exactly 0 is colored as an error. The value is formatted with at most three decimals;
        // for example, 12.34567 shows as 12.346.
        asHeadingWidget?.setImageColor(if (heading == 0f) R.color.gps_status_error else R.color.light_bar_green)
        asHeadingWidget?.setValue(DecimalFormat("#.###").format(heading).toString())
    }

    override fun onLocationChanged(location: Location) {
        // Only records the fix; checkIsLocationStart reads it when a retry cycle ends.
        lastLocation = location
    }

    private fun isGpsDeviceSelriVel(): Boolean {
        // Requires an NMEA device whose Bluetooth name contains "selrivel" in any letter case.
        return lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE && lanviLinSettings.getGpsBtName()
            .contains(SELRIVEL, true)
    }

    /**
     * Counts socket, ASB, ASB_L2, moving-rover and steer-ready as ASB devices; for these, the
     * retry click skips presenter.onRetryClicked. It reads the provider type from settings once
     * per comparison.
     */
    fun isASBDevice(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2 ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
    }

    /**
     * Thresholds for the widget colors, plus the retry cycle length in milliseconds.
     */
    companion object {
        private const val MIN_SATELITE_COUNT = 5
        private const val BASE_STATION_MAX_DISTANCE_M = 10_000
        private const val LORA_MIN_SIGNAL = 20
        private const val MIN_BATARY_LEVEL = 15

        private const val NOVATEL = "novatel"
        private const val SELRIVEL = "selrivel"
        private const val RETRY_TIMEOUT = 5_000L

        const val GPS_SOURCE_DIALOG = "GPS_SOURCE_DIALOG"
    }
}
