/*
 * Keyboard dialog for entering one section measurement of an implement being added: the width used
 * for all sections, the section count, the disengage distance, the coverage threshold percentage,
 * or one section's work width. The kind of measurement comes from the DialogSectionParameters that
 * show parcels into the arguments; initialUISetup reads it back before calling super. render takes
 * the shared AddImplementState from the parent's MainAddImplementViewModel and fills in the title,
 * value, units and allowed range. onSetValuesClick turns the entered Double into the matching
 * AddImplementEvent. While dialogParameters is null, both methods do nothing.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ImplementSectionsMeasurementsDialog :
    BaseKeyboardDialogFragment<AddImplementState>() {

    companion object {

        /**
         * Tag under which show adds the dialog; showIfNotPresent receives it together with the
         * fragment manager.
         */
        const val TAG = "ImplementSectionsMeasurementsDialog"

        private const val ARG_ADD_SECTION_PARAMS = "section_add_params"

        /**
         * Parameters travel in the arguments Bundle rather than a field, so a dialog recreated by
         * the fragment manager gets them back.
         */
        fun show(
            fragmentManager: FragmentManager,
            sectionDialogParams: DialogSectionParameters
        ) = ImplementSectionsMeasurementsDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ADD_SECTION_PARAMS, sectionDialogParams)
            }
        }.showIfNotPresent(fragmentManager, TAG)
    }

    /**
     * Stays null until initialUISetup reads the arguments; both when blocks treat null as a no-op.
     */
    private var dialogParameters: DialogSectionParameters? = null

    // Shares the view model held by the parent implement state owner
    private val viewModel: MainAddImplementViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // If the owner has no default factory, the dialog's own creation extras are used instead;
        // the cast to ViewModelStoreOwner has no such fallback. LazyThreadSafetyMode.NONE assumes
        // the view model is only resolved from one thread.
        val stateOwner: StateOwner = MainAddImplementStateOwner.findParentAsImplementStateOwner(this)
        val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
        val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainAddImplementViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        // Assigned before super.initialUISetup so that the parameters are already in place for the
        // base setup that follows.
        dialogParameters = arguments?.getParcelable(ARG_ADD_SECTION_PARAMS)

        super.initialUISetup(binding, savedInstanceState)
    }

    override val state: StateFlow<AddImplementState>
        get() = viewModel.state

    override fun render(state: AddImplementState) {
        // Binding the subject to a val lets the SectionWorkWidth branch smart-cast it and read
        // sectionNumber.
        when (val dialogParams = dialogParameters) {
            is DialogSectionParameters.AllSectionWidth -> updateForAllSectionsWidth(state)
            is DialogSectionParameters.SectionAmount -> updateForSectionAmount(state)
            is DialogSectionParameters.SectionDisengageDistance -> updateForSectionDisengageDistance(
                state
            )
            is DialogSectionParameters.SectionDisengagePercentage -> updateSectionDisengagePercentage(
                state
            )
            is DialogSectionParameters.SectionWorkWidth -> updateForSectionWorkWidth(
                state = state,
                sectionNumber = dialogParams.sectionNumber
            )
            null -> Unit
        }
    }

    override fun onSetValuesClick(value: Double) {
        when (val dialogParams = dialogParameters) {
            is DialogSectionParameters.AllSectionWidth -> {
                viewModel.sendEvent(
                    event = AddImplementEvent.UpdateSectionParameters.TryUpdateAllSectionsWidth(
                        value = value
                    )
                )
            }
            is DialogSectionParameters.SectionAmount -> {
                // toInt truncates toward zero, so an entry of 3.7 sends an amount of 3; the
                // percentage branch below does the same.
                viewModel.sendEvent(
                    event = AddImplementEvent.UpdateSectionParameters.UpdateSectionsAmount(
                        value = value.toInt()
                    )
                )
            }
            is DialogSectionParameters.SectionDisengageDistance -> {
                viewModel.sendEvent(
                    event = AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengageDistance(
                        value = value
                    )
                )
            }
            is DialogSectionParameters.SectionDisengagePercentage -> {
                viewModel.sendEvent(
                    event = AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengagePercentage(
                        value = value.toInt()
                    )
                )
            }
            is DialogSectionParameters.SectionWorkWidth -> {
                // Finds the last section with the dialog's number, copies it with the new width
                // and sends the whole section. If no section has that number, no event is sent.
                state.value.addImplementSectionState.sections
                    .lastOrNull { it.sectionNumber == dialogParams.sectionNumber }
                    ?.copy(
                        sectionWidth = value
                    )
                    ?.let {
                        viewModel.sendEvent(
                            event = AddImplementEvent.UpdateSectionParameters.UpdateSectionValue(
                                value = it
                            )
                        )
                    }
            }
            null -> Unit
        }
    }

    private fun updateForAllSectionsWidth(state: AddImplementState) {
        updateViews(
            titleId = R.string.asb_vehicle_implement_width_for_one_section,
            value = state.addImplementSectionState.defaultWidth,
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = false,
            limitRange = AddImplementState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits)
        )
    }

    private fun updateForSectionAmount(state: AddImplementState) {
        updateViews(
            titleId = R.string.asb_vehicle_implement_number_of_sections,
            value = state.addImplementSectionState.sections.size.toDouble(),
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = false,
            valueType = MeasurementsInputView.ValueType.AMOUNT,
            limitRange = AddImplementState.sectionAmountRange
        )
    }

    private fun updateForSectionDisengageDistance(state: AddImplementState) {
        // Disengage distance and percentage are read from the first section only; with an empty
        // list the views are left unchanged.
        state.addImplementSectionState.sections.firstOrNull()?.let {
            updateViews(
                titleId = R.string.asb_vehicle_implement_sections_boundary_offset,
                value = it.disableDistance,
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = false
            )
        }
    }

    private fun updateSectionDisengagePercentage(state: AddImplementState) {
        state.addImplementSectionState.sections.firstOrNull()?.let {
            updateViews(
                titleId = R.string.asb_vehicle_implement_sections_coverage_threshold,
                value = it.disablePercentage.toDouble(),
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = false,
                valueType = MeasurementsInputView.ValueType.PERCENTAGE,
                limitRange = AddImplementState.percentageRange
            )
        }
    }

    private fun updateForSectionWorkWidth(state: AddImplementState, sectionNumber: Int) {
        // Falls back to 0.0 when no section carries this number, so the keyboard still opens with
        // a value.
        val sectionWidth: Double =
            state.addImplementSectionState.sections
                .lastOrNull { it.sectionNumber == sectionNumber }
                ?.sectionWidth
                ?: 0.0

        updateViews(
            titleId = R.string.asb_vehicle_implement_work_width_sections,
            title = getString(
                R.string.asb_vehicle_implement_work_width_of_section_number,
                sectionNumber.toString()
            ),
            value = sectionWidth,
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = false,
            limitRange = AddImplementState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits)
        )
    }
}
