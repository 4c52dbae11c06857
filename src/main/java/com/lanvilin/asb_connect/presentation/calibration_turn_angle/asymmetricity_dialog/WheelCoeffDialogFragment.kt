/*
 * A non-cancelable dialog for entering the steering scale and asymmetricity coefficients of one
 * vehicle, identified by an id passed in its arguments. On setup it asks the view model to load
 * profiles, then pre-fills both fields from single actions carrying the previous values. Save
 * sends the parsed numbers as an event, and render shows progress and dismisses once the state
 * reaches success. On every dismissal it publishes a fragment result with the success flag and the
 * field values, which a host reads through the companion's listener helper.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbAsymmetricityBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WheelCoeffDialogFragment :
    BaseMviDialogFragment<DialogAsbAsymmetricityBinding, WheelCoeffDialogState, WheelCoeffDialogEvent, WheelCoeffDialogSingleAction, WheelCoeffDialogViewModel>(
        R.layout.dialog_asb_asymmetricity
    ) {

    /**
     * A missing arguments bundle or key makes the view model receive vehicle id 0.
     */
    override val viewModel: WheelCoeffDialogViewModel by viewModel { parametersOf(arguments?.getInt(VEHICLE_ID_KEY) ?: 0) }

    override fun bind(view: View): DialogAsbAsymmetricityBinding {
        return DialogAsbAsymmetricityBinding.bind(view)
    }

    override fun initialUISetup(binding: DialogAsbAsymmetricityBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Loading is requested before the listeners are attached, so the previous values arrive
        // through handleSingleAction.
        sendEvent(WheelCoeffDialogEvent.LoadProfiles)
        // With cancel disabled, the dialog closes only through the back button or the success
        // branch in render.
        isCancelable = false
        binding.apply {
            btnSaveCoeffs.setOnClickListener {
                // Text that does not parse as a Double, such as "1,5", makes the click do nothing,
                // with no error shown.
                val steerScale = etSteerScale.text.toString().toDoubleOrNull() ?: return@setOnClickListener
                val asymmetricity = etAsymmetricity.text.toString().toDoubleOrNull() ?: return@setOnClickListener
                sendEvent(WheelCoeffDialogEvent.SaveCoeffs(steerScale, asymmetricity))
            }
            btnBack.setOnClickListener {
                dismiss()
            }
            etAsymmetricity.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Save is enabled only while both fields hold non-blank text, and each field's
                    // watcher checks the other field.
                    val enabled = !s.isNullOrBlank() && !etSteerScale.text.toString().isBlank() && etSteerScale.text.toString().isNotEmpty()
                    btnSaveCoeffs.isEnabled = enabled
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            etSteerScale.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val enabled = !s.isNullOrBlank() && !etAsymmetricity.text.toString().isBlank() && etAsymmetricity.text.toString().isNotEmpty()
                    btnSaveCoeffs.isEnabled = enabled
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    override fun render(state: WheelCoeffDialogState) {
        requireBinding().apply {
            tvTitle.text = getString(
                R.string.asb_add_new_measurement, state.vehicleDetailsEntity?.name ?: getString(R.string.asb_calibration_vehicle_profile_name)
            )
            val isLoading = state.progressState is WheelCoeffDialogState.Progress.Loading
            btnBack.isVisible = !isLoading
            cpiSaveProgress.isVisible = isLoading
            etAsymmetricity.isEnabled = !isLoading
            // The button state is recomputed on every render, so it becomes enabled again once
            // loading ends if both fields still hold text.
            btnSaveCoeffs.isEnabled = !etAsymmetricity.text.toString().isBlank() && !etSteerScale.text.toString().isBlank() && !isLoading

            // Success triggers dismiss, which in turn sends the fragment result from onDismiss.
            if (state.progressState == WheelCoeffDialogState.Progress.Success) {
                dismiss()
            }
        }
    }

    override fun handleSingleAction(action: WheelCoeffDialogSingleAction) {
        when (action) {
            is WheelCoeffDialogSingleAction.SetPrevAsymmetricity -> {
                binding?.etAsymmetricity?.postText(action.value.toString())
            }

            is WheelCoeffDialogSingleAction.SetPrevSteerScale -> {
                binding?.etSteerScale?.postText(action.value.toString())
            }
        }
    }

    /**
     * Runs for every dismissal, including the back button, so the host receives a result with
     * false unless the current state is success.
     */
    override fun onDismiss(dialog: DialogInterface) {
        setFragmentResult(
            RESULT, bundleOf(
                RESULT to (viewModel.currentState.progressState is WheelCoeffDialogState.Progress.Success),
                ASYMMETRICITY_KEY to binding?.etAsymmetricity?.text.toString().toDoubleOrNull(),
                STEER_SCALE_KEY to binding?.etSteerScale?.text.toString().toDoubleOrNull())
        )
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "WheelCoeffDialogFragment"

        private const val RESULT = "RESULT"
        private const val ASYMMETRICITY_KEY = "ASYMMETRICITY_KEY"
        private const val STEER_SCALE_KEY = "STEER_SCALE_KEY"
        private const val VEHICLE_ID_KEY = "VEHICLE_ID_KEY"

        /**
         * Shown on the caller's childFragmentManager, so the same fragment must register the
         * result listener.
         */
        fun Fragment.showWheelCoeffDialog(vehicleId: Int) {
            WheelCoeffDialogFragment().apply {
                arguments = bundleOf(VEHICLE_ID_KEY to vehicleId)
            }.showIfNotPresent(childFragmentManager, TAG)
        }
        /**
         * The callback gets asymmetricity before steerScale, the reverse of the order used by
         * SaveCoeffs.
         */
        fun Fragment.listenForWheelCoeffDialogResult(
            action: (Boolean, Double, Double) -> Unit,
        ) {
            // The listener is tied to the view lifecycle, so it must be registered after the
            // fragment's view exists.
            childFragmentManager.setFragmentResultListener(RESULT, viewLifecycleOwner) { _, bundle ->
                val isSuccess = bundle.getBoolean(RESULT, false)
                val asymmetricity = bundle.getDouble(ASYMMETRICITY_KEY, 0.0)
                val steerScale = bundle.getDouble(STEER_SCALE_KEY, 0.0)
                action(isSuccess, asymmetricity, steerScale)
            }
        }
    }
}
