/*
 * A numeric keyboard dialog that edits one section setting of an implement: the width for all
 * sections, the number of sections, the disengage distance, the disengage percentage or the work
 * width of one section. The setting is chosen by a DialogSectionParameters argument, which is read
 * before the base setup runs. render fills the keyboard from the view model's Loaded state, and
 * onSetValuesClick turns the entered number into the matching edit event. The view model comes
 * from the parent's store, so the dialog and the edit screen read and change the same state.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ImplementEditSectionsMeasurementsDialog : BaseKeyboardDialogFragment<MainVehicleEditState>() {

    // View model shared with the parent vehicle edit state owner
    private val viewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is resolved against the parent state owner's ViewModelStore rather than
        // the dialog's own, so the dialog reuses the parent screen's instance instead of creating
        // a separate one.
        val stateOwner = VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // When the owner supplies no creation extras, the dialog's own default extras are used.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainVehicleEditViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * The getter reads viewModel lazily, so the first access runs the parent lookup and needs the
     * fragment to be attached under a VehicleEditStateOwner.
     */
    override val state: StateFlow<MainVehicleEditState>
        get() = viewModel.state

    /**
     * Stays null until initialUISetup reads the arguments, and while it is null both render and
     * onSetValuesClick do nothing.
     */
    private var dialogParameters: DialogSectionParameters? = null

    override fun onSetValuesClick(value: Double) {
        when (dialogParameters) {
            is DialogSectionParameters.AllSectionWidth -> {
                // Apply section width to all sections
                viewModel.sendEvent(MainVehicleEditEvent.EditSectionParameters.TryUpdateAllSectionsWidth(value))
            }

            is DialogSectionParameters.SectionAmount -> {
                // toInt truncates toward zero, so an entry of 3.9 sends 3 sections.
                viewModel.sendEvent(MainVehicleEditEvent.EditSectionParameters.UpdateSectionsAmount(value.toInt()))
            }

            is DialogSectionParameters.SectionDisengageDistance -> {
                viewModel.sendEvent(MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengageDistance(value))
            }

            is DialogSectionParameters.SectionDisengagePercentage -> {
                // The same truncation applies here: 45.7 becomes 45 percent.
                viewModel.sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengagePercentage(
                        value.toInt()
                    )
                )
            }

            is DialogSectionParameters.SectionWorkWidth -> {
                // Apply section width to single specific section
                val state = state.value as? MainVehicleEditState.Loaded
                // If the state is not Loaded, the entered width is dropped without sending any
                // event.
                state?.let {
                    // findLast picks the last section with a matching number. copy replaces only
                    // sectionWidth, and the whole updated section is sent. If no section matches,
                    // nothing is sent.
                    val section = state.sectionState.sections.findLast { section ->
                        section.sectionNumber == (dialogParameters as DialogSectionParameters.SectionWorkWidth).sectionNumber
                    }?.copy(sectionWidth = value)

                    section?.let {
                        viewModel.sendEvent(MainVehicleEditEvent.EditSectionParameters.UpdateSectionValue(section))
                    }
                }
            }

            null -> {}
        }
    }

    override fun initialUISetup(binding: DialogAsbVehicleCustomKeyboardBinding, savedInstanceState: Bundle?) {
        // Read before super.initialUISetup so that dialogParameters is already set when the base
        // setup runs.
        dialogParameters = arguments?.getParcelable(ARG_SECTION_PARAMS)
        super.initialUISetup(binding, savedInstanceState)
    }

    /**
     * Only Loaded states update the views, and any other state leaves them as they were.
     */
    override fun render(state: MainVehicleEditState) {
        if (state is MainVehicleEditState.Loaded) {
            when (this.dialogParameters) {
                is DialogSectionParameters.AllSectionWidth -> {
                    updateForAllSectionsWidth(state)
                }

                is DialogSectionParameters.SectionAmount -> {
                    updateForSectionAmount(state)
                }

                is DialogSectionParameters.SectionDisengageDistance -> {
                    updateForSectionDisengageDistance(state)
                }

                is DialogSectionParameters.SectionDisengagePercentage -> {
                    updateSectionDisengagePercentage(state)
                }

                is DialogSectionParameters.SectionWorkWidth -> {
                    updateForSectionWorkWidth(
                        state,
                        (this.dialogParameters as DialogSectionParameters.SectionWorkWidth).sectionNumber
                    )
                }

                null -> {}
            }
        }
    }


    /**
     * Shows the default section width rather than the width of any particular section.
     */
    private fun updateForAllSectionsWidth(state: MainVehicleEditState.Loaded) {
        updateViews(
            titleId = R.string.asb_vehicle_implement_width_for_one_section,
            value = state.sectionState.defaultSectionWidth,
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            limitRange = MainVehicleEditState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits),
            showDefaultValue = false
        )
    }

    private fun updateForSectionAmount(state: MainVehicleEditState.Loaded) {
        // The current count is the size of the sections list, shown as an AMOUNT value limited to
        // the section amount range.
        updateViews(
            titleId = R.string.asb_vehicle_implement_number_of_sections,
            value = state.sectionState.sections.size.toDouble(),
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            limitRange = MainVehicleEditState.getSectionAmountRange(),
            valueType = MeasurementsInputView.ValueType.AMOUNT,
            showDefaultValue = false,
        )
    }

    /**
     * Only the first section's distance is shown. With an empty list, updateViews is not called at
     * all.
     */
    private fun updateForSectionDisengageDistance(state: MainVehicleEditState.Loaded) {
        state.sectionState.sections.firstOrNull()?.let { section ->
            updateViews(
                titleId = R.string.asb_vehicle_implement_sections_boundary_offset,
                value = section.disableDistance,
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = false,
            )
        }
    }

    /**
     * Takes the percentage from the first section, converted to Double for the keyboard and
     * limited to the percentage range. An empty list skips the update.
     */
    private fun updateSectionDisengagePercentage(state: MainVehicleEditState.Loaded) {
        state.sectionState.sections.firstOrNull()?.let { section ->
            updateViews(
                titleId = R.string.asb_vehicle_implement_sections_coverage_threshold,
                value = section.disablePercentage.toDouble(),
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                valueType = MeasurementsInputView.ValueType.PERCENTAGE,
                limitRange = MainVehicleEditState.getPercentageRange(),
                showDefaultValue = false,
            )
        }
    }

    private fun updateForSectionWorkWidth(state: MainVehicleEditState.Loaded, sectionNumber: Int) {
        // Uses the same findLast rule as onSetValuesClick. A missing section is shown as 0.0.
        val sectionWidth = state.sectionState.sections
            .findLast { it.sectionNumber == sectionNumber }
            ?.sectionWidth ?: 0.0

        // Besides titleId, a title string is passed with the section number formatted into it, for
        // example "3" for section 3.
        updateViews(
            titleId = R.string.asb_vehicle_implement_work_width_sections,
            title = getString(
                R.string.asb_vehicle_implement_work_width_of_section_number,
                sectionNumber.toString()
            ),
            value = sectionWidth,
            limitRange = MainVehicleEditState.getSectionWidthRange(state.vehicleDetailsEntity.lengthUnits),
            lengthUnits = state.vehicleDetailsEntity.lengthUnits,
            showDefaultValue = false,
        )

    }

    companion object {

        private const val ARG_SECTION_PARAMS = "section_params"

        /**
         * The parameters travel in the fragment arguments, which are kept when the fragment is
         * recreated, so initialUISetup can read them again. The dialog is shown under TAG.
         */
        fun show(fragmentManager: FragmentManager, sectionDialogParams: DialogSectionParameters) {
            ImplementEditSectionsMeasurementsDialog().apply {
                arguments = Bundle().apply { putParcelable(ARG_SECTION_PARAMS, sectionDialogParams) }
            }.showIfNotPresent(fragmentManager, TAG)
        }

        /**
         * The tag that show passes to showIfNotPresent.
         */
        const val TAG = "ImplementSectionsDialog"
    }
}
