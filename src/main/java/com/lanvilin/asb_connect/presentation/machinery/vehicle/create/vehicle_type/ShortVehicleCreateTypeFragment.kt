/*
 * Vehicle type picker with two rows, tractor and combine harvester. Their images and titles are
 * set once in initialUISetup. Tapping a row only sends UpdateVehicleType with VEHICLE or COMBINE.
 * The selected highlight is redrawn from the shared state in onSharedStateChanged, so the rows
 * always show whatever type the state holds, including a type restored from an earlier step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.vehicle_type

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateTypeBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleCreateTypeFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleCreateTypeBinding>(R.layout.fragment_asb_vehicle_create_type) {

    override fun bind(view : View) = FragmentAsbVehicleCreateTypeBinding.bind(view)

    override fun onSharedStateChanged(state : MainCreateVehicleState) {
        with(state.vehicleDetailsEntity.type) {
            with(requireBinding()) {
                // Since the type equals at most one value, at most one row is selected. A type
                // that is neither leaves both rows unselected.
                updateItemSelected(itemTractor, state.vehicleDetailsEntity.type == VehicleType.VEHICLE)
                updateItemSelected(itemCombine, state.vehicleDetailsEntity.type == VehicleType.COMBINE)
            }
        }
    }

    override fun initialUISetup(binding : FragmentAsbVehicleCreateTypeBinding, savedInstanceState : Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            updateItem(itemTractor, R.drawable.ic_asb_tractor_big, R.string.common_tractor)
            updateItem(itemCombine, R.drawable.ic_asb_combine_big, R.string.common_combine_harvester)

            // The click does not touch the highlight directly; the row only becomes selected when
            // the updated state comes back through onSharedStateChanged.
            itemTractor.clMainView.setOnClickListener {
                sendEvent(
                    MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType(
                        VehicleType.VEHICLE
                    )
                )
            }
            itemCombine.clMainView.setOnClickListener {
                sendEvent(
                    MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType(
                        VehicleType.COMBINE
                    )
                )
            }
        }
    }

    private fun updateItem(item : ItemAsbVehicleTypeBinding, imageId : Int, titleId : Int) {
        with(item) {
            imImage.setImageResource(imageId)
            tvTitle.setText(titleId)
        }
    }

    /**
     * Only the root view's selected flag changes. The image and title set in updateItem stay as
     * they are.
     */
    private fun updateItemSelected(item : ItemAsbVehicleTypeBinding, selected : Boolean) {
        with(item) {
            clMainView.isSelected = selected
        }
    }

}
