/*
 * Renders the completion screen of the vehicle setup. When the UI is first set up, it asks in an
 * info dialog whether to send the current ASB installation to the device. Each rendered state
 * picks a combine or general completion image and puts the installation's profile name into the
 * title. Continue reports OnCompleteClick with isClose false through sendMainVehicleEvent. On Yes
 * the fragment passes itself, as a SetupDialogOwner, to DialogProgressSettingsDialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInstallationSummaryCompleteBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.VehicleType

class VehicleSummaryCompleteFragment :
    ChildVehicleFragment<FragmentAsbInstallationSummaryCompleteBinding>(R.layout.fragment_asb_installation_summary_complete),
    SetupDialogOwner {
    override fun bind(view: View): FragmentAsbInstallationSummaryCompleteBinding =
        FragmentAsbInstallationSummaryCompleteBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbInstallationSummaryCompleteBinding,
        savedInstanceState: Bundle?
    ) {
        // savedInstanceState is not checked, so the prompt is shown every time the base class
        // calls this hook.
        showSendParamToAsbDialog()
    }

    override fun render(state: MainVehicleState) {
        with(requireBinding()) {
            imMainImage.setImageResource(
                if (state.vehicleDetailsEntity.type == VehicleType.COMBINE) {
                    R.drawable.im_combine_complete
                } else {
                    R.drawable.im_vehicle_complete
                }
            )

            tvTitle.text = getString(
                R.string.asb_vehicle_summary_complete_title_format,
                state.asbInstallationEntity.profileName
            )
        }
    }

    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.OnCompleteClick(isClose = false))
    }

    private fun showSendParamToAsbDialog() {
        // The installation is read once, when the dialog is built, so a state change after that
        // point does not change what Yes sends to the device.
        val installationEntity = viewModel.currentState.asbInstallationEntity
        showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_do_you_want_set_up_params),
            drawableRes = R.drawable.ic_asb_with_gear,
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(
                    this,
                    installationEntity
                )
            },
            onNoClick = {
            }
        )
    }
}
