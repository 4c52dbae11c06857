/*
 * Shows two selectable cards, tractor and combine harvester, as one step of the vehicle setup
 * flow. Taps only send an UpdateVehicleType event through sendMainVehicleEvent; the highlighted
 * card is set in render from the shared MainVehicleState, so the highlight always follows that
 * state. Continue sends NextStep.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type

import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateTypeBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.VehicleType

internal class VehicleCreateTypeFragment :
    ChildVehicleFragment<FragmentAsbVehicleCreateTypeBinding>(R.layout.fragment_asb_vehicle_create_type) {

    override fun bind(view: View): FragmentAsbVehicleCreateTypeBinding {
        return FragmentAsbVehicleCreateTypeBinding.bind(view)
    }

    /**
     * Both cards are set on every render. For example, type COMBINE leaves the tractor unselected
     * and the combine selected. Any other type leaves neither selected.
     */
    override fun render(state: MainVehicleState) {
        val vehicleType = state.vehicleDetailsEntity.type
        requireBinding().apply {
            itemTractor.updateItemSelected(vehicleType == VehicleType.VEHICLE)
            itemCombine.updateItemSelected(vehicleType == VehicleType.COMBINE)
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleCreateTypeBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // Images and titles never change, so they are set once here and not in render.
        binding.itemTractor.updateItem(
            imageId = R.drawable.ic_asb_tractor_big,
            titleId = R.string.common_tractor
        )

        binding.itemCombine.updateItem(
            imageId = R.drawable.ic_asb_combine_big,
            titleId = R.string.common_combine_harvester
        )

        // The listener does not set isSelected itself. The highlight changes only when the updated
        // state comes back through render.
        binding.itemTractor.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.VEHICLE))
        }
        binding.itemCombine.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.COMBINE))
        }
    }

    private fun ItemAsbVehicleTypeBinding.updateItem(@DrawableRes imageId: Int, @StringRes titleId: Int) {
        imImage.setImageResource(imageId)
        tvTitle.setText(titleId)
    }

    /**
     * isSelected switches any selected-state drawables on the card's root view.
     */
    private fun ItemAsbVehicleTypeBinding.updateItemSelected(selected: Boolean) {
        clMainView.isSelected = selected
    }

    /**
     * The chosen type is not checked here before moving on.
     */
    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }
}
