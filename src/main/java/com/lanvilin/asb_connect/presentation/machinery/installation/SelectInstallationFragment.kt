/*
 * Shows two Epoxy lists, vehicles and power-steer profiles, and redraws them from each
 * SelectInstallationState. User actions become SelectInstallationEvent values for the view model.
 * render handles lasting state, while handleSingleAction handles one-time actions: navigation,
 * scrolling, error dialogs and finishing the host activity with a result. Edit screens report back
 * through a "RESULT_KEY" fragment result, which is sent to the view model as a reload with the new
 * selection. Views that exist only in some layouts are nullable in the binding, so they are
 * reached with safe calls; the portrait-only setup runs only when the device is in portrait.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSelectInstallationBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.setNeedHelpClickListener
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfNotVisible
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralErrorValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.ProfilesController
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.VehiclesController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showUnknownError
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectInstallationFragment : BaseMviFragment<
        FragmentSelectInstallationBinding,
        SelectInstallationState,
        SelectInstallationEvent,
        SelectInstallationAction,
        SelectInstallationViewModel>(R.layout.fragment_select_installation) {

    companion object {
        const val VEHICLE_ID = "vehicleId"
        const val IS_STEER_READY = "isSteerReady"
        const val SCREEN_INITIAL_MODE = "screenInitialMode"
        /**
         * These two keys name the extras of the result Intent built in handleFinishWithResult, so
         * the activity that launched this screen must read the same names.
         */
        const val SELECTED_VEHICLE_ID = "selected_vehicle_id"
        const val SELECTED_POWERSTEER_PROFILE_ID = "selected_powersteer_profile_id"
    }

    /**
     * Lazy because arguments are only reliable once the fragment is attached; requireArguments
     * throws if they are absent. Both the view model factory and the fragment result listener read
     * this value.
     */
    private val screenInitialMode: ScreenInitialData by lazy {
        SelectInstallationFragmentArgs.fromBundle(requireArguments()).screenInitialMode
    }

    /**
     * Koin passes the launch mode into the view model, so the view model's first state depends on
     * these navigation arguments.
     */
    override val viewModel: SelectInstallationViewModel by viewModel { parametersOf(screenInitialMode) }

    /**
     * This controller belongs to the activity-level host fcv_parent_host_fragment, not necessarily
     * to this fragment's nearest host; close() uses findNavController() instead, so the two can
     * pop different back stacks.
     */
    private val navController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    override fun bind(view: View) = FragmentSelectInstallationBinding.bind(view)

    override fun initialUISetup(binding: FragmentSelectInstallationBinding, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the listener is removed when the view is destroyed and
        // registered again when the view is recreated.
        parentFragmentManager.setFragmentResultListener(
            "RESULT_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            val vehicleId = bundle.getInt("VEHICLE_ID")
            // Bundle.getInt returns 0 when a key is missing, so a result without ids reaches the
            // view model as ids of 0.
            val installationId = bundle.getInt("INSTALLATION_ID")
            // initialScreen is taken from the launch arguments rather than the result, so the
            // reload stays on the screen the user started from.
            sendEvent(SelectInstallationEvent.LoadResultSaving(
                initialData = ScreenInitialData(
                    selectedProfileId = installationId,
                    selectedVehicleId = vehicleId,
                    initialScreen = screenInitialMode.initialScreen
                )))
        }

        binding.toolbar.setNavigationOnClickListener { goBack() }
        setBackClickListener { goBack() }

        // The span count comes from an integer resource that can differ per configuration; the
        // same value is given to the controller so Epoxy span sizes match the grid.
        binding.rvProfiles.layoutManager = GridLayoutManager(requireContext(), profileItemsSpanCount)
        binding.rvProfiles.setController(profilesController)
        binding.rvProfiles.addItemDecoration(
            EpoxyItemSpacingDecorator(resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space))
        )
        binding.rvVehicles.setController(vehiclesController)
        binding.rvVehicles.addItemDecoration(
            EpoxyItemSpacingDecorator(resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space))
        )

        binding.btnGetHelp.setNeedHelpClickListener(childFragmentManager)

        with(binding.toolbar.menu) {
            // The save control is a custom action view inside the menu item, so the click listener
            // goes on the button itself.
            findItem(R.id.action_save).actionView?.findViewById<MaterialButton>(R.id.btn_save)?.setOnClickListener {
                onContinueClick()
            }
        }

        binding.btnAddPortrait?.setOnClickListener {
            sendEvent(SelectInstallationEvent.OnAddPortraitClick)
        }

        binding.btnAddVehicle?.setOnClickListener {
            createVehicle()
        }

        binding.btnCreateProfile?.setOnClickListener {
            createProfile()
        }

        // Sent last, after the listeners and controllers are in place, so the first state the load
        // produces finds the lists ready to render.
        viewModel.sendEvent(SelectInstallationEvent.Load)
    }

    /**
     * Lazy because resources need an attached context; the first read happens in initialUISetup.
     */
    private val profileItemsSpanCount by lazy {
        resources.getInteger(R.integer.asb_installation_selection__profile_span_count)
    }

    /**
     * A delete request first shows a confirmation dialog, and OnDeleteClick is sent only when the
     * user confirms.
     */
    private val profilesController by lazy {
        ProfilesController(
            onClick = {
                viewModel.sendEvent(SelectInstallationEvent.SelectProfile(it))
            },
            onEdit = {
                handleOnProfileEditClick(it)
            },
            onDelete = {
                showDeleteDialog(
                    it.profileName,
                    R.string.asb_vehicle_delete_question_format
                ) {
                    sendEvent(SelectInstallationEvent.OnDeleteClick(it))
                }
            }
        ).apply {
            setSpanCount(profileItemsSpanCount)
        }
    }

    private val vehiclesController by lazy {
        VehiclesController(
            onClick = {
                viewModel.sendEvent(SelectInstallationEvent.SelectVehicle(it))
            },
            onEditClick = {
                handleOnVehicleProfileEditClick(it)
            }
        )
    }

    /**
     * Reads the view model's current state at click time; with no selected vehicle it does
     * nothing, so no profile can be created without a vehicle.
     */
    private fun createProfile() {
        val vehicleId = viewModel.currentState.selectedVehicleId
        val isSteerReady = viewModel.currentState.isSteerReadyType
        vehicleId?.also {
            navController.navigateSafely(
                SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleFragment(
                    vehicleId = it,
                    isSteerReady = isSteerReady
                )
            )
        }
    }

    /**
     * Uses the same destination as createProfile but passes no vehicleId, which leaves that
     * argument at its default for a new vehicle.
     */
    private fun createVehicle() {
        navController.navigateSafely(
            SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleFragment(
                isSteerReady = viewModel.currentState.isSteerReadyType
            )
        )
    }

    private fun onContinueClick() {
        sendEvent(SelectInstallationEvent.OnContinueClick)
    }

    /**
     * Called only in portrait, where vehicles and profiles can appear as separate sections. For
     * example, in the Profiles screen the add button reads "add power-steer profile", and in All
     * or Vehicles it reads "add vehicle".
     */
    private fun configurePortraitSpecificViewsForState(state: SelectInstallationState) {
        binding?.rvVehiclesWrapper?.apply {
            visibility = if (state.installationScreen.isShowVehicles) VISIBLE else GONE
        }
        binding?.profilesGroup?.apply {
            visibility = if (state.installationScreen.isShowProfiles) VISIBLE else GONE
        }
        binding?.tvSelectedVehicle?.apply {
            text = state.selectedVehicle?.name
        }
        binding?.btnAddPortrait?.apply {
            val textId = when (state.installationScreen) {
                is SelectInstallationScreen.All -> R.string.asb_add_vehicle
                is SelectInstallationScreen.Vehicles -> R.string.asb_add_vehicle
                is SelectInstallationScreen.Profiles -> R.string.asb_add_powersteer_profile
            }
            text = getText(textId)
        }
    }

    /**
     * Runs for every new state and rebuilds everything from it. The binding null check skips
     * rendering after the view is destroyed.
     */
    override fun render(state: SelectInstallationState) {
        binding?.let { binding ->
            with(binding.toolbar.menu) {
                findItem(R.id.action_save).actionView?.findViewById<MaterialButton>(R.id.btn_save)?.apply {
                    isEnabled = state.isContinueEnabled
                }
            }
            binding.btnCreateProfile?.apply {
                // Creating a profile needs a selected vehicle and must wait until no upload to the
                // device is running.
                isEnabled = state.selectedVehicle != null && !state.isUploadingDataToDevice
            }
            setButtonsStateWithUploadingStatus(state)
            binding.toolbar.title = when (state.installationScreen) {
                is SelectInstallationScreen.All -> getString(R.string.asb_select_powersteer_profile)
                is SelectInstallationScreen.Profiles -> getString(R.string.asb_select_powersteer_profile)
                is SelectInstallationScreen.Vehicles -> getString(R.string.asb_vehicle_title_select)
            }
            profilesController.setData(state)
            vehiclesController.setData(state)
            if (requireContext().isPortrait()) {
                configurePortraitSpecificViewsForState(state)
            }
            // Both loading indicators follow the same isLoaded flag, so they appear and disappear
            // together.
            binding.cpiLoadingProfile.visibility = if (state.isLoaded) GONE else VISIBLE
            binding.cpiLoadingVehicle.visibility = if (state.isLoaded) GONE else VISIBLE
        }
    }

    /**
     * One-time actions from the view model; these are not replayed like state, so a navigation or
     * dialog runs once per action.
     */
    override fun handleSingleAction(action: SelectInstallationAction) {
        when (action) {
            is SelectInstallationAction.ShowError -> requireContext().showUnknownError()
            is SelectInstallationAction.ProceedInstallation -> navController.navigateUp()
            is SelectInstallationAction.ShowCreateProfileScreen -> createProfile()
            is SelectInstallationAction.ShowCreateVehicleScreen -> createVehicle()
            is SelectInstallationAction.Close -> close()
            is SelectInstallationAction.FinishWithResult -> handleFinishWithResult(action)
            is SelectInstallationAction.ScrollToSelectedVehicle -> binding?.rvVehicles?.scrollToPositionIfNotVisible(action.vehiclePosition)
            is SelectInstallationAction.ScrollToSelectedProfile -> binding?.rvProfiles?.scrollToPositionIfNotVisible(action.profilePosition)
            is SelectInstallationAction.ShowValidationErrorDialog -> showGeneralErrorValidationDataDialog(action.asbInstallationEntity.lengthUnits, getString(R.string.common_close)) { }
            is SelectInstallationAction.Finish -> {
                // Cancelling sends no Intent, so the caller gets RESULT_CANCELED with no extras.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
        }
    }

    private fun goBack() {
        viewModel.sendEvent(SelectInstallationEvent.OnGoBackClick)
    }

    private fun close() {
        findNavController().navigateUp()
    }

    /**
     * Returns the chosen vehicle and profile ids to the activity that started this screen and then
     * closes the activity.
     */
    private fun handleFinishWithResult(action: SelectInstallationAction.FinishWithResult) {
        val data = Intent()
        data.putExtra(SELECTED_VEHICLE_ID, action.selectedVehicleId)
        data.putExtra(SELECTED_POWERSTEER_PROFILE_ID, action.selectedProfileId)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    /**
     * While an upload to the device runs, the add buttons are disabled, and the save button and
     * progress bar get opposite flags, so they switch in step with isUploadingDataToDevice.
     */
    private fun setButtonsStateWithUploadingStatus(state: SelectInstallationState) {
        binding?.apply {
            btnAddPortrait?.apply {
               isEnabled = !state.isUploadingDataToDevice
            }
            btnAddVehicle?.apply {
                isEnabled = !state.isUploadingDataToDevice
            }
            val selectInstallationSaveMenuItem = toolbar.menu.findItem(R.id.action_save)
            selectInstallationSaveMenuItem.actionView?.let { menuItemView ->
                val saveButton = menuItemView.findViewById<View>(R.id.btn_save)
                val spinnerLoadingButton = menuItemView.findViewById<View>(R.id.progressBar)
                saveButton.setInvisible(state.isUploadingDataToDevice)
                spinnerLoadingButton.setInvisible(!state.isUploadingDataToDevice)
            }
        }
    }

    /**
     * Editing a calibrated profile first asks for confirmation, because changes require
     * recalibration. An uncalibrated profile opens the editor at once. The vehicle type name
     * passed to the editor is "VEHICLE" when there is no selected vehicle or its type is null.
     */
    private fun handleOnProfileEditClick(asbInstallationEntity: ASBInstallationEntity) {
        if (asbInstallationEntity.isCalibrated)
            showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity)
        else
            navController.navigateSafely(SelectInstallationFragmentDirections.actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
                UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
            ))
    }

    /**
     * Same rule as for profiles, keyed on isWheelAngleCalibrated: a calibrated vehicle needs
     * confirmation first, and any other vehicle goes straight to the edit screen.
     */
    private fun handleOnVehicleProfileEditClick(vehicleDetailsEntity: VehicleDetailsEntity) {
        if (vehicleDetailsEntity.isWheelAngleCalibrated)
            showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehicleDetailsEntity)
        else
            navController.navigateSafely(
                SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleDetailsEntity.id, false)
            )
    }

    /**
     * "No" does nothing; "Yes" runs the same navigation as the uncalibrated branch of
     * handleOnProfileEditClick, so the two calls must be kept alike.
     */
    private fun showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity: ASBInstallationEntity) =
        showChangesWillLeadRecalibrationDialog(onNoClick = {

        }, onYesClick = {
            navController.navigateSafely(SelectInstallationFragmentDirections.actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
                UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
            ))
        })

    /**
     * Mirrors the profile dialog for vehicles; "Yes" repeats the navigation used for uncalibrated
     * vehicles in handleOnVehicleProfileEditClick.
     */
    private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehicleDetailsEntity: VehicleDetailsEntity) =
        showChangesWillLeadRecalibrationDialog(onNoClick = {

        }, onYesClick = {
            navController.navigateSafely(
                SelectInstallationFragmentDirections.actionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleDetailsEntity.id, false)
            )
        })
}
