package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelAngleBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Asks for the measured average wheel angle of the installation's vehicle and saves it. The
 * result (saved or not) goes to the host through [listenForSetResult].
 */
class WheelAngleDialogFragment :
    BaseMviDialogFragment<DialogAsbWheelAngleBinding, WheelAngleDialogState, WheelAngleDialogEvent, WheelAngleDialogSingleAction, WheelAngleDialogViewModel>(
        R.layout.dialog_asb_wheel_angle
    ) {

    override val viewModel: WheelAngleDialogViewModel by viewModel {
        parametersOf(arguments?.getInt(INSTALLATION_ID_KEY) ?: 0)
    }

    override fun bind(view: View): DialogAsbWheelAngleBinding = DialogAsbWheelAngleBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbWheelAngleBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        sendEvent(WheelAngleDialogEvent.LoadProfiles)
        isCancelable = false
        binding.apply {
            tvTitle.text = getString(R.string.asb_vehicle_title_wheel_angle)
            btnSaveAngle.isEnabled = false
            btnSaveAngle.setOnClickListener {
                etWheelAngle.text.toString().toDoubleOrNull()?.let {
                    sendEvent(WheelAngleDialogEvent.SaveAngle(it))
                }
            }
            btnBack.setOnClickListener {
                dismiss()
            }
            etWheelAngle.doOnTextChanged { text, _, _, _ ->
                btnSaveAngle.isEnabled = text.toString().toDoubleOrNull() != null
            }
        }
    }

    override fun render(state: WheelAngleDialogState) {
        requireBinding().apply {
            val isLoading = state.progressState is WheelAngleDialogState.Progress.Loading
            btnBack.isVisible = !isLoading
            cpiSaveProgress.isVisible = isLoading
            etWheelAngle.isEnabled = !isLoading
            btnSaveAngle.isEnabled = etWheelAngle.text.toString().toDoubleOrNull() != null && !isLoading
            if (state.progressState == WheelAngleDialogState.Progress.Success) {
                dismiss()
            }
        }
    }

    override fun handleSingleAction(action: WheelAngleDialogSingleAction) {
        when (action) {
            is WheelAngleDialogSingleAction.SetPrevValue -> {
                binding?.etWheelAngle?.postText(action.value.toString())
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal reports; true only once the angle was saved.
        setFragmentResult(
            RESULT,
            bundleOf(RESULT to (viewModel.currentState.progressState is WheelAngleDialogState.Progress.Success))
        )
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "WheelAngleDialogFragment"
        private const val RESULT = "WHEEL_ANGLE_RESULT"
        private const val INSTALLATION_ID_KEY = "INSTALLATION_ID_KEY"

        fun showWheelAngleDialog(fragment: Fragment, installationId: Int) {
            WheelAngleDialogFragment().apply {
                arguments = bundleOf(INSTALLATION_ID_KEY to installationId)
            }.showIfNotPresent(fragment.childFragmentManager, TAG)
        }

        fun listenForSetResult(fragment: Fragment, action: (Boolean) -> Unit) {
            fragment.childFragmentManager.setFragmentResultListener(RESULT, fragment.viewLifecycleOwner) { _, bundle ->
                action(bundle.getBoolean(RESULT, false))
            }
        }
    }
}
