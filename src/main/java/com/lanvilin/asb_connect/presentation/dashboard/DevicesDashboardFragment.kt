/*
 * Runs the equipment dashboard as an MVI screen. It sends events to its view model, redraws the
 * details container and the Start navigation button from each state in render, and turns one-off
 * actions into toasts, dialogs, navigation or a launch of the external toolbox app. It uses two
 * navigation controllers: the host graph for full-screen destinations and an optional inner graph
 * for the device list and details. Fragment results are chained, so a provider update is sent to
 * the device and a send result becomes a Connect event. Callbacks from the device details and from
 * the removal dialog also end up as events to the view model.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardSingleAction.*
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState.*
import com.lanvilin.asb_connect.presentation.dashboard.devices.DevicesFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.RemoveEquipmentDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showAdvancedTurnAngleCalibrationRequires
import com.lanvilin.asb_connect.presentation.machinery.extention.showAlgoSetUpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.toast
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The state owner contract is met with this fragment's own view model store and default creation
 * extras, so that scope lives and dies with the fragment.
 */
class DevicesDashboardFragment :
    BaseMviFragment<FragmentAsbDashboardBinding, DevicesDashboardState, DevicesDashboardEvent,
        DevicesDashboardSingleAction, DevicesDashboardViewModel>(R.layout.fragment_asb_dashboard),
    DevicesDashboardStateOwner,
    SelectedDeviceClickListener,
    RemoveEquipmentDialog.Callback {

    /**
     * Koin resolves the view model lazily, scoped to this fragment, on first access.
     */
    override val viewModel: DevicesDashboardViewModel by viewModel()

    /**
     * Resolved on first use, so it needs an attached activity whose layout holds the host
     * container; Navigation.findNavController throws if that view or its controller is missing.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }
    /**
     * runCatching turns a missing inner container into null instead of a crash. Because of lazy,
     * the first result, null included, is kept for the fragment's lifetime.
     */
    private val innerNavController: NavController? by lazy {
        runCatching {
            Navigation.findNavController(requireActivity(), R.id.fcv_fragment_container)
        }.getOrNull()
    }

    /**
     * Returns the fragment itself, so the view model store is tied to this fragment and not to the
     * activity.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override fun bind(view: View) = FragmentAsbDashboardBinding.bind(view)

    /**
     * The result listeners and click handlers are all set before LoadDevices is sent at the end,
     * so nothing the first load triggers can arrive before a handler exists.
     */
    override fun initialUISetup(binding: FragmentAsbDashboardBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // A provider saved on the configure screen is passed straight to the send dialog, so the
        // user does not have to pick it again.
        MainConfigureProviderFragment.listenForProviderUpdate(this) { provider ->
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(this, provider)
        }
        // When the send dialog reports back, a Connect event is sent so the view model can connect
        // again with the new provider.
        SendNtripProviderToDeviceDialogFragment.listenForSendProviderResult(this) {
            viewModel.sendEvent(DevicesDashboardEvent.Connect)
        }
        // An accepted safety dialog finishes the hosting activity, as Start navigation does.
        with(SafetyDialogFragment) {
            listenForSafetyAccept { requireActivity().finish() }
        }

        // The system back press and the toolbar arrow (below) both run onBackClick, so the two
        // follow the same inner-then-host order.
        setBackClickListener(::onBackClick)

        with(binding) {
            toolbar.setNavigationOnClickListener { onBackClick() }
            // Nullable binding views such as this one exist only in some layout variants, so their
            // setup is skipped where the view is absent.
            btnAddEquipment?.setOnClickListener {
                navToConnectionFragment()
            }
            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }
            // Debounced so a quick double tap cannot run the check twice. For example, a loaded
            // state whose active device is Power Steer and whose isSafetyAccepted is false shows
            // the safety dialog. Any other product, an accepted safety dialog, or a NoDevices
            // state finishes the activity at once.
            btnStartNavigation?.setDebouncedOnClickListener {
                val navigationMainActivity = {
                    requireActivity().finish()
                }
                // Reads the latest state straight from the view model at click time rather than
                // from what render last drew.
                val state = viewModel.state.value
                if (state is DevicesLoaded) {
                    // The product is identified by its name resource id. A null device or entity
                    // gives null, which never equals the id, so isPowerSteer is false.
                    val isPowerSteer = state.activeDeviceDetails?.deviceEntity?.getProductNameId() ==
                        R.string.common_power_steer_name
                    if (isPowerSteer && !state.isSafetyAccepted) {
                        // showSafetyDialog is an extension declared in SafetyDialogFragment's
                        // companion, so it needs that scope and an explicit fragment receiver.
                        with(SafetyDialogFragment) {
                            this@DevicesDashboardFragment.showSafetyDialog()
                        }
                    } else {
                        navigationMainActivity()
                    }
                } else {
                    navigationMainActivity()
                }
            }
            preWarmCompose.setContent { ComposeEmpty() }
        }

        // The first load; the view model answers with states for render and actions for
        // handleSingleAction.
        sendEvent(DevicesDashboardEvent.LoadDevices)
    }

    override fun onConnectSelectedDevice() {
        // The click is logged to statistics before the event is sent.
        statisticsLogger.log(StatisticsData(EventType.PowerSteerDetailsReconnectClick))
        sendEvent(DevicesDashboardEvent.Click.OnConnectClick)
    }

    override fun onDisconnectActiveDevice() {
        sendEvent(DevicesDashboardEvent.Click.OnDisconnectClick)
    }

    override fun onDeleteSelectedDevice() {
        // Only asks for confirmation. The Remove event goes out later from
        // onApproveDeleteSelectedDevice, when the dialog calls back.
        RemoveEquipmentDialog.showIfNotExists(childFragmentManager)
    }

    /**
     * Sends Remove and always returns true to the dialog.
     */
    override fun onApproveDeleteSelectedDevice() = true.also {
        sendEvent(DevicesDashboardEvent.Remove)
    }

    /**
     * The details container is shown only for DevicesLoaded. The button needs both flags, so a
     * loaded state that is available for navigation but has isCalibratedDueToAlgorithmType false
     * still disables it, and NoDevices always disables it.
     */
    override fun render(state: DevicesDashboardState) = with(requireBinding()) {
        fcvFragmentDetailsContainer?.isVisible = state is DevicesLoaded
        btnStartNavigation?.isEnabled = when (state) {
            is DevicesLoaded -> state.isStartNavigationAvailable && state.isCalibratedDueToAlgorithmType
            is NoDevices -> false
        }
    }

    override fun handleSingleAction(action: DevicesDashboardSingleAction) {
        // Host-graph actions use navController. OnDeviceDeleted and OnSelectedDeviceChanged use
        // the nullable inner controller and do nothing when no inner container exists. The NTRIP
        // route takes providerType from the first controller, and first() throws if the device's
        // controller list is empty.
        when (action) {
            is ShowAddNtripProviderFragment -> navController.navigateSafely(
                DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToEditNtripFragment(
                    ntripEndpoint = action.device.ntripProviderEndpoint,
                    providerType = action.device.controllers.first().providerType
                )
            )

            is CurrentProviderNotFound -> requireContext().toast(R.string.asb_error_no_provider_selected)
            is ShowError -> showUnknownError()
            is ShowErrorMessage -> requireContext().toast(getString(action.message))

            is ShowCanCommunication -> {
                // The device name and vehicle info from the action become arguments of the CAN
                // communication destination.
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCanCommunicationFragment(
                        deviceName = action.deviceName,
                        vehicle = action.vehicleInfo,
                    )
                )
            }
            is OnDeviceDeleted -> innerNavController?.navigateUp()
            is OnSelectedDeviceChanged ->
                innerNavController?.navigateSafely(
                    DevicesFragmentDirections.actionDevicesListFragmentToDeviceFragment()
                )
            is ShowDisconnectDialog -> {
                // Nothing happens until the user confirms in the question dialog, which then sends
                // Disconnect.
                showDisconnectDialog(action.connectedDeviceEntity)
            }
            is ShowConnectionChangeDialog -> {
                // Switching to another device also waits for confirmation in the question dialog.
                showChangeConnectionDialog(
                    fromDeviceEntity = action.fromDeviceEntity,
                    toDeviceEntity = action.toDeviceEntity
                )
            }

            is ShowSelectProfile -> {
                // ShowSelectProfile and ShowSelectVehicle open the same destination with the same
                // vehicle and installation ids. They differ only in the first screen, which is
                // also chosen by orientation.
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSelectInstallationFragment(
                        ScreenInitialData(
                            selectedVehicleId = action.vehicleId,
                            selectedProfileId = action.asbInstallationId,
                            initialScreen = SelectInstallationScreen.getProfilesScreen(requireContext().isPortrait())
                        )
                    )
                )
            }
            is ShowSelectVehicle -> {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSelectInstallationFragment(
                        ScreenInitialData(
                            selectedVehicleId = action.vehicleId,
                            selectedProfileId = action.asbInstallationId,
                            initialScreen = SelectInstallationScreen.getVehiclesScreen(requireContext().isPortrait())
                        )
                    )
                )
            }
            is OpenToolboxApp -> {
                // Opens the toolbox app's autosteer settings for this controller, found by its IP
                // address and serial number.
                requireContext().startToolboxSettingUpdate(
                    ipController = action.deviceEntity.controllerEntity.ipAddress,
                    serialNumber = action.deviceEntity.controllerEntity.serialNumber,
                    view = "AUTOSTEER"
                )
            }

            is ShowUpdateAlgoDialog -> showAlgoUpdateDialog()

            is ShowSuccessfullySetUpAlgo -> showAlgorithmSetUpSuccessfully()
            is ShowNotPossiblePreciseCalibration -> showNotPossiblePreciseCalibration(action.vehicleType)

            is ShowPreciseCalibrationWarningInfo -> {
                // The action carries everything the requirements text needs, so no state lookup is
                // done here.
                showPreciseWarningDialog(
                    action.installationId,
                    action.isDualKit,
                    action.calibrationSquare,
                    action.lengthUnits,
                    action.vehicleType
                )
            }
            is ShowAttentionPreciseCalibrationDeleteDialog -> {
                // Shown when a better calibration already exists; confirming still goes on to the
                // turn angle calibration.
                showAlreadyHaveBetterCalibrationDialog(action.installationId, action.vehicleType)
            }
            is NavigateToTurnAngleCalibration -> {
                // Goes to turn angle calibration for the given installation id with no dialog
                // first.
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(
                        action.installationId
                    )
                )
            }
        }
    }

    /**
     * The product name is resolved from its string resource, inserted into the message and made
     * bold. Yes sends Disconnect, and dismissing sends nothing.
     */
    private fun showDisconnectDialog(deviceEntity: DeviceEntity) {
        val deviceName = requireContext().getString(deviceEntity.getProductNameId())
        val msg = getString(
            R.string.asb_2nd_connection_disconnect_message_format,
            deviceName,
        ).withBoldParts(deviceName)

        showQuestionDialog(msg, onYesClick = {
            sendEvent(DevicesDashboardEvent.Disconnect)
        })
    }

    /**
     * The format string gets the target device first and the current one second, and both names
     * are made bold.
     */
    private fun showChangeConnectionDialog(fromDeviceEntity: DeviceEntity, toDeviceEntity: DeviceEntity) {

        val fromDevice = requireContext().getString(fromDeviceEntity.getProductNameId())
        val toDevice = requireContext().getString(toDeviceEntity.getProductNameId())

        val msg = getString(
            R.string.asb_2nd_connection_device_connection_change_message_format,
            toDevice,
            fromDevice,
        ).withBoldParts(toDevice, fromDevice)

        // Confirming sends Connect, and the view model performs the switch.
        showQuestionDialog(msg, onYesClick = {
            sendEvent(DevicesDashboardEvent.Connect)
        })
    }

    /**
     * Update sends UpdateAlgoToV3. Remind me later saves a reminder through the view model and
     * logs the skip to statistics.
     */
    private fun showAlgoUpdateDialog() = showAlgoSetUpDialog(
        title = getString(R.string.asb_algorithm_set_up_congrats),
        subTitle = getString(R.string.asb_algorithm_set_up_benefits),
        drawableRes = R.drawable.ic_asb_algorithm,
        btnYesTxt = getString(R.string.common_update),
        btnNoText = getString(R.string.common_remind_me_later),
        onYesClick = {
            viewModel.sendEvent(DevicesDashboardEvent.UpdateAlgoToV3)
        },
        onNoClick = {
            viewModel.sendEvent(DevicesDashboardEvent.SaveReminderForUpdatingAlgoV3)
            statisticsLogger.log(StatisticsData(EventType.OnSkipAlgUpdateClick))
        }
    )

    /**
     * Only informs the user; its close button has an empty handler.
     */
    private fun showAlgorithmSetUpSuccessfully() = showDialogWithImageAndLightBtn(
        title = getString(R.string.asb_algorithm_set_up_great_job),
        subTitle = getString(R.string.asb_algorithm_set_up_successfully),
        drawableRes = R.drawable.group__2_ic_asb_algorithm_set_up_succesfully,
        btnNoText = getString(R.string.common_close),
        onNoClick = {}
    )

    private fun showNotPossiblePreciseCalibration(vehicleType: VehicleType) {
        // Only VEHICLE gets the tractor image; every other vehicle type gets the combine variant.
        val imgIdRes = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_precise_calibration_not_possible
            else -> R.drawable.ic_precise_calibration_not_possible_combine
        }
        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_not_possible),
            subTitle = getString(R.string.accuracy_calibration_not_possible_message),
            drawableRes = imgIdRes,
            btnYesTxt = getString(R.string.common_close),
            onYesClick = {}
        )
    }

    /**
     * Yes opens steering calibration and passes the vehicle type as its enum name string. The
     * empty trailing lambda makes the other choice do nothing.
     */
    private fun showPreciseWarningDialog(
        installationId: Int,
        isDualKit: Boolean,
        calibrationSquare: String,
        lengthUnits: LengthUnits,
        vehicleType: VehicleType
    ) {
        val imgIdRes = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_precise_calibration_icon_tractor
            else -> R.drawable.ic_precise_calibration_icon_combine
        }
        // Dual kit and Power Steer setups show different requirement texts.
        val requirementCalibrated = when (isDualKit) {
            true -> getString(R.string.accuracy_calibration_requirements_for_dualkit)
            false -> getString(R.string.accuracy_calibration_requirements_for_powersteer)
        }

        // The unit word is an area-side unit, not the enum's own unit: CENTIMETERS shows meters
        // and INCHES shows feet.
        val unit = when (lengthUnits) {
            LengthUnits.CENTIMETERS -> getString(R.string.common_distance_metric_meter)
            LengthUnits.INCHES -> getString(R.string.common_distance_imperial_ft)
        }
        // For example, a calibrationSquare of "50" with INCHES becomes "50" followed by a space
        // and the feet string. The value is used as given, with no conversion.
        val calibrationSquareArea = "$calibrationSquare $unit"

        showAdvancedTurnAngleCalibrationRequires(
            title = getString(R.string.common_accuracy_turn_angle_calibration),
            improvements = getString(R.string.accuracy_calibration_improves_and_requires),
            requirements = getString(
                R.string.accuracy_calibration_requirments,
                requirementCalibrated, calibrationSquareArea
            ),
            drawableRes = imgIdRes,
            onYesClick = {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSteeringCalibrationFragment(
                        installationId = installationId,
                        vehicleType = vehicleType.name
                    )
                )
            }
        ) {}
    }

    /**
     * vehicleType is nullable, and null goes to the else branch, so it shows the combine image.
     */
    private fun showAlreadyHaveBetterCalibrationDialog(installationId: Int, vehicleType: VehicleType?) {
        val imgIdRes = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_precise_calibration_icon_tractor
            else -> R.drawable.ic_precise_calibration_icon_combine
        }
        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_attention),
            subTitle = getString(R.string.accuracy_attention_you_have_already_done_dialog),
            drawableRes = imgIdRes,
            btnYesTxt = getString(R.string.common_confirm),
            onYesClick = {
                navController.navigateSafely(
                    DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installationId)
                )
            },
            btnNoText = getString(R.string.common_close),
            onNoClick = {}
        )
    }

    private fun navToConnectionFragment() {
        navController.navigateSafely(
            DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment()
        )
    }

    // Goes up in the inner graph first, then in the host graph, and finishes the activity when neither can.
    private fun onBackClick() {
        // Looked up again on each back press instead of using the cached innerNavController, so an
        // inner host created after that property was first read is still found.
        val innerNavController = runCatching {
            Navigation.findNavController(requireActivity(), R.id.fcv_fragment_container)
        }.getOrNull()
        // With no inner controller this becomes false, so the host graph is tried next.
        val isSangInnerNavigateUp = innerNavController?.navigateUp() ?: false
        // Thanks to short-circuiting, the host controller navigates up only when the inner one did
        // not. The activity finishes only when both report that nothing was popped.
        if (!isSangInnerNavigateUp && !navController.navigateUp()) requireActivity().finish()
    }
}
