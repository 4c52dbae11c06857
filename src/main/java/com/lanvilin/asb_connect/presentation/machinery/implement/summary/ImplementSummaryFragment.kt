/*
 * Shows the final summary step of adding an implement: each time the shared AddImplementState
 * changes, it redraws the diagram image and one row per measurement, hitch type and reversible
 * subtype, formatting lengths in the state's units. Tapping a row sends a navigation event back to
 * that measurement step, and the continue action either finishes or saves depending on the shared
 * step. Row numbering is derived from getPosition and MINUS_POSITION inside updateItemValue, so
 * those two must change together. The overlap help dialog reads the hitch type from the shared
 * view model when it is tapped.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.summary

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep.Measurements
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverLapOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog.OverlapInfoDialogFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.LengthUnits

class ImplementSummaryFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddSummaryBinding>(R.layout.fragment_asb_vehicle_implement_add_summary) {

    companion object {
        /**
         * Subtracted from getPosition for the distance and offset rows so they show 2 and 3 (4 − 2
         * and 5 − 2), continuing after the width row's fixed "1".
         */
        const val MINUS_POSITION = 2
    }

    override fun bind(view: View): FragmentAsbVehicleImplementAddSummaryBinding =
        FragmentAsbVehicleImplementAddSummaryBinding.bind(view)

    /**
     * Runs for every new shared state and rewrites each row in full, so nothing from an earlier
     * state survives. The hitch type row shows a null hitch type as OTHER, but the diagram lookup
     * receives the raw, possibly null, value.
     */
    override fun onSharedStateChanged(state: AddImplementState) = with(requireBinding()) {
        imImplementParams.setImageResource(
            getImplementSummaryDrawableId(
                state.vehicleDetailsEntity.offset.offsetPosition,
                state.vehicleDetailsEntity.hitchType
            )
        )
        itemPathWidth.updateItemValue(
            state.vehicleDetailsEntity.passWidth,
            state.lengthUnits,
            R.string.common_path_width
        )
        itemWidth.updateItemValue(
            state.vehicleDetailsEntity.coverageWidth,
            state.lengthUnits,
            R.string.common_work_width
        )
        // The overlap and offset titles come from their offset positions, so the label follows a
        // change of side even when the value stays the same.
        itemOverlapOffset.updateItemValue(
            state.vehicleDetailsEntity.overlap.value,
            state.lengthUnits,
            state.vehicleDetailsEntity.overlap.offsetPosition.getImplementOverLapOffsetNameId()
        )
        itemDistance.updateItemValue(
            state.vehicleDetailsEntity.distance,
            state.lengthUnits,
            R.string.common_distance_to_implement
        )
        itemOffset.updateItemValue(
            state.vehicleDetailsEntity.offset.value,
            state.lengthUnits,
            state.vehicleDetailsEntity.offset.offsetPosition.getImplementOffsetNameId()
        )
        itemHitchType.updateHitchTypeValue(state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)

        itemReversible.updateReversibleType(state.vehicleDetailsEntity.isReversible.asBoolean())
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddSummaryBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Each row routes to its own Measurements step. The path width row gets no listener, so
        // tapping it does nothing.
        binding.itemWidth.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.CoveredWidth)
        }
        binding.itemDistance.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.ImplementDistance)
        }
        binding.itemOffset.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.ImplementOffset)
        }
        binding.itemOverlapOffset.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.ImplementOverlap)
        }
        binding.itemHitchType.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.HitchType(false, false))
        }
        binding.itemReversible.clMainView.setOnClickListener {
            sendNavigationEvent(Measurements.ReversibleType)
        }

        // These visual changes match the path width row having no click listener: dimmed value
        // text, cleared compound drawables and a hidden position number. The overlap row also
        // hides its number, since updateItemValue gives it an empty one.
        binding.itemPathWidth.tvValue.alpha = 0.6f
        binding.itemPathWidth.tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.itemPathWidth.tvPosition.visibility = View.GONE
        binding.itemOverlapOffset.tvPosition.visibility = View.GONE

        // faqItem and btnLearnMore are nullable in the binding, so the safe calls add no listener
        // where the layout lacks them. Both open the same dialog, using the hitch type read at tap
        // time rather than at setup.
        binding.faqItem?.setOnClickListener {
            val hitchType = sharedViewModel.state.value.vehicleDetailsEntity.hitchType
            showOverlapDialog(hitchType)
        }

        binding.btnLearnMore?.setOnClickListener {
            val hitchType = sharedViewModel.state.value.vehicleDetailsEntity.hitchType
            showOverlapDialog(hitchType)
        }
    }

    /**
     * If the shared step is already Complete, continue only navigates out. Otherwise it emits
     * Save.
     */
    override fun onContinueClick() {
        if (sharedViewModel.currentState.implementStep is ImplementStep.Complete) sendEvent(AddImplementEvent.Navigation.Complete)
        else sendEvent(AddImplementEvent.Save)
    }

    /**
     * Matches the receiver against the current binding's row fields. Any other binding, such as
     * the hitch type or reversible row, yields 0.
     */
    private fun ItemAsbVehicleSummaryBinding.getPosition() = when (this) {
        requireBinding().itemPathWidth -> 1
        requireBinding().itemOverlapOffset -> 3
        requireBinding().itemWidth -> 2
        requireBinding().itemDistance -> 4
        requireBinding().itemOffset -> 5
        else -> 0
    }

    private fun ItemAsbVehicleSummaryBinding.updateItemValue(
        value: Double,
        lengthUnits: LengthUnits,
        title: Int
    ) {
        tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        tvName.setText(title)
        // Width is fixed at "1", path width and overlap get an empty number, and distance and
        // offset are derived. For example, itemDistance gives 4 − 2 = "2". A row not listed here
        // would fall to else and show getPosition's 0.
        tvPosition.text = when (this) {
            requireBinding().itemWidth -> "1"
            requireBinding().itemPathWidth -> ""
            requireBinding().itemOverlapOffset -> ""
            requireBinding().itemDistance -> (getPosition() - MINUS_POSITION).toString()
            requireBinding().itemOffset -> (getPosition() - MINUS_POSITION).toString()
            else -> getPosition().toString()
        }
    }

    /**
     * The when covers DRAWBAR, THREE_POINT and OTHER. The position number is hidden because this
     * row is not one of the numbered measurements.
     */
    private fun ItemAsbVehicleSummaryBinding.updateHitchTypeValue(value: HitchType) {
        tvValue.text = when (value) {
            HitchType.DRAWBAR -> getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            HitchType.THREE_POINT -> getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            HitchType.OTHER -> getString(R.string.asb_vehicle_implement_hitch_type_other)
        }
        tvName.text = getString(R.string.asb_vehicle_implement_hitch_type)
        tvPosition.visibility = View.GONE
    }

    /**
     * A true flag shows the reversible label and false shows the standard one. Like the hitch type
     * row, it has no position number.
     */
    private fun ItemAsbVehicleSummaryBinding.updateReversibleType(value: Boolean) {
        tvValue.text =
            if (value) getString(R.string.asb_vehicle_implement_reversible_type)
            else getString(R.string.asb_vehicle_implement_standard_type)
        tvName.text = getString(R.string.asb_vehicle_implement_subtype)
        tvPosition.visibility = View.GONE
    }

    private fun sendNavigationEvent(step: Measurements) =
        sendEvent(AddImplementEvent.Navigation.Step(step))

    /**
     * Sends a null hitch type as "OTHER", the same fallback the summary row uses. Otherwise it
     * passes the enum constant's name.
     */
    private fun showOverlapDialog(hitchType: HitchType?) {
        OverlapInfoDialogFragment.showDialog(
            childFragmentManager,
            hitchType?.name ?: "OTHER"
        )
    }
}
