/*
 * Shows the selected device's details on the devices dashboard as an Epoxy list, and turns taps on
 * that list into dashboard events, navigation or dialogs. The state comes from a
 * DevicesDashboardViewModel that this fragment shares with a parent state owner.
 * onSharedStateChanged either hides the main layout or feeds the whole state to the controller,
 * scrolling to the top only when the selected device changes. initialUISetup must run before any
 * taps: it registers the fragment-result listeners for dialogs shown on the child fragment
 * manager, and wires the start-navigation button, which may go through a safety dialog first. It
 * also attaches an adapter observer that scrolls to a newly inserted firmware update row.
 * Connection error taps each pick an image, a title and a message id and show one
 * ConnectionErrorDialog.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.dashboard.details

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardDeviceDetailsBinding
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFlow
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfExists
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardSingleAction
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardStateOwner
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.DeviceDetailsEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.FirmwareUpdateEpoxyModel
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadFragmentDialog
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.openNetworkSettings
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.update_firmware.ui.SaveReminderForSevenDaysOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Besides rendering state, the class acts as ConnectionErrorDialog.Callback through
 * onSettingsClick and as SaveReminderForSevenDaysOwner through saveReminder; both are plain
 * forwards to the platform or the view model.
 */
class DeviceDetailsFragment :
    BaseMviStateFragment<FragmentAsbDashboardDeviceDetailsBinding, DevicesDashboardState, DevicesDashboardEvent, DevicesDashboardSingleAction, DevicesDashboardViewModel>(
        R.layout.fragment_asb_dashboard_device_details
    ), ConnectionErrorDialog.Callback, SaveReminderForSevenDaysOwner {

    companion object {
        /**
         * Used as the log tag when the adapter observer in initialUISetup catches an error.
         */
        const val TAG = "DeviceDetailsFragment"
    }

    // View model is taken from the parent state owner's store
    override val sharedViewModel: DevicesDashboardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lookup goes up through the parent chain, so this fragment must sit under a
        // DevicesDashboardStateOwner, or the first access to sharedViewModel fails.
        val stateOwner: StateOwner = with(DevicesDashboardStateOwner) { findParentAsMyEquipmentStateOwner() }
        // Resolving against the parent's store with the same class key returns the parent's
        // instance rather than a new one. Creation extras come from the parent when it supplies a
        // default factory, and from this fragment otherwise.
        resolveViewModel(
            DevicesDashboardViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    /**
     * The controller is looked up on the activity's fcv_parent_host_fragment container, not on
     * this fragment, so every DevicesDashboardFragmentDirections action below runs in the parent
     * graph. The first access needs the fragment to be attached to its activity.
     */
    private val parentNavController: NavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    private val deviceDetailsElementsController: DeviceDetailsEpoxyController by lazy {
        // The orientation is read once, at first access, and passed to the controller. Each
        // constructor slot ties one item kind to a handler below; the last slot passes the
        // parent's selected-device listener straight through.
        DeviceDetailsEpoxyController(
            requireContext().isPortrait(),
            ::handleOnConnectionErrorItemClick,
            ::handleOnNtripItemClick,
            ::handleOnVehicleProfileItemClick,
            ::handleOnAdvanceItemClick,
            ::handleFirmwareUpdateClick,
            ::handleCanCommunicationClick,
            with(DevicesDashboardStateOwner) { findParentAsSelectedDeviceClickListener() }
        )
    }

    /**
     * The dialog and its binding refer to each other lazily. Building the dialog inflates the
     * binding, while the binding's click lambdas read the dialog only when a button is tapped, so
     * initialising them never loops. Both are built once and reused for every NTRIP error tap.
     */
    private val ntripErrorProviderDialog: AlertDialog by lazy {
        return@lazy AlertDialog
            .Builder(requireContext())
            .setView(ntripErrorDialogBinding.root)
            .create()
    }

    private val ntripErrorDialogBinding: DialogNtripProvidersErrorBinding by lazy {
        return@lazy DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            tvMessage.text = getString(R.string.asb_ntrip_provider_error_dialog_default_message)
            btnDismiss.text = getString(R.string.common_close)
            btnDismiss.setOnClickListener {
                ntripErrorProviderDialog.dismiss()
            }
            btnChangeCredentials.setOnClickListener {
                // Sends the same event as tapping the NTRIP row itself, then closes the dialog.
                sendEvent(DevicesDashboardEvent.Click.OnChangeCredentialClick)
                ntripErrorProviderDialog.dismiss()
            }
        }
    }

    override fun bind(view: View): FragmentAsbDashboardDeviceDetailsBinding {
        return FragmentAsbDashboardDeviceDetailsBinding.bind(view)
    }

    /**
     * Every state replaces what is shown: NoDevices only hides the main layout and leaves the list
     * content as it was, while DevicesLoaded refills the list and shows the layout again.
     */
    override fun onSharedStateChanged(state: DevicesDashboardState) = with(requireBinding()) {
        when (state) {
            is DevicesDashboardState.NoDevices -> {
                hideMainLayout()
            }

            is DevicesDashboardState.DevicesLoaded -> {
                handleSuccessResult(state)
            }
        }
        // The button is nullable, so some layouts may lack it. It is enabled only when all three
        // conditions hold: for example, a loaded state with navigation available but not
        // calibrated for the algorithm type leaves it disabled, and NoDevices always disables it.
        btnStartNavigation?.isEnabled =
            state is DevicesDashboardState.DevicesLoaded && state.isStartNavigationAvailable && state.isCalibratedDueToAlgorithmType
    }

    /**
     * Reached from the connection error dialog's settings option, which only the Network error
     * opens with isShowSettings = true.
     */
    override fun onSettingsClick() {
        openNetworkSettings()
    }

    private fun hideMainLayout() {
        requireBinding().clMainView.setInvisible(true)
    }

    private fun handleSuccessResult(state: DevicesDashboardState.DevicesLoaded) {
        // at first time when we see new data to show we scroll to top position, for all other updates there are no need to scroll to top position
        val shouldScrollToFirsPosition = state.selectedId != deviceDetailsElementsController.currentData?.selectedId
        deviceDetailsElementsController.setData(state)
        requireBinding().apply {
            clMainView.setInvisible(false)
            if (shouldScrollToFirsPosition) {
                ervRecyclerView.scrollToPositionIfExists(0)
            }
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbDashboardDeviceDetailsBinding,
        savedInstanceState: Bundle?
    ) {
        // The base setup runs first; the listeners, layout manager and controller are attached
        // after it.
        super.initialUISetup(binding, savedInstanceState)
        // Both result listeners are bound to viewLifecycleOwner, so they stop with the view and
        // are registered again each time the view is recreated.
        registerWheelOverrideLoadListener()
        registerAdjustParamsListener()
        with(SafetyDialogFragment) {
            // This is the only place the safety accept is handled, and its result is the same
            // finish as the direct path below.
            listenForSafetyAccept { requireActivity().finish() }
        }
        // The sticky-header manager is set before the controller, so the Epoxy models are laid out
        // by it from the first build.
        binding.ervRecyclerView.layoutManager =
            StickyHeaderLinearLayoutManager(requireContext())
        binding.ervRecyclerView.setController(deviceDetailsElementsController)
        binding.btnStartNavigation?.setDebouncedOnClickListener(onClickListener = {
            val state = sharedViewModel.state.value
            if (state is DevicesDashboardState.DevicesLoaded) {
                // A device counts as power steer when its product name resource id equals
                // common_power_steer_name. A missing active device or entity gives null here, so
                // the check fails and the activity simply finishes.
                val isPowerSteerConnected =
                    state.activeDeviceDetails?.deviceEntity?.getProductNameId() == R.string.common_power_steer_name
                if (isPowerSteerConnected && !state.isSafetyAccepted) {
                    // In this path, finishing the activity is left to the safety dialog's
                    // accept (listenForSafetyAccept above).
                    with(SafetyDialogFragment) {
                        showSafetyDialog()
                    }
                } else {
                    requireActivity().finish()
                }
            } else {
                requireActivity().finish()
            }
        })
        // Only the model at positionStart is checked. If two rows are inserted at position 3, only
        // row 3 can trigger the scroll, and only when it is a FirmwareUpdateEpoxyModel.
        val adapterDataObserver = object :
            RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                try {
                    val modelAtPosition =
                        deviceDetailsElementsController.adapter.getModelAtPosition(positionStart)
                    val shouldScrollToPosition = modelAtPosition is FirmwareUpdateEpoxyModel
                    if (shouldScrollToPosition) {
                        binding.ervRecyclerView.scrollToPositionIfExists(positionStart)
                    }
                } catch (e: Throwable) {
                    // Any Throwable from the model lookup or the scroll is logged and swallowed,
                    // so a bad position never propagates out of the adapter's notification.
                    Log.e(TAG, e.message.orEmpty(), e)
                }
            }
        }
        // The controller is a fragment field that lives longer than the view, while this observer
        // captures the current binding. Removing it when the view lifecycle is destroyed stops
        // observers, and stale bindings, from piling up each time the view is recreated.
        deviceDetailsElementsController.adapter.registerAdapterDataObserver(adapterDataObserver)
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                deviceDetailsElementsController.adapter.unregisterAdapterDataObserver(adapterDataObserver)
            }
        })
    }

    /**
     * Reports the time this screen was open under the PowerSteerDetailsOpen event.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(EventType.PowerSteerDetailsOpen, duration)
    }

    /**
     * Sends the change-credential event, the same one the NTRIP error dialog's change button
     * sends.
     */
    private fun handleOnNtripItemClick(item: ConnectionElement.Ntrip) {
        sendEvent(DevicesDashboardEvent.Click.OnChangeCredentialClick)
    }

    /**
     * Network, steering controller and power wheel errors end in a ConnectionErrorDialog; NTRIP
     * errors use the separate alert dialog. CanCommunication taps reach
     * handleCanCommunicationClick through its own controller callback instead.
     */
    private fun handleOnConnectionErrorItemClick(item: ConnectionElement) {
        when (item) {
            is ConnectionElement.Network -> {
                val iconId = R.drawable.im_internet_connection_error
                val title = getString(R.string.asb_2nd_connection_internet_connection_error_title)
                val messageId = R.string.asb_2nd_connection_internet_connection_error_message
                // Network is the only error kind whose dialog offers the settings action that
                // leads to onSettingsClick.
                showConnectionErrorDialog(iconId, title, messageId, isShowSettings = true)
            }

            is ConnectionElement.SteeringController -> {
                showSteeringControllerError(item)
            }

            is ConnectionElement.PowerWheel -> {
                handleOnPowerWheelErrorClick(item)
            }

            is ConnectionElement.Ntrip -> {
                ntripErrorProviderDialog.showIfNotPresent()
            }

            is ConnectionElement.CanCommunication -> {

            }
        }
    }

    private fun handleOnPowerWheelErrorClick(item: ConnectionElement.PowerWheel) {
        // Only STEER_READY providers get the CAN-specific image and texts; every other provider
        // type falls to the generic power wheel error.
        when (item.equipmentProviderType) {
            EquipmentProviderType.STEER_READY -> {
                val iconId = R.drawable.ic_steer_ready_can_error
                val title = getString(R.string.asb_2nd_connection_steer_ready_error_title)
                val messageId = R.string.asb_2nd_connection_steer_ready_error_message
                showConnectionErrorDialog(iconId, title, messageId, isShowSettings = false)
            }

            else -> {
                val iconId = R.drawable.im_power_wheel_error
                val title = getString(R.string.asb_2nd_connection_powerwheel_error_title)
                val messageId = R.string.asb_2nd_connection_powerwheel_error_message
                showConnectionErrorDialog(iconId, title, messageId, isShowSettings = false)
            }
        }
    }

    private fun handleOnVehicleProfileItemClick(item: VehicleProfileElement) {
        when (item) {
            is VehicleProfileElement.PowerSteerProfile -> {
                // When the power steer profile has no vehicle details, the tap does nothing.
                item.vehicleDetailsEntity?.let {
                    sharedViewModel.sendEvent(
                        DevicesDashboardEvent.Click.OnPowersteerProfileClick(
                            it,
                            item.asbInstallationEntity
                        )
                    )
                }
            }

            is VehicleProfileElement.SelectedVehicle -> {
                sharedViewModel.sendEvent(
                    DevicesDashboardEvent.Click.OnVehicleProfileClick(
                        item.vehicleDetailsEntity,
                        item.asbInstallationEntity
                    )
                )
            }

            is VehicleProfileElement.TiltCalibration -> {
                // Tilt calibration opens only when an installation exists. A missing vehicle name
                // is passed as an empty string, and the vehicle type is passed by its enum name.
                item.asbInstallationEntity?.let {
                    parentNavController.navigateSafely(
                        DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationFragment(
                            vehicleProfileName = it.profileName,
                            machineryName = item.vehicleName.orEmpty(),
                            installationId = it.id,
                            vehicleType = item.vehicleType.name
                        )
                    )
                }
            }

            is VehicleProfileElement.HeadingCalibration -> {
                // The MY_EQUIPMENT flow is passed so the bearing screen knows it was opened from
                // this dashboard.
                parentNavController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToBearingGraph(
                        installationId = item.installationId,
                        navigationFlow = BearingCalibrationFlow.MY_EQUIPMENT
                    )
                )
            }

            is VehicleProfileElement.TurnAngelCalibration -> {
                // Turn angle calibration and precise calibration below are left to the view model
                // rather than navigated to here.
                sendEvent(DevicesDashboardEvent.OnTurnAngleCalibrationClick)
            }

            is VehicleProfileElement.SteeringCalibration -> {
                sendEvent(DevicesDashboardEvent.OnPreciseCalibrationClick)
            }

        }
    }

    private fun registerWheelOverrideLoadListener() {
        childFragmentManager.setFragmentResultListener(
            "wheelOverrideLoad",
            viewLifecycleOwner
        ) { _, bundle ->
            parentNavController.navigateSafely(
                DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToManualWheelOverrideFragment(
                    bundle.getInt("wheelOverrideValue")
                )
            )
        }
    }

    private fun registerAdjustParamsListener() {
        childFragmentManager.setFragmentResultListener(
            "ADJUSTMENT_RESULT_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            if (bundle.getBoolean("ADJUSTMENT_RESULT_VALUE")) {
                sendEvent(DevicesDashboardEvent.UpdateAdjutsmentItem)
            }
        }
    }

    private fun handleOnAdvanceItemClick(item: AdvancesElement) {
        when (item) {
            is AdvancesElement.ManualWheelOverride -> {
                // The result of this dialog comes back through registerWheelOverrideLoadListener
                // rather than through a return value.
                WheelOverrideLoadFragmentDialog.showDialog(childFragmentManager)
            }

            is AdvancesElement.SteeringAdjustmentParameters -> {
                parentNavController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToAsbAdjustmentFragment()
                )
            }
        }
    }

    private fun handleFirmwareUpdateClick(espFirmwareUpdateEntity: EspFirmwareUpdateEntity) {
        // The device's IP, id and type from the firmware entity are handed to the toolbox update
        // flow, which runs outside this fragment.
        requireContext().startToolboxSettingUpdate(
            espFirmwareUpdateEntity.deviceIp,
            espFirmwareUpdateEntity.deviceId,
            espFirmwareUpdateEntity.deviceType
        )
    }

    private fun handleCanCommunicationClick(item: ConnectionElement.CanCommunication) {
        // Sends the CAN communication event; nothing is shown locally.
        sendEvent(DevicesDashboardEvent.Click.OnCanCommunicationClick)
    }

    private fun showSteeringControllerError(item: ConnectionElement.SteeringController) {
        // The first element of each pair is a drawable id used as the dialog image, and the second
        // is the formatted tip used as the dialog title.
        val (description, title) = when (item) {
            // Handle dual-kit case based on connection state
            is ConnectionElement.SteeringController.DualKit -> {
                when {
                    // Branch order matters: once the both-set and both-null cases are taken, a
                    // null secondary implies the main controller is the missing one. For example,
                    // main set and secondary null gives the one-antenna image and the
                    // main-controller text with the main controller's serial number.
                    item.ifMainControllerDisconnected != null && item.ifSecondaryControllerDisconnected != null -> {
                        // Both main and secondary controllers disconnected
                        R.drawable.im_dual_kit_both_antena_error to
                            getString(
                                R.string.asb_tip_both_controllers_turned_off_format,
                                item.ifMainControllerDisconnected.serialNumber,
                                item.ifSecondaryControllerDisconnected.serialNumber
                            )
                    }

                    item.ifMainControllerDisconnected == null && item.ifSecondaryControllerDisconnected == null -> {
                        // All controllers are connected, assume device was turned off
                        R.drawable.im_steering_controller_error to
                            getString(R.string.asb_tip_device_turned_off)
                    }

                    item.ifSecondaryControllerDisconnected == null -> {
                        // Main controller disconnected
                        R.drawable.im_dual_kit_one_antena_error to
                            getString(
                                R.string.asb_tip_main_controller_turned_off_format,
                                item.ifMainControllerDisconnected?.serialNumber
                            )
                    }

                    item.ifMainControllerDisconnected == null -> {
                        // Secondary controller disconnected
                        R.drawable.im_dual_kit_one_antena_error to
                            getString(
                                R.string.asb_tip_secondary_controller_turned_off_format,
                                item.ifSecondaryControllerDisconnected.serialNumber
                            )
                    }

                    else -> {
                        // Fallback in case of unexpected states
                        R.drawable.im_steering_controller_error to
                            getString(R.string.asb_tip_device_turned_off)
                    }
                }
            }
            // Handle single-device case
            is ConnectionElement.SteeringController.Single -> {
                // A single controller always gets the generic controller image and the
                // turned-off-reasons text.
                R.drawable.im_steering_controller_error to getString(
                    R.string.asb_tip_device_turned_off_reasons
                )
            }
        }
        // Determine message ID based on controller type
        val messageId = when (item) {
            is ConnectionElement.SteeringController.DualKit ->
                R.string.asb_2nd_connection_both_controller_error_message

            is ConnectionElement.SteeringController.Single ->
                R.string.asb_2nd_connection_controller_error_message
        }
        // Display connection error dialog
        showConnectionErrorDialog(description, title, messageId, isShowSettings = false)
    }

    private fun showConnectionErrorDialog(
        imageId: Int,
        title: String,
        messageId: Int,
        isShowSettings: Boolean = true
    ) {
        // Every error kind is shown on childFragmentManager under the same fixed tag, whichever
        // image and texts it carries.
        ConnectionErrorDialog
            .newInstance(imageId, title, messageId, isShowSettings)
            .showIfNotPresent(childFragmentManager, "FaqCustomCallbackDialogFragment")
    }

    /**
     * Leaves storing the remind-me-later choice to the view model.
     */
    override fun saveReminder() {
        sendEvent(DevicesDashboardEvent.SaveRemindMeLaterUpdate)
    }
}
