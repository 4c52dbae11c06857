/*
 * Shows the progress of a wheel override save in a dialog that uses its parent's view model, so it
 * renders the state the edit flow changes. render turns each saveProgress into a spinner or an
 * icon, a title and, on failure, Try again and Close buttons. Try again sends TryAgain, which
 * reruns the save. Back presses and outside touches do not close the dialog.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelOvverideStateBinding
import com.lanvilin.asb_connect.presentation.wheel_override.edit.WheelOverrideStateOwner.Companion.findParentAsWheelOverrideStateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateDialogFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent

class WheelOverrideSaveFragmentDialog : BaseMviStateDialogFragment<
        DialogAsbWheelOvverideStateBinding,
        ManualWheelOverrideState,
        ManualWheelOverrideEvent,
        ManualWheelOverrideAction,
        ManualWheelOverrideViewModel,
        >(R.layout.dialog_asb_wheel_ovveride_state) {

    /**
     * The view model is obtained through the owner that findParentAsWheelOverrideStateOwner finds,
     * and TryAgain events go to that view model.
     */
    override val viewModel: ManualWheelOverrideViewModel by parentViewModel { findParentAsWheelOverrideStateOwner() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun bind(view: View): DialogAsbWheelOvverideStateBinding =
        DialogAsbWheelOvverideStateBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbWheelOvverideStateBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.btnTryAgain.setDebouncedOnClickListener { sendEvent(ManualWheelOverrideEvent.TryAgain) }
        binding.btnClose.setDebouncedOnClickListener { dismiss() }
    }

    override fun render(state: ManualWheelOverrideState) {

        val binding = requireBinding()
        val isProgressVisible = state.saveProgress == SaveProgress.IN_PROGRESS

        // IDLE maps to 0, which clears the image. IN_PROGRESS also maps to 0, but the icon is
        // hidden in that phase.
        val imageId = when (state.saveProgress) {
            SaveProgress.SAVED -> R.drawable.ic_asb_checkmark_done
            SaveProgress.FAILED -> R.drawable.ic_asb_checkmark_error
            else -> 0
        }

        // IDLE falls to common_empty, for example after the three-second SAVED phase ends.
        val textId = when (state.saveProgress) {
            SaveProgress.SAVED -> R.string.asb_wheel_override_success
            SaveProgress.FAILED -> R.string.asb_wheel_override_failed_to_apply
            SaveProgress.IN_PROGRESS -> R.string.asb_wheel_override_applying_changes
            else -> R.string.common_empty
        }

        // Close and Try again show only on FAILED, so Close is the only button that dismisses the
        // dialog, and only after a failure.
        val isShowButtons = state.saveProgress == SaveProgress.FAILED

        // The spinner and the icon are opposites: IN_PROGRESS shows only the spinner, and every
        // other phase shows only the icon.
        binding.progress.setInvisible(!isProgressVisible)
        binding.icState.setInvisible(isProgressVisible)
        binding.icState.setImageResource(imageId)
        binding.tvTitle.setText(textId)

        binding.btnClose.isVisible = isShowButtons
        binding.btnTryAgain.isVisible = isShowButtons
    }

    companion object {
        const val TAG = "WheelOverrideSaveFragmentDialog"

        fun showIfNotPresent(fragmentManager: FragmentManager) {
            // Creates a new dialog on each call and passes it to the showIfNotPresent extension,
            // with TAG as its tag.
            WheelOverrideSaveFragmentDialog().showIfNotPresent(fragmentManager,TAG)
        }
    }


}
