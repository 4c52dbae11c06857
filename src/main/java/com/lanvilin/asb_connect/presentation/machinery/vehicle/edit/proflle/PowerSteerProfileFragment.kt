/*
 * Shows the power-steer installation profiles of the vehicle being edited as a grid and lets the
 * user add, edit or delete them. State comes from a view model shared with the parent vehicle edit
 * screen. Each Loaded state fills the Epoxy controller and toggles the empty placeholder and the
 * add button. It also sets up how the add button behaves for the vehicle type and installation
 * type. Adds and edits navigate through the parent nav controller to the installation edit screen
 * with Create or Edit arguments, while deletions go to the view model as events after
 * confirmation.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditPowersteerProfileBinding
import com.lanvilin.asb_connect.presentation.common.extention.addViewsIfNotExists
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.extention.displayIconRes
import com.lanvilin.asb_connect.presentation.machinery.extention.displayNameRes
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.drawable
import com.nambimobile.widgets.efab.FabOption
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("TooManyFunctions")
class PowerSteerProfileFragment :
    BaseMviStateFragment<
        FragmentAsbVehicleEditPowersteerProfileBinding,
        MainVehicleEditState,
        MainVehicleEditEvent,
        MainVehicleEditAction,
        MainVehicleEditViewModel,
        >(R.layout.fragment_asb_vehicle_edit_powersteer_profile) {

    /**
     * Looks up the controller of the activity-level host container rather than this fragment's
     * own, so the installation edit screen is opened from the parent graph. It is lazy because
     * requireActivity only works once the fragment is attached.
     */
    private val parentNavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    // The view model is shared with the parent vehicle edit screen that owns the state
    override val sharedViewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner found among the parents supplies the ViewModelStore and creation extras. When
        // it has no extras, this fragment's default creation extras are used instead.
        val stateOwner: StateOwner = VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
        getViewModel(
            ownerProducer = { stateOwner.stateViewModelStoreOwner },
            extrasProducer = { stateOwner.creationExtras ?: defaultViewModelCreationExtras },
        )
    }
    /**
     * Created with the fragment, so it already exists when initialUISetup attaches it to the list.
     * Item click and edit click use the same rule: a profile counts as calibrated if either
     * isCalibrated or isHeadingCalibrated is true. A calibrated profile goes through the
     * recalibration confirmation first; otherwise the profile opens straight in Edit mode by its
     * id.
     */
    private val epoxyProfileController =
        EpoxyProfileController(
            onItemClick = { asbInstallation ->
                val isCalibrated = asbInstallation.isCalibrated ||
                    asbInstallation.isHeadingCalibrated
                when (isCalibrated) {
                    false -> {
                        navToEditAsbInstallationScreen(
                            UpsertAsbInstallationType.Edit(asbInstallation.id)
                        )
                    }

                    else -> showAnyChangesWillLeadRecalibrationDialog(asbInstallation)
                }
            },
            onEditClick = { asbInstallation ->
                val isCalibrated = asbInstallation.isCalibrated ||
                    asbInstallation.isHeadingCalibrated
                when (isCalibrated) {
                    false -> {
                        navToEditAsbInstallationScreen(
                            UpsertAsbInstallationType.Edit(asbInstallation.id)
                        )
                    }

                    else -> showAnyChangesWillLeadRecalibrationDialog(asbInstallation)
                }
            },
            onRemoveClick = { asbInstallationEntity ->
                showDeleteDialog(
                    name = asbInstallationEntity.profileName,
                    titleId = R.string.asb_vehicle_delete_question_format,
                ) {
                    // Runs only after the user confirms the delete dialog; the removal itself is
                    // left to the view model.
                    sendEvent(MainVehicleEditEvent.DeleteProfile(asbInstallationEntity))
                }
            }
        )

    /**
     * Builds the two options of the expandable add menu, bonnet first and then roof, used for
     * single-device vehicles. Clicking an option starts creating an installation at that
     * placement.
     */
    private fun getRoofAndBonnetFabOptions(): List<FabOption> {
        return listOf(
            ControllerPlacement.BONNET,
            ControllerPlacement.ROOF,
        ).map { placement ->
            FabOption(requireContext()).apply {
                // The when has to cover every enum value, so UNDEFINE gets an id too, even though
                // only BONNET and ROOF are mapped here.
                id = when (placement) {
                    ControllerPlacement.UNDEFINE -> UNDEFINE_CONTROLLER_PLACEMENT
                    ControllerPlacement.BONNET -> BONNET_CONTROLLER_PLACEMENT
                    ControllerPlacement.ROOF -> ROOF_CONTROLLER_PLACEMENT
                }
                fabOptionIcon = requireContext().drawable(placement.displayIconRes())
                // mutate gives this option its own drawable state, so the black tint does not
                // carry over to other users of the same icon resource.
                fabOptionIcon?.mutate()?.setTint(requireContext().getColor(R.color.color_black))
                fabOptionColor = requireContext().getColor(R.color.color_white)
                label.let {
                    it.labelText = requireContext().getText(placement.displayNameRes())
                    it.marginPx = requireContext().resources.getDimension(R.dimen.asb_xxsmall_margin)
                    it.labelTextColor = requireContext().getColor(R.color.color_text_dark)
                    it.labelBackgroundColor = requireContext().getColor(R.color.color_white)
                    // Only the option button reacts to taps; its text label does not.
                    it.isClickable = false
                }
                setOnClickListener {
                    onAddClicked(placement)
                }
            }
        }
    }

    override fun bind(view: View): FragmentAsbVehicleEditPowersteerProfileBinding =
        FragmentAsbVehicleEditPowersteerProfileBinding.bind(view)

    /**
     * Only Loaded states touch the views; any other state leaves the screen as it is.
     */
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        when (state) {
            is MainVehicleEditState.Loaded -> {
                epoxyProfileController.setData(state.powersteerProfiles)
                with(requireBinding()) {
                    clEmptyList.run {
                        // With zero profiles the empty-list placeholder is VISIBLE; with one or
                        // more it is GONE.
                        visibility = when (state.powersteerProfiles.isEmpty()) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    // The icon is mutated before tinting so the tint does not change the shared
                    // drawable; this repeats on every Loaded state.
                    fabAddInstallation.efabIcon?.mutate()
                        ?.setTint(requireContext().getColor(R.color.color_black))
                    fabAddInstallation.run {
                        // Without a power-steer device the add button is hidden, and
                        // setupFabForInstallationType then configures nothing.
                        visibility = when (state.isPowersteerDeviceExist) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    // Runs on every Loaded state, so new option views are built each time and
                    // handed to addViewsIfNotExists, while direct click listeners are simply
                    // replaced.
                    setupFabForInstallationType(binding = this, state)
                }
            }

            else -> Unit
        }
    }

    @Suppress("MagicNumber")
    override fun initialUISetup(
        binding: FragmentAsbVehicleEditPowersteerProfileBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Span count comes from an integer resource and spacing from a dimension truncated to
        // whole pixels. includeEdge also pads the outer edges of the grid.
        binding.ervProfileList.run {
            setController(epoxyProfileController)
            addItemDecoration(
                EpoxyGridSpacingItemDecoration(
                    spanCount = this@PowerSteerProfileFragment.resources
                        .getInteger(R.integer.asb_machinery_span_count),
                    spacing = requireContext().resources.getDimension(R.dimen.list_item_spacing)
                        .toInt(),
                    includeEdge = true
                )
            )
        }
    }

    /**
     * For a VEHICLE with ONE_DEVICE the button expands into the bonnet and roof menu. For a
     * VEHICLE with DUAL_KIT, or for a COMBINE, a tap directly creates a ROOF installation. A
     * TRAILER gets no add behaviour.
     */
    private fun setupFabForInstallationType(
        binding: FragmentAsbVehicleEditPowersteerProfileBinding,
        state: MainVehicleEditState.Loaded,
    ) {
        if (state.isPowersteerDeviceExist) {
            when (state.vehicleDetailsEntity.type) {
                VehicleType.VEHICLE -> {
                    when (state.installationType) {
                        InstallationType.ONE_DEVICE ->
                            binding.expandableFabLayout.addViewsIfNotExists(
                                getRoofAndBonnetFabOptions()
                            )

                        InstallationType.DUAL_KIT -> {
                            binding.fabAddInstallation.setOnClickListener {
                                onAddClicked(ControllerPlacement.ROOF)
                            }
                        }
                    }
                }

                VehicleType.COMBINE -> {
                    binding.fabAddInstallation.setOnClickListener {
                        onAddClicked(ControllerPlacement.ROOF)
                    }
                }

                VehicleType.TRAILER -> Unit
            }
        }
    }

    /**
     * The new installation is bound to the vehicleId held by the shared view model.
     */
    private fun onAddClicked(controllerPlacement: ControllerPlacement) {
        navToEditAsbInstallationScreen(
            UpsertAsbInstallationType.Create(
                vehicleId = sharedViewModel.vehicleId,
                controllerPlacement = controllerPlacement
            )
        )
    }

    private fun navToEditAsbInstallationScreen(
        upsertAsbInstallationType: UpsertAsbInstallationType
    ) {
        // When vehicle details are not loaded yet, the type name sent to the next screen falls
        // back to VEHICLE.
        parentNavController.navigateSafely(
            MainVehicleEditFragmentDirections
                .actionMainVehicleEditFragmentToEditAsbInstallationFragment(
                    upsertType = upsertAsbInstallationType,
                    vehicleTypeName = sharedViewModel.vehicleDetailsEntity?.type?.name
                        ?: VehicleType.VEHICLE.name
                )
        )
    }

    /**
     * Choosing "no" does nothing, and choosing "yes" opens the profile in Edit mode. The returned
     * dialog is not used by the click handlers.
     */
    private fun showAnyChangesWillLeadRecalibrationDialog(
        asbInstallation: ASBInstallationEntity,
    ): AlertDialog = showChangesWillLeadRecalibrationDialog(
        onNoClick = { },
        onYesClick = {
            navToEditAsbInstallationScreen(
                UpsertAsbInstallationType.Edit(asbInstallation.id)
            )
        },
    )

    companion object {
        // These are the view ids given to the FAB options built in getRoofAndBonnetFabOptions, one
        // per placement.
        private const val UNDEFINE_CONTROLLER_PLACEMENT = 0
        private const val BONNET_CONTROLLER_PLACEMENT = 1
        private const val ROOF_CONTROLLER_PLACEMENT = 2
    }
}
