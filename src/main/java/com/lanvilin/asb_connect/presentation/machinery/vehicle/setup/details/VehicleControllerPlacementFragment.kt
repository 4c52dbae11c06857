/*
 * Step screen where the user picks where the vehicle controller goes, on the roof or the bonnet.
 * initialUISetup fills both option items and wires their clicks to Placement events. render then
 * marks the option that matches the state's controllerPlacement. The learn-more button opens a
 * tips dialog, and Continue sends a NextStep event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleControllerPlacementBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleControllerPlacementBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement

class VehicleControllerPlacementFragment :
    ChildVehicleFragment<FragmentAsbVehicleControllerPlacementBinding>(
        R.layout.fragment_asb_vehicle_controller_placement
    ) {

    override fun bind(view: View): FragmentAsbVehicleControllerPlacementBinding {
        return FragmentAsbVehicleControllerPlacementBinding.bind(view)
    }

    /**
     * Each item is compared separately, so a placement that is neither ROOF nor BONNET leaves both
     * items unselected.
     */
    override fun render(state: MainVehicleState) {
        val placement = state.asbInstallationEntity.controllerPlacement
        val binding = requireBinding()

        binding.itemRoof.updateItemSelected(placement == ControllerPlacement.ROOF)
        binding.itemBonnet.updateItemSelected(placement == ControllerPlacement.BONNET)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleControllerPlacementBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // Both items start unselected because updateItem clears selection. The saved choice
        // appears only when render runs with a state.
        binding.itemRoof.updateItem(
            imageRes = R.drawable.im_vehicle_controller_placement_roof,
            titleRes = R.string.asb_vehicle_controller_placement_roof
        )

        binding.itemBonnet.updateItem(
            imageRes = R.drawable.im_vehicle_controller_placement_bonnet,
            titleRes = R.string.asb_vehicle_controller_placement_bonnet
        )

        // A click does not mark the item itself. It only sends an event, so the highlight changes
        // only when a state carrying the new placement is rendered.
        binding.itemBonnet.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Placement(ControllerPlacement.BONNET))
        }

        binding.itemRoof.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Placement(ControllerPlacement.ROOF))
        }

        // btnLearnMore is nullable in the binding, so the listener is attached only when the
        // inflated layout contains that button.
        binding.btnLearnMore?.setOnClickListener {
            // The dialog goes on the child fragment manager and lists the bonnet tip before the
            // roof tip.
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                tips = listOf(
                    Tip.TextTip(R.string.asb_vehicle_controller_placement_hint_bonnet),
                    Tip.TextTip(R.string.asb_vehicle_controller_placement_hint_roof)
                )
            )
        }
    }

    private fun ItemAsbVehicleControllerPlacementBinding.updateItem(
        @DrawableRes imageRes: Int,
        @StringRes titleRes: Int
    ) {
        imImage.setImageResource(imageRes)
        tvTitle.setText(titleRes)

        // Resets selection so a freshly configured item never shows a leftover checked state.
        updateItemSelected(selected = false)
    }

    private fun ItemAsbVehicleControllerPlacementBinding.updateItemSelected(
        selected: Boolean
    ) {
        // Selection is shown in two ways: the container's selected flag for state-based styling,
        // and the check view's visibility.
        clMainView.isSelected = selected
        viewChecked.isVisible = selected
    }

    /**
     * Continue moves on without checking here whether a placement was chosen.
     */
    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }
}
