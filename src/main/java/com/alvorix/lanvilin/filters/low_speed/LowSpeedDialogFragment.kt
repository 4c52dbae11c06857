/*
 * Dialog with two switches, one allowing autosteer at low speed and one allowing autosteering
 * without disengage, backed by a view model that holds LowSpeedState. It sends Load once the views
 * are set up and redraws both switches in render whenever state arrives. Switch flips are turned
 * into events, and one-off actions come back through handleSingleAction. The low speed switch also
 * pushes its value to the RecordTrackParamFilterOwner found from this fragment.
 */
package com.alvorix.lanvilin.filters.low_speed

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.AppDialogLowSpeedBinding
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner

import org.koin.androidx.viewmodel.ext.android.viewModel

class LowSpeedDialogFragment :
    BaseMviDialogFragment<
            AppDialogLowSpeedBinding,
            LowSpeedState,
            LowSpeedEvent,
            LowSpeedAction,
            LowSpeedViewModel>(
        R.layout.app_dialog_low_speed
    ) {
    override val viewModel: LowSpeedViewModel by viewModel()

    override fun handleSingleAction(action: LowSpeedAction) {
        when (action) {
            is LowSpeedAction.ShowError -> showUnknownError()
            LowSpeedAction.ShowLowSpeedInfoDialog -> showLowSpeedInfoDialog()
        }
    }

    override fun bind(view: View): AppDialogLowSpeedBinding {
        return AppDialogLowSpeedBinding.bind(view)
    }

    override fun initialUISetup(
        binding: AppDialogLowSpeedBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Back press and outside touches won't close the dialog, which leaves the Done button as
        // the way to close it.
        isCancelable = false

        with(binding.layoutLowSpeed) {
            ivHeaderIcon.setImageResource(R.drawable.ic_asb_low_speed)
            tvTitle.setText(R.string.app_low_speed_allow_autosteer)
        }
        with(binding.layoutDisengage) {
            ivHeaderIcon.setImageResource(R.drawable.ic_asb_disengage)
            tvTitle.setText(R.string.app_low_speed_allow_autosteering_without_disengage)
        }
        binding.btnDone.setOnClickListener {
            dismiss()
        }
        // Sent last, after both rows have their icons and titles and the Done listener is
        // attached.
        sendEvent(LowSpeedEvent.Load)
    }

    override fun render(state: LowSpeedState) {
        val binding = requireBinding()
        // Listeners are detached while the switches are updated so that rendering doesn't send events
        with(binding.layoutLowSpeed) {
            mainLayout.setEnabledWithAlpha(state.isLowSpeedEnabled)
            switcher.setEnabled(state.isLowSpeedEnabled)
            switcher.setOnCheckedChangeListener(null)
            // A null isLowSpeed renders as unchecked.
            switcher.setChecked(state.isLowSpeed == true)
            switcher.setOnCheckedChangeListener(lowSpeedChangeListener)
        }

        with(binding.layoutDisengage) {
            // When disengage is not available, the disengage row is hidden entirely rather than
            // only disabled.
            mainLayout.isVisible = state.isDisengageAvailable
            mainLayout.setEnabledWithAlpha(state.isDisengageStatusEnabled)
            switcher.setEnabled(state.isDisengageStatusEnabled)
            switcher.setOnCheckedChangeListener(null)
            // The switch is checked only for ACTIVE; a null or any other status shows it
            // unchecked.
            switcher.setChecked(state.autosteeringDisengageStatus == AutosteeringDisengageStatus.ACTIVE)
            switcher.setOnCheckedChangeListener(disengageChangeListener)
        }
    }

    /**
     * Kept as a property so render can reattach the same listener instance after clearing it on
     * every redraw.
     */
    private val disengageChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        sendEvent(LowSpeedEvent.UpdateDisengageSpeed(isChecked))
    }

    private val lowSpeedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        RecordTrackParamFilterOwner.findRecordTrackParamFilterOwner(this).setIsLowSpeed(isChecked)
        sendEvent(LowSpeedEvent.UpdateLowSpeed(isChecked))
    }

    private fun showLowSpeedInfoDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(requireContext().getString(R.string.pref_low_speed))
            .setMessage(requireContext().getString(R.string.pref_low_speed_warning))
            .setNegativeButton(R.string.got_it) { _, _ -> }
            .show()
    }

    companion object {
        const val TAG = "LowSpeedDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // TAG is the tag given to showIfNotPresent for this dialog.
            LowSpeedDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
