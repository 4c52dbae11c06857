/*
 * Shows a non-cancelable dialog for naming and saving a vehicle profile and leaves the actual save
 * to subclasses through onSaveClicked. The save button is enabled only while the name field holds
 * non-blank text. Subclasses pass save progress into updateUI. It swaps the buttons for a progress
 * indicator while saving and dismisses the dialog once the state is SUCCESS.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.CallSuper
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleSaveProfileBinding
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.textOrEmpty

abstract class BaseSaveProfileDialog :
    BaseBindingDialogFragment<DialogAsbVehicleSaveProfileBinding>(R.layout.dialog_asb_vehicle_save_profile) {

    override fun bind(view: View): DialogAsbVehicleSaveProfileBinding =
        DialogAsbVehicleSaveProfileBinding.bind(view)

    @CallSuper
    override fun initialUISetup(binding: DialogAsbVehicleSaveProfileBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // btnBack or a SUCCESS state in updateUI.
        isCancelable = false
        binding.btnSaveProfile.setOnClickListener { onSaveClick() }
        binding.btnBack.setOnClickListener { dismiss() }
        binding.etProfileName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This check runs after every edit, so whitespace-only text such as "  " leaves
                // the button disabled.
                binding.btnSaveProfile.isEnabled = s.isNullOrBlank().not()
            }
        })

        // The watcher fires only on later edits, so this line sets the starting state, for
        // instance when the field is not empty at setup.
        binding.btnSaveProfile.isEnabled = binding.etProfileName.textOrEmpty().isNotBlank()
    }

    protected fun updateUI(
        state: ProgressState,
        installationType: InstallationType,
        vehicleDetailsEntity: VehicleDetailsEntity
    ) {
        val binding = requireBinding()

        // Only IN_PROGRESS counts as saving, so any other state shows the buttons again and
        // re-enables the field.
        val isSaveInProgress = state == ProgressState.IN_PROGRESS

        binding.tilProfileName.hint = when (installationType) {
            InstallationType.ONE_DEVICE -> getString(R.string.asb_vehicle_summary_save_profile_hint)
            InstallationType.DUAL_KIT -> getString(R.string.asb_vehicle_summary_save_profile_hint)
        }

        binding.tvTitle.text = when (installationType) {
            InstallationType.ONE_DEVICE -> getString(R.string.asb_vehicle_summary_save_profile_title)
            InstallationType.DUAL_KIT -> getString(R.string.asb_vehicle_summary_save_profile_title)
        }

        binding.ivIcon.setImageResource(
            when (vehicleDetailsEntity.type) {
                VehicleType.VEHICLE -> R.drawable.ic_vehicle_summary_save_profile_dialog
                VehicleType.COMBINE -> R.drawable.ic_asb_combine_big
                VehicleType.TRAILER -> R.drawable.ic_record_keeping_implement
            }
        )
        // While saving, both buttons are hidden and the name field is locked, so a second save
        // cannot start mid-request; the progress indicator takes their place.
        binding.btnBack.setInvisible(isSaveInProgress)
        binding.btnSaveProfile.setInvisible(isSaveInProgress)
        binding.cpiSaveProgress.setInvisible(!isSaveInProgress)
        binding.etProfileName.isEnabled = !isSaveInProgress

        // Dismissal comes after the views are updated, and any state other than SUCCESS keeps the
        // dialog open.
        if (state == ProgressState.SUCCESS) {
            dismiss()
        }
    }

    /**
     * The name is validated again on click. A blank name shows the required-field error and stops
     * there. A valid name clears the error, drops focus and hides the keyboard before it is handed
     * to onSaveClicked.
     */
    private fun onSaveClick() {
        val binding = requireBinding()
        val name = binding.etProfileName.textOrEmpty()
        val isValid = name.isNotBlank()
        binding.tilProfileName.error = if (isValid) {
            null
        } else {
            getString(R.string.common_required_field)
        }
        if (isValid) {
            binding.etProfileName.clearFocus()
            binding.etProfileName.hideKeyboard()
            onSaveClicked(name)
        }
    }

    /**
     * This is called only with a non-blank name.
     */
    abstract fun onSaveClicked(name: String)
}
