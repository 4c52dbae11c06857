/*
 * Shows a grid of steer-ready ASB profiles and a list of vehicles as one step of the connection
 * flow, sending the user's picks to the view model and drawing the state it returns.
 * initialUISetup attaches the two Epoxy controllers and the button listeners, then sends Load.
 * render pushes each state into both controllers and the buttons. handleSingleAction turns
 * one-shot actions into parent step events, scrolling or navigation. Editing a calibrated profile
 * or vehicle first asks for confirmation, and onResume forwards any vehicle profile info held by
 * the parent connection view model.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteerReadyProfileBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfNotVisible
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.ConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers.SteerReadyAsbProfileController
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers.SteerReadyVehicleController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel

class SteerReadyProfileFragment :
    ConnectionChildFragment<FragmentSteerReadyProfileBinding, SteerReadyProfileState, SteerReadyProfileEvent, SteerReadyProfileSingleAction,
            SteerReadyProfileViewModel>(R.layout.fragment_steer_ready_profile) {

    private val viewModelLazy = viewModel<SteerReadyProfileViewModel>()
    /**
     * The Koin delegate is resolved on first access of this getter, so the view model is created
     * only when the base class or this fragment first reads it.
     */
    override val viewModel: SteerReadyProfileViewModel get() = viewModelLazy.value

    /**
     * Read from resources so it can differ per configuration; the same value feeds both the
     * GridLayoutManager and the profiles controller, so their span counts always match.
     */
    private val profileItemsSpanCount: Int by lazy {
        resources.getInteger(R.integer.asb_installation_selection__profile_span_count)
    }

    /**
     * Uses the activity's parent host container rather than this fragment's own controller,
     * because every destination used here is an action of ConnectionFragmentDirections; being
     * lazy, requireActivity runs only on the first navigation.
     */
    private val navController by lazy {
        Navigation.findNavController(
            requireActivity(),
            R.id.fcv_parent_host_fragment
        )
    }

    /**
     * Selecting a profile goes straight to the view model, while deleting sends OnDeleteClick only
     * after the user confirms the delete dialog.
     */
    private val profilesController by lazy {
        SteerReadyAsbProfileController(
            onClick = {
                viewModel.sendEvent(SteerReadyProfileEvent.SelectProfile(it))
            },
            onEdit = ::handleOnProfileEditClick,
            onDelete = {
                showDeleteDialog(it.profileName, R.string.asb_vehicle_delete_question_format) {
                    sendEvent(SteerReadyProfileEvent.OnDeleteClick(it))
                }
            }
        ).apply {
            setSpanCount(profileItemsSpanCount)
        }
    }

    private val vehiclesController by lazy {
        SteerReadyVehicleController(
            onClick = {
                viewModel.sendEvent(SteerReadyProfileEvent.SelectVehicle(it))
            },
            onEditClick = ::handleOnVehicleProfileEditClick
        )
    }

    override fun bind(view: View): FragmentSteerReadyProfileBinding =
        FragmentSteerReadyProfileBinding.bind(view)

    /**
     * Step changes are not navigated locally: ProceedInstallation and GoBack become step events
     * for the parent connection screen.
     */
    override fun handleSingleAction(action: SteerReadyProfileSingleAction) {
        when (action) {
            is SteerReadyProfileSingleAction.ProceedInstallation -> {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
            }
            is SteerReadyProfileSingleAction.ShowError -> {
                showUnknownError()
            }
            is SteerReadyProfileSingleAction.GoBack -> {
                sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToPrevStepEvent())
            }
            is SteerReadyProfileSingleAction.ScrollToSelectedVehicle -> {
                // binding is null once the view is gone, and the scroll is then skipped.
                binding?.let {
                    it.rvVehicles.scrollToPositionIfNotVisible(action.vehiclePosition)
                }
            }
            is SteerReadyProfileSingleAction.ScrollToSelectedProfile -> {
                binding?.let {
                    it.rvProfiles.scrollToPositionIfNotVisible(action.profilePosition)
                }
            }
            is SteerReadyProfileSingleAction.ShowCreateProfileScreen -> {
                // The view model can request the same creation screens the buttons open directly.
                createProfile()
            }
            is SteerReadyProfileSingleAction.ShowCreateVehicleScreen -> {
                createVehicle()
            }
        }
    }

    override fun initialUISetup(binding: FragmentSteerReadyProfileBinding, savedInstanceState: Bundle?) {
        setBackClickListener {
            sendEvent(SteerReadyProfileEvent.OnGoBackClick)
        }
        // Only the profiles list gets a grid here; rvVehicles keeps whatever layout manager its
        // layout gives it.
        val profilesLayoutManager = GridLayoutManager(requireContext(), profileItemsSpanCount)
        binding.rvProfiles.layoutManager = profilesLayoutManager
        binding.rvProfiles.setController(profilesController)
        binding.rvProfiles.addItemDecoration(
            EpoxyItemSpacingDecorator(
                resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
            )
        )
        binding.rvVehicles.setController(vehiclesController)
        binding.rvVehicles.addItemDecoration(
            EpoxyItemSpacingDecorator(
                resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
            )
        )

        // These buttons are nullable because each exists only in some layout variants, so missing
        // ones are simply not wired.
        binding.btnContinuePortrait?.setOnClickListener {
            sendEvent(SteerReadyProfileEvent.OnContinuePortraitClick)
        }

        binding.btnContinue?.setOnClickListener {
            sendEvent(SteerReadyProfileEvent.OnContinueClick)
        }

        binding.btnAddPortrait?.setOnClickListener {
            sendEvent(SteerReadyProfileEvent.OnAddPortraitClick)
        }

        // Unlike the portrait add button, these navigate at once without a round trip through the
        // view model.
        binding.btnAddVehicle?.setOnClickListener {
            createVehicle()
        }

        binding.btnCreateProfile?.setOnClickListener {
            createProfile()
        }

        binding.btnGoBack?.setOnClickListener {
            sendEvent(SteerReadyProfileEvent.OnGoBackClick)
        }
        // Sent last, so both controllers are attached before the first loaded state is rendered.
        viewModel.sendEvent(SteerReadyProfileEvent.Load)
    }

    override fun render(state: SteerReadyProfileState) {
        binding?.let { binding ->
            binding.btnContinue?.isEnabled = state.isContinueEnabled
            binding.btnContinuePortrait?.isEnabled = state.isContinueEnabled
            // Mirrors the guard in createProfile: a profile can only be created for a selected
            // vehicle.
            binding.btnCreateProfile?.isEnabled = state.selectedVehicle != null
            binding.btnCreateProfile?.text = getString(R.string.asb_add_steer_ready_profile)

            // While data uploads, the progress bar is shown and the landscape continue button is
            // hidden.
            binding.progressBar.visibility = if (state.isUploadingData) View.VISIBLE else View.GONE
            binding.btnContinue?.setInvisible(state.isUploadingData)
            // Each controller receives the whole state and builds its own models from it.
            profilesController.setData(state)
            vehiclesController.setData(state)
            // In portrait the screen shows sections according to installationScreen, so visibility
            // and the add button label are set only there.
            if (requireContext().isPortrait()) {
                configurePortraitSpecificViewsForState(state)
            }
        }
    }

    private fun configurePortraitSpecificViewsForState(state: SteerReadyProfileState) {
        binding?.let { binding ->
            binding.rvVehiclesWrapper?.isVisible = state.installationScreen.isShowVehicles
            binding.profilesGroup?.isVisible = state.installationScreen.isShowProfiles
            // All and Vehicles give "add vehicle", Profiles gives "add steer-ready profile"; the
            // when covers the three SelectInstallationScreen cases checked here.
            binding.btnAddPortrait?.text = getText(
                when (state.installationScreen) {
                    is SelectInstallationScreen.All, is SelectInstallationScreen.Vehicles -> R.string.asb_add_vehicle
                    is SelectInstallationScreen.Profiles -> R.string.asb_add_steer_ready_profile
                }
            )
        }
    }

    /**
     * Opens the vehicle screen in steer-ready mode for the selected vehicle; with no selected
     * vehicle it does nothing.
     */
    private fun createProfile() {
        val selectedVehicleId = viewModel.currentState.selectedVehicle?.id
        if (selectedVehicleId != null) {
            navController.navigateSafely(
                ConnectionFragmentDirections.actionConnectionFragmentToMainVehicleFragment(
                    vehicleId = selectedVehicleId, isSteerReady = true
                )
            )
        }
    }

    /**
     * Same destination as createProfile but without a vehicle id, so a new vehicle is started.
     */
    private fun createVehicle() {
        navController.navigateSafely(
            ConnectionFragmentDirections.actionConnectionFragmentToMainVehicleFragment(
                isSteerReady = true
            )
        )
    }

    /**
     * A calibrated profile needs confirmation first; otherwise the edit screen opens at once, with
     * the vehicle type name falling back to "VEHICLE" when no vehicle is selected or it has no
     * type.
     */
    private fun handleOnProfileEditClick(asbInstallationEntity: ASBInstallationEntity) {
        if (asbInstallationEntity.isCalibrated)
            showAnyChangesWillLeadRecalibrationPowerSteerDialog(asbInstallationEntity)
        else {
            navController.navigateSafely(
                ConnectionFragmentDirections.actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
                    upsertType = UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                    vehicleTypeName = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
                )
            )
        }
    }

    /**
     * Same pattern for vehicles, keyed on wheel angle calibration; the edit screen is opened with
     * the power steer part hidden.
     */
    private fun handleOnVehicleProfileEditClick(vehicleDetailsEntity: VehicleDetailsEntity) {
        if (vehicleDetailsEntity.isWheelAngleCalibrated)
            showAnyChangesWillLeadRecalibrationVehicleProfileDialog(vehicleDetailsEntity)
        else
            navController.navigateSafely(
                ConnectionFragmentDirections.actionConnectionFragmentToMainVehicleEditFragment2(
                    vehicleDetailsEntity.id,
                    isNeedToShowPowerSteerFragment = false
                )
            )
    }

    /**
     * No closes the dialog without action; Yes runs the same navigation as the uncalibrated path.
     * The returned dialog is not used by callers.
     */
    private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(
        vehicleDetailsEntity: VehicleDetailsEntity
    ): AlertDialog =
        showChangesWillLeadRecalibrationDialog(
            onNoClick = {
            },
            onYesClick = {
                navController.navigateSafely(
                    ConnectionFragmentDirections.actionConnectionFragmentToMainVehicleEditFragment2(
                        vehicleDetailsEntity.id,
                        isNeedToShowPowerSteerFragment = false
                    )
                )
            }
        )

    /**
     * The vehicle type name is read when Yes is tapped, so it reflects the selection at that
     * moment rather than when the dialog opened.
     */
    private fun showAnyChangesWillLeadRecalibrationPowerSteerDialog(
        asbInstallationEntity: ASBInstallationEntity
    ): AlertDialog =
        showChangesWillLeadRecalibrationDialog(
            onNoClick = {
            },
            onYesClick = {
                navController.navigateSafely(
                    ConnectionFragmentDirections.actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
                        upsertType = UpsertAsbInstallationType.Edit(asbInstallationEntity.id),
                        vehicleTypeName = viewModel.currentState.selectedVehicle?.type?.name ?: "VEHICLE"
                    )
                )
            }
        )

    /**
     * On every resume, e.g. after coming back from the vehicle screens, any vehicle profile info
     * held by the parent connection view model is passed on for saving; null means nothing is
     * sent.
     */
    override fun onResume() {
        super.onResume()
        connectionViewModel.currentState.vehicleProfileInfo?.let {
            sendEvent(SteerReadyProfileEvent.LoadResultSaving(it))
        }
    }

    /**
     * Back requests from the parent use the same event as this screen's back buttons, so the view
     * model handles every back path alike.
     */
    override fun onGoBackClick() {
        sendEvent(SteerReadyProfileEvent.OnGoBackClick)
    }
}
