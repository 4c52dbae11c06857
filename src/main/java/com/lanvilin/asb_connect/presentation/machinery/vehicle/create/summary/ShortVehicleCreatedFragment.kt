/*
 * Shows the final screen of the short vehicle creation flow. Each shared-state update picks the
 * completion image from the vehicle type and sets a fixed bold title and a subtitle. Pressing
 * continue sends CheckPowerSteerProfile instead of saving or moving to a step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import android.graphics.Typeface
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleSummaryCompleteBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleCreatedFragment : BaseChildShortVehicleFragment<FragmentAsbVehicleSummaryCompleteBinding>(
    R.layout.fragment_asb_vehicle_summary_complete
) {

    override fun bind(view : View) = FragmentAsbVehicleSummaryCompleteBinding.bind(view)

    override fun onSharedStateChanged(state : MainCreateVehicleState) {
        with(requireBinding()) {
            with(state) {
                // Only COMBINE gets the combine image; VEHICLE and any other type fall to the
                // generic vehicle image.
                imMainImage.setImageResource(
                    if (vehicleDetailsEntity.type == VehicleType.COMBINE)
                        R.drawable.im_combine_complete
                    else R.drawable.im_vehicle_complete
                )
                tvTitle.setText(R.string.asb_vehicle_create_short_summary_description)
                // The bold typeface is set again on every state change, so it overrides whatever
                // style the layout gives the title.
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD)
                tvSubtitle.setText(R.string.asb_vehicle_create_short_summary_subdescription)
            }
        }
    }

    override fun onContinueClick() {
        sendEvent(MainCreateVehicleEvent.CheckPowerSteerProfile)
    }

}
