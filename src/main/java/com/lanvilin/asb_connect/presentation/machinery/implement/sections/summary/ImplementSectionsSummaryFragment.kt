/*
 * Shows a read-only summary of the implement being added, with one row per measurement and a
 * picture chosen from offset position and hitch type, and lets the user tap a row to go back to
 * the step that edits it. onSharedStateChanged refills every row from the shared state each time
 * it changes, while initialUISetup wires the row taps, FAQ links and path width styling once. Row
 * taps turn into navigation events through the two sendNavigationEvent overloads, and the continue
 * action either completes or saves depending on the current step.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.summary

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSectionsSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSectionsSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog.OverlapInfoDialogFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.LengthUnits

class ImplementSectionsSummaryFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddSectionsSummaryBinding>(
        layoutId = R.layout.fragment_asb_vehicle_implement_add_sections_summary,
    ) {

    override fun bind(view: View) = FragmentAsbVehicleImplementAddSectionsSummaryBinding.bind(view)

    override fun onSharedStateChanged(state: AddImplementState) {
        with(requireBinding()) {
            // The picture depends on both offset position and hitch type, so a change to either
            // one in state swaps the image.
            imImplementParams.setImageResource(
                getImplementSectionsSummaryDrawableId(
                    state.vehicleDetailsEntity.offset.offsetPosition,
                    state.vehicleDetailsEntity.hitchType,
                ),
            )
            updateItemValue(
                itemPathWidth,
                state.vehicleDetailsEntity.passWidth,
                state.lengthUnits,
                R.string.common_path_width,
            )
            // Length values are formatted with state.lengthUnits, e.g. switching units reformats
            // every length row on the next update.
            updateItemValue(itemWidth, state.vehicleDetailsEntity.coverageWidth, state.lengthUnits, R.string.common_work_width)
            updateNumberOfSections(itemNumberOfSections, state.addImplementSectionState.sections.size)
            updateNumberOfSections(itemNumberOfSections, state.addImplementSectionState.sections.size)
            updateItemValue(itemDistance, state.vehicleDetailsEntity.distance, state.lengthUnits, R.string.common_distance_to_implement)
            // The row title comes from the offset position, so the label follows the position
            // while the value stays the stored offset.
            updateItemValue(
                itemOffset,
                state.vehicleDetailsEntity.offset.value,
                state.lengthUnits,
                state.vehicleDetailsEntity.offset.offsetPosition.getImplementOffsetNameId(),
            )
            // A null hitch type is displayed as Other, the same fallback showOverlapDialog uses.
            updateHitchTypeValue(itemHitchType, state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddSectionsSummaryBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // Width and section count both lead back to SectionsParameters, while distance and offset
        // open their own measurement substeps.
        binding.itemWidth.clMainView.setOnClickListener { sendNavigationEvent(ImplementStep.SectionsParameters) }
        binding.itemNumberOfSections.clMainView.setOnClickListener { sendNavigationEvent(ImplementStep.SectionsParameters) }
        binding.itemDistance.clMainView.setOnClickListener { sendNavigationEvent(ImplementStep.SectionsMeasurements.ImplementSectionsDistance) }
        binding.itemOffset.clMainView.setOnClickListener { sendNavigationEvent(ImplementStep.SectionsMeasurements.ImplementSectionsOffset) }
        binding.itemHitchType.clMainView.setOnClickListener { sendNavigationEvent(ImplementStep.Measurements.HitchType(true, true)) }
        // Path width gets no click listener, unlike the other rows; its value is dimmed to 60%
        // opacity, its drawables are cleared and its position label is hidden.
        binding.itemPathWidth.tvValue.apply {
            alpha = 0.6f
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        binding.itemPathWidth.tvPosition.visibility = View.GONE
        binding.faqItem?.setOnClickListener {
            // State is read at click time, so the dialog reflects the hitch type current at that
            // moment.
            val state = sharedViewModel.state.value
            showOverlapDialog(state.vehicleDetailsEntity.hitchType)
        }
        binding.btnLearnMore?.setOnClickListener {
            val state = sharedViewModel.state.value
            showOverlapDialog(state.vehicleDetailsEntity.hitchType)
        }
    }

    override fun onContinueClick() {
        // On the Complete step the flow finishes; on any other step the implement is saved
        // instead.
        if (sharedViewModel.currentState.implementStep is ImplementStep.Complete) sendEvent(AddImplementEvent.Navigation.Complete)
        else sendEvent(AddImplementEvent.Save)
    }

    /**
     * Rows are compared against the binding's own row fields; any other row gets 0.
     */
    private fun getPosition(position: ItemAsbVehicleSummaryBinding): Int {
        return when (position) {
            requireBinding().itemPathWidth -> 1
            requireBinding().itemWidth -> 2
            requireBinding().itemDistance -> 3
            requireBinding().itemOffset -> 4
            else -> 0
        }
    }

    private fun updateItemValue(
        item: ItemAsbVehicleSummaryBinding,
        value: Double,
        lengthUnits: LengthUnits,
        title: Int,
    ) {
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(title)
        // Rows are numbered width 1, sections 2, distance 3, offset 4, while path width stays
        // blank; any other row falls back to getPosition, which yields "0".
        item.tvPosition.text = when (item) {
            requireBinding().itemPathWidth -> ""
            requireBinding().itemWidth -> "1"
            requireBinding().itemDistance -> "3"
            requireBinding().itemOffset -> "4"
            else -> getPosition(item).toString()
        }
    }

    private fun updateHitchTypeValue(
        item: ItemAsbVehicleSummaryBinding,
        value: HitchType,
    ) = with(item) {
        // As a when expression this must be exhaustive, so every HitchType maps to a label.
        tvValue.text = when (value) {
            HitchType.DRAWBAR -> getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            HitchType.THREE_POINT -> getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            HitchType.OTHER -> getString(R.string.asb_vehicle_implement_hitch_type_other)
        }
        tvName.text = getString(R.string.asb_vehicle_implement_hitch_type)
        // The hitch type row carries no number.
        tvPosition.visibility = View.GONE
    }

    private fun updateNumberOfSections(
        item: ItemAsbVehicleSummaryBinding,
        value: Int,
    ) = with(item) {
        tvValue.text = value.toString()
        tvName.text = getString(R.string.asb_vehicle_implement_number_of_sections)
        // The fixed "2" sits between the width row's "1" and the distance row's "3".
        tvPosition.text = "2"
    }

    /**
     * Kotlin picks the overload by static type, so any step not typed as
     * ImplementStep.Measurements becomes a SectionStep event.
     */
    private fun sendNavigationEvent(step: ImplementStep) {
        sendEvent(AddImplementEvent.Navigation.SectionStep(step))
    }

    /**
     * Arguments typed as ImplementStep.Measurements resolve here and become a plain Step event.
     */
    private fun sendNavigationEvent(step: ImplementStep.Measurements) {
        sendEvent(AddImplementEvent.Navigation.Step(step))
    }

    private fun showOverlapDialog(hitchType: HitchType?) {
        // The enum name is passed as a string, with null treated as OTHER.
        OverlapInfoDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            hitchType = (hitchType ?: HitchType.OTHER).name,
        )
    }

}
