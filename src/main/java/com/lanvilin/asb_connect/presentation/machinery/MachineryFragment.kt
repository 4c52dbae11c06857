/*
 * Shows the user's machinery as an MVI screen: navigation arguments fix the vehicle type and the
 * selection mode, and both are handed to the view model when it is created. The fragment turns
 * clicks, refreshes, search text and saves into events, and draws every state it receives. State
 * drives the loading, empty and refresh views, the save button and the Epoxy controller's rows.
 * One-off actions navigate to other screens, show dialogs, or return the selection to the hosting
 * activity and close it.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMachineryBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryController
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementNavigationFlow
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleType.COMBINE
import com.lanvilin.domain.entity.vehicle.VehicleType.TRAILER
import com.lanvilin.domain.entity.vehicle.VehicleType.VEHICLE
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.getDeleteItemDialog
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.textChanges
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

class MachineryFragment :
    BaseMviFragment<
        FragmentAsbVehicleMachineryBinding,
        MachineryState,
        MachineryEvent,
        MachineryAction,
        MachineryViewModel,
        >(R.layout.fragment_asb_vehicle_machinery) {

    /**
     * This lambda runs when the view model is first created, so navArgs must already be readable.
     * Only MULTISELECT carries the preselected ids, and a null array becomes an empty list.
     */
    override val viewModel: MachineryViewModel by viewModel {
        val vehicleType = navArgs.vehicleType
        val selectedMachinery = navArgs.selectedVehicles
        val vehicleSelectionMode = when (navArgs.screenMode) {
            ScreenMode.VIEW -> VehicleSelectionMode.None
            ScreenMode.SELECT -> VehicleSelectionMode.SingleSelect
            ScreenMode.MULTISELECT -> VehicleSelectionMode.MultiSelect(selectedMachinery?.toList().orEmpty())
        }
        parametersOf(vehicleType, vehicleSelectionMode)
    }

    override fun bind(view: View): FragmentAsbVehicleMachineryBinding {
        return FragmentAsbVehicleMachineryBinding.bind(view)
    }

    /**
     * The empty view appears only after loading ends with no items. The swipe layout is hidden
     * whenever the list is empty. During the first load only flLoading is visible. The controller
     * gets filteredData rather than machineryList, so a search that matches nothing leaves the
     * swipe layout visible with no rows instead of showing the empty view.
     */
    override fun render(state: MachineryState) {
        binding?.let {
            it.swipeRefreshLayout.isRefreshing = state.isRefreshing
            it.btnSave.isVisible = state.vehicleSelectionMode is VehicleSelectionMode.MultiSelect
            it.clEmptyList.isVisible = !state.isLoading && state.machineryList.isEmpty()
            it.swipeRefreshLayout.isVisible = state.machineryList.isNotEmpty()
            it.flLoading.isVisible = state.isLoading
            // The title depends only on the navigation arguments. VEHICLE and COMBINE share one
            // message, and TRAILER gets the implement message.
            it.tvEmptyListTitle.text = when (navArgs.vehicleType) {
                VEHICLE, COMBINE -> getString(R.string.asb_vehicle_you_have_no_vehicle_yet)
                TRAILER -> getString(R.string.asb_vehicle_you_have_no_implement_yet)
            }
        }
        controller.setData(state.filteredData, VehicleFilterEntity(state.vehicleSelectionMode, state.isSteerReady))
    }

    override fun handleSingleAction(action: MachineryAction) {
        when (action) {
            is MachineryAction.ShowError -> showUnknownError()
            is MachineryAction.NavigateToEditMachinery -> navController.navigateSafely(
                MachineryFragmentDirections.actionMachineryFragmentToMainVehicleEditFragment(
                    vehicleId = action.machineryId,
                    isNeedToShowPowerSteerFragment = true
                )
            )

            is MachineryAction.SendMachinerySelectionResult -> {
                // Puts the vehicle type and the selected ids, as an int array, under the companion
                // keys, then sets RESULT_OK and finishes. If the fragment has no activity, both
                // calls are skipped.
                val result = Intent()
                result.putExtra(VEHICLE_TYPE, navArgs.vehicleType)
                result.putExtra(SELECTED_MACHINERY, action.selectedMachinery.toIntArray())
                activity?.setResult(Activity.RESULT_OK, result)
                activity?.finish()
            }
            is MachineryAction.ShowSubscriptionDialog -> {
                val message =
                    getString(com.lanvilin.asb_connect.R.string.asb_vehicle_implement_subscription_for_asymmetric_implement)
                val btnText = getString(com.lanvilin.asb_connect.R.string.asb_vehicle_got_it)
                // The button callback is empty, so the dialog only informs.
                showInfoRoutePlanningDialog(
                    title = message,
                    nameOfYesBtn = btnText,
                    onYesClick = {}
                )
            }

            is MachineryAction.ShowCalibrationLostDialog -> {
                // Confirming in this dialog opens the vehicle's edit screen with the power steer
                // flag set. Declining does nothing.
                showAnyChangesWillLeadRecalibrationVehicleProfileDialog(action.vehicle)
            }
        }
    }

    /**
     * Created on first use, in initialUISetup or render. Item and edit clicks go straight to the
     * view model. A delete first opens a confirmation titled with the item's name, and only a
     * confirmed item is sent as DeleteVehicle.
     */
    private val controller: MachineryController by lazy {
        MachineryController(
            onClick = { viewModel.sendEvent(MachineryEvent.OnMachineryItemClick(it)) },
            onEditClick = { viewModel.sendEvent(MachineryEvent.OnEditItemClick(it)) },
            onDeleteClick = {
                getDeleteItemDialog(
                    getString(
                        R.string.common_delete_item_title_format,
                        it.name,
                    ),
                    null,
                    it,
                ) { item -> viewModel.sendEvent(MachineryEvent.DeleteVehicle(item)) }.show()
            }
        )
    }
    private val navArgs: MachineryFragmentArgs by navArgs()

    /**
     * String keys for intent extras. VEHICLE_TYPE and SELECTED_MACHINERY name the extras of the
     * selection result.
     */
    companion object {
        const val SCREEN_MODE = "screenMode"
        const val SELECTED_MACHINERY: String = "selectedMachinery"
        const val VEHICLE_TYPE = "vehicleType"
    }

    private val navController by lazy {
        findNavController()
    }

    /**
     * The controller, listeners and search are wired before Load is sent, so the first state and
     * the first user input both find the view ready.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleMachineryBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.toolbar.title = getString(
            when (navArgs.vehicleType) {
                VEHICLE, COMBINE -> R.string.common_vehicles
                TRAILER -> R.string.common_implements
            }
        )
        binding.btnCreate.setOnClickListener {
            createVehicle(navArgs.vehicleType)
        }
        binding.toolbar.setNavigationOnClickListener {
            // Only SELECT sets RESULT_CANCELED explicitly. In VIEW and MULTISELECT, back just
            // finishes the activity with whatever result was already set.
            if (navArgs.screenMode == ScreenMode.SELECT) {
                requireActivity().setResult(Activity.RESULT_CANCELED)
            }
            requireActivity().finish()
        }
        binding.epoxyRecycleView.setController(controller)
        // includeEdge adds the spacing at the outer edges as well as between the columns. The
        // column count comes from a resource, so it can differ per configuration.
        binding.epoxyRecycleView.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                spanCount = resources.getInteger(R.integer.asb_machinery_span_count),
                spacing = resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
                includeEdge = true
            )
        )
        // A pull to refresh asks the view model to sync from the server. The indicator then
        // follows state.isRefreshing.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.sendEvent(MachineryEvent.SyncFromServer)
        }
        setupSearchView(binding.toolbar)
        binding.btnSave.setOnClickListener { viewModel.sendEvent(MachineryEvent.SendSelectedMachinery) }
        sendEvent(MachineryEvent.Load)
    }

    /**
     * VEHICLE and COMBINE share the create-vehicle flow and pass the current isSteerReady. TRAILER
     * opens the add-implement flow in CREATE_NEW mode.
     */
    private fun createVehicle(vehicleType: VehicleType) {
        when (vehicleType) {
            VEHICLE, COMBINE -> {
                navController.navigateSafely(
                    MachineryFragmentDirections.actionMachineryFragmentToMainCreateVehicleFragment(
                        isSteerReady = viewModel.currentState.isSteerReady
                    )
                )
            }

            TRAILER -> {
                navController.navigateSafely(
                    MachineryFragmentDirections.actionMachineryFragmentToAddImplementFragment(
                        navigationFlow = ImplementNavigationFlow.CREATE_NEW
                    )
                )
            }
        }
    }

    private fun setupSearchView(toolbar: MaterialToolbar) {
        toolbar.inflateMenu(R.menu.asb_menu_search)
        val searchItem = toolbar.menu.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        // Int.MAX_VALUE removes the width cap, so the expanded search view can fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.queryHint = requireContext().getText(com.lanvilin.asb_connect.R.string.common_search)
        // The debounce waits 300 ms after the last change. For example, typing "Tra" quickly sends
        // a single Filter("tra") instead of three. Collection runs in the view lifecycle scope, so
        // it stops when the view is destroyed.
        searchView.textChanges().debounce(300).onEach {
            // Locale.ROOT keeps the lowercasing independent of the device language, which avoids
            // mappings such as the Turkish dotless i.
            val newText = it.lowercase(Locale.ROOT)
            viewModel.sendEvent(MachineryEvent.Filter(newText))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Returns the dialog it shows. The single caller ignores the return value.
     */
    private fun showAnyChangesWillLeadRecalibrationVehicleProfileDialog(
        vehicleDetailsEntity: VehicleDetailsEntity
    ): AlertDialog {
        return showChangesWillLeadRecalibrationDialog(
            onNoClick = {},
            onYesClick = {
                navController.navigateSafely(
                    MachineryFragmentDirections.actionMachineryFragmentToMainVehicleEditFragment(
                        vehicleId = vehicleDetailsEntity.id,
                        isNeedToShowPowerSteerFragment = true
                    )
                )
            }
        )
    }
}
