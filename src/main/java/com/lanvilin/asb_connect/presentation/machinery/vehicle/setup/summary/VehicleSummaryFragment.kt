/*
 * Shows an image of where the controller sits, picked from the vehicle type, installation type,
 * controller placement and left/right offset in the current MainVehicleState. render maps these
 * enums through nested when expressions to a drawable id. The undefined cases and trailers map to
 * 0. Continuing opens SavePowersteerProfileDialog in this fragment's child fragment manager, where
 * the profile is named and saved through the shared view model.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleSummaryFragment :
    ChildVehicleFragment<FragmentAsbVehicleSummaryBinding>(R.layout.fragment_asb_vehicle_summary) {
    override fun bind(view: View): FragmentAsbVehicleSummaryBinding =
        FragmentAsbVehicleSummaryBinding.bind(view)

    override fun render(state: MainVehicleState) {
        // The when expressions list every enum value with no else branch, so a new enum value
        // stops compilation until it gets a branch. For example, VEHICLE with ONE_DEVICE, BONNET
        // and LEFT gives ic_controller_offset_general_left.
        val resourceIcon = when (state.vehicleDetailsEntity.type) {
            VehicleType.VEHICLE -> {
                when (state.installationType) {
                    InstallationType.ONE_DEVICE -> when (state.asbInstallationEntity.controllerPlacement) {
                        // For a roof placement the left/right offset is not looked at.
                        ControllerPlacement.ROOF -> R.drawable.im_vehicle_summary_roof_center
                        ControllerPlacement.BONNET ->
                            when (state.asbInstallationEntity.leftRightOffsetPosition) {
                                OffsetPosition.RIGHT -> R.drawable.ic_controller_offset_general_right
                                OffsetPosition.LEFT -> R.drawable.ic_controller_offset_general_left
                                OffsetPosition.CENTER -> R.drawable.ic_controller_offset_general_center
                                OffsetPosition.UNDEFINE -> 0
                            }

                        ControllerPlacement.UNDEFINE -> 0
                    }


                    InstallationType.DUAL_KIT -> when (state.asbInstallationEntity.leftRightOffsetPosition) {
                        OffsetPosition.LEFT -> R.drawable.ic_controller_offset_general_dual_kit_left
                        OffsetPosition.RIGHT -> R.drawable.ic_controller_offset_general_dual_kit_right
                        // On a dual kit, CENTER reuses the right-hand dual-kit image.
                        OffsetPosition.CENTER -> R.drawable.ic_controller_offset_general_dual_kit_right
                        OffsetPosition.UNDEFINE -> 0
                    }
                }
            }

            VehicleType.COMBINE -> {
                when (state.installationType) {
                    InstallationType.ONE_DEVICE -> when (state.asbInstallationEntity.leftRightOffsetPosition) {
                        OffsetPosition.RIGHT -> R.drawable.ic_controller_offset_general_right_combine
                        OffsetPosition.LEFT -> R.drawable.ic_controller_offset_general_left_combine
                        OffsetPosition.CENTER -> R.drawable.ic_controller_offset_general_center_combine
                        OffsetPosition.UNDEFINE -> 0
                    }

                    // For a combine with a dual kit the offset is ignored, and the left dual-kit
                    // combine image is used whatever the offset.
                    InstallationType.DUAL_KIT -> R.drawable.ic_controller_offset_general_dual_kit_left_combine
                }
            }

            // Trailers get id 0 for both installation types.
            VehicleType.TRAILER -> 0
        }

        // An id of 0 names no resource, so ImageView.setImageResource leaves the view without a
        // drawable in the undefined and trailer cases.
        requireBinding().imVehicleParams.setImageResource(resourceIcon)
    }

    override fun onContinueClick() {
        // Showing through childFragmentManager makes this fragment the dialog's parent fragment.
        SavePowersteerProfileDialog.show(childFragmentManager)
    }
}
