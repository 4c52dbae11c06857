/*
 * Shows the screen that confirms a finished bearing calibration. It reads its navigation
 * arguments, fills a styled success message with the vehicle and profile names, and falls back to
 * string resources when those arguments are null. The close menu item and the continue button both
 * call finishBearingCalibration. That method picks where to go next from the flow the screen was
 * opened in.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationSuccessBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.getText

class BearingCalibrationSuccessFragment :
    BaseBindingFragment<FragmentBearingCalibrationSuccessBinding>(R.layout.fragment_bearing_calibration_success) {

    /**
     * Read lazily from the fragment's arguments through fromBundle, which throws if the
     * installation or vehicle key is absent from the bundle.
     */
    private val args: BearingCalibrationSuccessFragmentArgs by navArgs()

    override fun bind(view: View) = FragmentBearingCalibrationSuccessBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentBearingCalibrationSuccessBinding,
        savedInstanceState: Bundle?
    ) {

        // The fallback applies both when the installation is null and when its profileName is
        // null.
        val profileName = args.calibratedInstallation?.profileName ?:
            getString(R.string.asb_calibration_profile_name_powersteer)

        val vehicleProfileName =
            args.vehicle?.vehicleProfileName ?:
                getString(R.string.asb_calibration_vehicle_profile_name)

        // Vehicle name is passed first and profile name second, so the order of this array sets
        // which value fills which argument slot of the styled string.
        binding.tvSuccess.text = getText(
            context = requireContext(),
            id = R.string.heading_calibration_success_message_styled,
            args = arrayOf(vehicleProfileName, profileName)
        )

        binding.btnGetHelp.setOnClickListener {
            // Uses childFragmentManager so the dialog is tracked by this fragment rather than the
            // activity.
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                finishBearingCalibration()
            }
            // Every menu click is reported as handled, including items other than close, which do
            // nothing here.
            true
        }

        binding.btnContinue.setOnClickListener {
            finishBearingCalibration()
        }
    }

    private fun finishBearingCalibration() {
        // MACHINERY and MY_EQUIPMENT pop back to the previous destination, ASB_CONNECT goes on to
        // the test drive graph, and NAVIGATION, the default when no flow was passed, closes the
        // whole activity.
        when (args.navigationFlow) {
            BearingCalibrationFlow.MACHINERY, BearingCalibrationFlow.MY_EQUIPMENT -> {
                findNavController().navigateUp()
            }

            BearingCalibrationFlow.ASB_CONNECT -> findNavController().navigate(
                BearingCalibrationSuccessFragmentDirections
                    .actionBearingCalibrationSuccessFragmentToTestDriveGraph()
            )

            BearingCalibrationFlow.NAVIGATION -> {
                requireActivity().finish()
            }
        }
    }
}
