/*
 * Shows the success screen after steering calibration. It reads the vehicle from its navigation
 * arguments, picks an illustration and a message from it, and wires the help, close and continue
 * actions. Close and continue both navigate up, so neither passes a result back.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationSuccessBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.getText

class SteeringCalibrationSuccessFragment :
    BaseBindingFragment<FragmentSteeringCalibrationSuccessBinding>(R.layout.fragment_steering_calibration_success) {

    private val args: SteeringCalibrationSuccessFragmentArgs by navArgs()

    override fun bind(view: View) = FragmentSteeringCalibrationSuccessBinding.bind(view)
    override fun initialUISetup(binding: FragmentSteeringCalibrationSuccessBinding, savedInstanceState: Bundle?) {
        // A null vehicle falls back to a generic profile name and to VehicleType.VEHICLE.
        val vehicleName = args.vehicle?.vehicleProfileName ?: getString(R.string.asb_calibration_vehicle_profile_name)
        val vehicleType = args.vehicle?.type ?: VehicleType.VEHICLE
        // Only VEHICLE gets the plain illustration; every other type gets the _combine drawable.
        val res = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_precise_calibration_success
            else -> R.drawable.ic_precise_calibration_success_combine
        }
        binding.ivVehicle.setImageResource(res)
        // The formatted message is converted to a plain String before withBoldParts is applied
        // with the vehicle name.
        binding.tvSuccess.setText(
            requireContext().getText(
                R.string.accuracy_calibration_successfully_calibrated_for,
                vehicleName
            ).toString().withBoldParts(vehicleName)
        )

        binding.btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_close -> findNavController().navigateUp()
            }
            // The click is reported as handled for any menu item, including ids other than
            // item_close.
            return@setOnMenuItemClickListener true
        }
        binding.btnContinue.setOnClickListener { findNavController().navigateUp() }

    }

}
