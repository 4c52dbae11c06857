/*
 * Renders the sections step of the vehicle implement editor and turns taps on it into events for
 * the view model it shares with its parent. Each Loaded state from that view model picks which one
 * of three panels is visible, the preview, the settings panel or the per-section parameters panel,
 * and then refreshes the section grid, the settings fields and the summary rows. Taps on the
 * summary rows send an event that selects PARAMETERS or SETTING, and the new state then flips the
 * panels. Taps on the input fields or on a grid cell open ImplementEditSectionsMeasurementsDialog
 * in the child fragment manager. The grid cell first sends that cell's section number.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbImplementEditSectionsBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleEditBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy.SectionEpoxyController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.SectionEditType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.ImplementEditSectionsMeasurementsDialog
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.lanvilin.ui.extensions.postText
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class EditSectionsFragment :
    BaseMviStateFragment<FragmentAsbImplementEditSectionsBinding, MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction, MainVehicleEditViewModel>(
        R.layout.fragment_asb_implement_edit_sections
    ) {

    // view model is resolved from the parent vehicle edit state owner
    override val sharedViewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The parent found here must implement VehicleEditStateOwner and also be a
        // ViewModelStoreOwner; otherwise the lookup throws IllegalStateException or the cast
        // ClassCastException. The view model then lives in the parent's store,
        // so this fragment and its siblings share one MainVehicleEditViewModel instance.
        val stateOwner = VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
        // The cast runs only when the lambda is invoked on the next lines, so a parent that is not
        // a ViewModelStoreOwner fails at that point.
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner as ViewModelStoreOwner }
        // A parent that does not implement HasDefaultViewModelProviderFactory yields null here,
        // and the fragment's own default extras are used instead.
        val extrasProducer: () -> CreationExtras? = {
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        }
        // The store comes from the parent, not from this fragment, so the view model outlives this
        // fragment's own view model store.
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer() ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainVehicleEditViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Built lazily on first use, which is inside initialUISetup, so its click callback can reach
     * childFragmentManager and sendEvent.
     */
    private val sectionEpoxyController: SectionEpoxyController by lazy {
        // Sends the tapped section number before showing the dialog, so the selected section in
        // state is updated through the view model as well as passed to the dialog.
        SectionEpoxyController { item ->
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionNumber(
                    value = item.sectionNumber
                )
            )
            ImplementEditSectionsMeasurementsDialog.show(
                fragmentManager = childFragmentManager,
                sectionDialogParams = DialogSectionParameters.SectionWorkWidth(sectionNumber = item.sectionNumber)
            )
        }.apply {
            isGrid = true
        }
    }

    /**
     * Binds to the already inflated layout given by the base class constructor argument rather
     * than inflating a new one.
     */
    override fun bind(view: View): FragmentAsbImplementEditSectionsBinding {
        return FragmentAsbImplementEditSectionsBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentAsbImplementEditSectionsBinding,
        savedInstanceState: Bundle?
    ) {
        // initializeMeasurementsView reads the binding through requireBinding(), so it relies on
        // the base setup making that binding available before this point.
        super.initialUISetup(binding, savedInstanceState)
        initializeMeasurementsView()
        // The grid column count and the spacing decoration below read the same integer resource,
        // so the spacing lines up with the columns.
        binding.ervSections.layoutManager =
            GridLayoutManager(
                requireContext(),
                resources.getInteger(R.integer.asb_pattern_count)
            )
        binding.ervSections.setController(sectionEpoxyController)
        binding.ervSections.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                resources.getInteger(R.integer.asb_pattern_count),
                resources.getDimensionPixelSize(R.dimen.asb_small_margin),
                true
            )
        )

        // The four input fields do not edit text directly. Each tap opens the measurements dialog
        // with a different DialogSectionParameters value, and the dialog decides which value is
        // being edited.
        binding.etNumberSections.setOnClickListener {
            ImplementEditSectionsMeasurementsDialog.show(
                fragmentManager = childFragmentManager,
                sectionDialogParams = DialogSectionParameters.SectionAmount
            )
        }

        binding.etWidthAllSections.setOnClickListener {
            ImplementEditSectionsMeasurementsDialog.show(
                fragmentManager = childFragmentManager,
                sectionDialogParams = DialogSectionParameters.AllSectionWidth
            )
        }

        binding.etDisengagePercatage.setOnClickListener {
            ImplementEditSectionsMeasurementsDialog.show(
                fragmentManager = childFragmentManager,
                sectionDialogParams = DialogSectionParameters.SectionDisengagePercentage
            )
        }

        binding.etDisengageDistance.setOnClickListener {
            ImplementEditSectionsMeasurementsDialog.show(
                fragmentManager = childFragmentManager,
                sectionDialogParams = DialogSectionParameters.SectionDisengageDistance
            )
        }
    }

    /**
     * States other than Loaded are ignored, so the views keep whatever the last Loaded state put
     * there.
     */
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        if (state is MainVehicleEditState.Loaded) {
            val binding = requireBinding()
            // The three panels compare the selected type with NONE, SETTING and PARAMETERS. For
            // any of those values exactly one panel is visible, and the others are hidden but all
            // are still refreshed below.
            binding.imImplementSectionsPreview.isVisible =
                state.sectionState.selectedSectionType == SectionEditType.NONE

            binding.llSectionsSettingsContainer.isVisible =
                state.sectionState.selectedSectionType == SectionEditType.SETTING

            binding.clSectionParameters.isVisible =
                state.sectionState.selectedSectionType == SectionEditType.PARAMETERS

            // All three refreshes run on every Loaded state, whichever panel is showing, so hidden
            // panels already hold current values when they become visible.
            updateSectionParameters(state)
            updateSettingParameters(state)
            updateMeasurementsView(state)
        }
    }

    /**
     * Refreshes the six summary rows. Rows one to three are highlighted when PARAMETERS is
     * selected, and the in-field, driving direction and on/off rows when SETTING is selected.
     */
    private fun updateMeasurementsView(state: MainVehicleEditState.Loaded) {
        val binding = requireBinding()

        val itemWorkWidth = binding.itemWorkWidth
        val workWidth = state.vehicleDetailsEntity.coverageWidth
        val defaultMeasurements = state.vehicleDetailsEntity.lengthUnits
        // Despite its name this holds the selected section edit type, not a unit.
        val selectedMeasurements = state.sectionState.selectedSectionType
        updateWorkWidth(
            item = itemWorkWidth,
            value = workWidth,
            lengthUnits = defaultMeasurements,
            isSelected = selectedMeasurements == SectionEditType.PARAMETERS
        )

        val itemNumberOfSections = binding.itemNumberOfSections
        // The section count is the size of the sections list, not a separately stored number.
        val numberOfSections = state.sectionState.sections.size
        updateNumberOfSections(
            item = itemNumberOfSections,
            value = numberOfSections,
            isSelected = state.sectionState.selectedSectionType == SectionEditType.PARAMETERS
        )

        val itemSectionsWidth = binding.itemSectionsWidth
        // commonSectionWidth may be null; updateSectionWidth then shows the varied text instead of
        // a number.
        val itemSectionWidth = state.sectionState.commonSectionWidth
        val selectedSectionWidthMeasurements = state.vehicleDetailsEntity.lengthUnits
        updateSectionWidth(
            item = itemSectionsWidth,
            value = itemSectionWidth,
            lengthUnits = selectedSectionWidthMeasurements,
            isSelected = state.sectionState.selectedSectionType == SectionEditType.PARAMETERS
        )

        val itemInField = binding.itemInField
        // The in-field and driving direction rows show only the first section's values. first()
        // throws NoSuchElementException if the sections list is empty, so a Loaded state must hold
        // at least one section.
        val inFieldPercentage = state.sectionState.sections.first().disablePercentage
        updateInFieldSection(
            item = itemInField,
            value = inFieldPercentage,
            isSelected = state.sectionState.selectedSectionType == SectionEditType.SETTING
        )

        val itemDrivingDirection = binding.itemDrivingDirection
        val drivingDirectionDistance = state.sectionState.sections.first().disableDistance
        val drivingDirectionMeasurement = state.vehicleDetailsEntity.lengthUnits
        updateDrivingDirection(
            item = itemDrivingDirection,
            value = drivingDirectionDistance,
            lengthUnits = drivingDirectionMeasurement,
            isSelected = state.sectionState.selectedSectionType == SectionEditType.SETTING
        )

        // The on/off row has no value and no update helper. Only its selection and title are set
        // here.
        binding.itemSectionOnOffParams.clMainView.isSelected =
            state.sectionState.selectedSectionType == SectionEditType.SETTING

        binding.itemSectionOnOffParams.tvName.setText(R.string.asb_vehicle_implement_step_sections_turn_on_off)
    }

    /**
     * Sets up the click and background behaviour of the summary rows once. Their values are filled
     * later by updateMeasurementsView on each state.
     */
    private fun initializeMeasurementsView() {
        val binding = requireBinding()

        // section work width item init state
        binding.itemWorkWidth.clMainView.setOnClickListener {
            // Rows one to three all select PARAMETERS, so tapping any of them shows the
            // per-section parameters panel.
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.PARAMETERS
                )
            )
        }
        binding.itemWorkWidth.clMainView.setBackgroundResource(R.drawable.asb_bgr_implement_edit_item)
        // number sections item init state
        binding.itemNumberOfSections.clMainView.setOnClickListener {
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.PARAMETERS
                )
            )
        }
        binding.itemNumberOfSections.clMainView.setBackgroundResource(R.drawable.asb_bgr_implement_edit_item)
        // width sections item init state
        binding.itemSectionsWidth.clMainView.setOnClickListener {
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.PARAMETERS
                )
            )
        }
        // setting item init state
        binding.itemSectionOnOffParams.clMainView.setOnClickListener {
            // The on/off row, the in-field row and the driving direction row all select SETTING.
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.SETTING
                )
            )
        }
        binding.itemSectionOnOffParams.clMainView.setBackgroundResource(R.drawable.asb_bgr_implement_edit_item)
        // item in field init state
        binding.itemInField.clMainView.setOnClickListener {
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.SETTING
                )
            )
        }
        binding.itemInField.clMainView.setBackgroundResource(R.drawable.asb_bgr_implement_edit_item)

        // item in driving direction init state
        binding.itemDrivingDirection.clMainView.setOnClickListener {
            sendEvent(
                MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType(
                    SectionEditType.SETTING
                )
            )
        }

        // hide position for setting section item
        binding.itemSectionOnOffParams.apply {
            // The on/off row carries no position number, unlike rows one to three.
            tvPosition.visibility = View.GONE
        }

        // remove value icons for section width item
        binding.itemSectionsWidth.apply {
            // Cleared once here and again on every refresh in updateSectionWidth.
            tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Position "2" places this row between work width "1" and section width "3". The value is the
     * plain integer with any trailing icon removed.
     */
    private fun updateNumberOfSections(
        item: ItemAsbVehicleEditBinding,
        value: Int,
        isSelected: Boolean
    ) {
        item.clMainView.isSelected = isSelected
        item.tvValue.text = value.toString()
        item.tvName.text =
            getString(R.string.asb_vehicle_implement_number_of_sections)
        item.tvPosition.text = "2"
        item.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Appends a space and a percent sign to the value, for example 30 becomes "30 %". The row has
     * no position number.
     */
    private fun updateInFieldSection(
        item: ItemAsbVehicleEditBinding,
        value: Int,
        isSelected: Boolean
    ) {
        item.clMainView.isSelected = isSelected
        item.tvValue.text = "$value %"
        item.tvName.text =
            getString(R.string.asb_vehicle_implement_sections_coverage_threshold)
        item.tvPosition.visibility = View.GONE
        item.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Formats the coverage width in the vehicle's length units through toFormattedDisplayValue.
     * Unlike the other rows it leaves the value's compound drawables as they are.
     */
    private fun updateWorkWidth(
        item: ItemAsbVehicleEditBinding,
        value: Double,
        lengthUnits: LengthUnits,
        isSelected: Boolean,
    ) {
        item.clMainView.isSelected = isSelected
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(R.string.common_work_width)
        item.tvPosition.text = "1"
    }

    /**
     * Falls back to the varied string in two cases: when no common width exists, or when
     * formatting returns null. For example, a null value shows the varied text rather than an
     * empty field.
     */
    private fun updateSectionWidth(
        item: ItemAsbVehicleEditBinding,
        value: Double?,
        lengthUnits: LengthUnits,
        isSelected: Boolean,
    ) {
        item.clMainView.isSelected = isSelected
        item.tvValue.text = if (value != null) {
            lengthUnits.toFormattedDisplayValue(value, requireContext())
                ?: getString(R.string.common_varied)
        } else {
            getString(R.string.common_varied)
        }
        item.tvName.setText(R.string.common_section_width)
        item.tvPosition.text = "3"
        item.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Formats the first section's disable distance in the vehicle's length units. The position
     * label is hidden, as on the in-field row.
     */
    private fun updateDrivingDirection(
        item: ItemAsbVehicleEditBinding,
        value: Double,
        lengthUnits: LengthUnits,
        isSelected: Boolean,
    ) {
        item.clMainView.isSelected = isSelected
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(R.string.asb_vehicle_implement_sections_boundary_offset)
        item.tvPosition.visibility = View.GONE
        item.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Fills the two settings input fields from the first section. The percentage uses the same
     * "value %" form as the in-field row, for example 30 gives "30 %".
     */
    private fun updateSettingParameters(state: MainVehicleEditState.Loaded) {
        val binding = requireBinding()
        val inFieldPercentage = state.sectionState.sections.first().disablePercentage.toString() + " %"
        binding.etDisengagePercatage.postText(inFieldPercentage)

        val drivingDirectionMeasurements = state.vehicleDetailsEntity.lengthUnits
        val drivingDirectionDistance = state.sectionState.sections.first().disableDistance
        val disengageDistance = drivingDirectionMeasurements.toFormattedDisplayValue(drivingDirectionDistance, requireContext())
        binding.etDisengageDistance.postText(disengageDistance)
    }

    /**
     * Hands the grid its full data set on each state: all sections, the length units, the selected
     * section number and the default width. It then fills the count and all-sections-width fields.
     */
    private fun updateSectionParameters(state: MainVehicleEditState.Loaded) {
        sectionEpoxyController.setData(
            state.sectionState.sections,
            state.vehicleDetailsEntity.lengthUnits,
            state.sectionState.selectedSectionNumber,
            state.sectionState.defaultSectionWidth
        )
        val binding = requireBinding()
        // The field shows the list size as text, for example three sections give "3".
        val numberOfSections = state.sectionState.sections.size.toString()
        binding.etNumberSections.postText(numberOfSections)

        // This field shows defaultSectionWidth, while the section width summary row shows the
        // nullable commonSectionWidth, so the two can differ.
        val allSectionsWidthValue = state.sectionState.defaultSectionWidth
        val allSectionsMeasurements = state.vehicleDetailsEntity.lengthUnits
        val allSectionsWidth = allSectionsMeasurements.toFormattedDisplayValue(allSectionsWidthValue, requireContext())
        binding.etWidthAllSections.postText(allSectionsWidth)
    }
}
