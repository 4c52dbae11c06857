/*
 * Shows a dialog that fetches the wheel override value as soon as its UI is set up. It shows a
 * spinner while the value loads. If the load fails, it shows an error icon with retry and close
 * buttons. Clicks become events sent to the view model. New states come back through render, and
 * one-off actions come through handleSingleAction. On success it publishes the value as a fragment
 * result under CALLBACK_KEY and then dismisses itself.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelOvverideStateBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class WheelOverrideLoadFragmentDialog :
    BaseMviDialogFragment<DialogAsbWheelOvverideStateBinding, WheelOverrideLoadState, WheelOverrideLoadEvent, WheelOverrideLoadAction, WheelOverrideLoadViewModel>(
        R.layout.dialog_asb_wheel_ovveride_state
    ) {

    override val viewModel: WheelOverrideLoadViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // close button or a successful load.
        isCancelable = false
    }

    override fun bind(view: View): DialogAsbWheelOvverideStateBinding =
        DialogAsbWheelOvverideStateBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbWheelOvverideStateBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The image is set once to the error icon because render makes icState visible only in the
        // Failed state.
        binding.icState.setImageResource(R.drawable.ic_asb_checkmark_error)
        binding.btnTryAgain.setDebouncedOnClickListener {
            sendEvent(WheelOverrideLoadEvent.Load)
        }
        binding.btnClose.setDebouncedOnClickListener { dismiss() }

        // A Load is sent each time the UI is set up. The view model ignores it while Loading and,
        // when already Loaded, resends GoToEditScreen from the stored entity instead of fetching
        // again.
        sendEvent(WheelOverrideLoadEvent.Load)
    }

    /**
     * Each state maps to a fixed set of views. Loading shows only the spinner. Failed shows the
     * error icon, the failure title and both buttons. Idle and Loaded show the gathering title
     * with no spinner, icon or buttons.
     */
    override fun render(state: WheelOverrideLoadState) = with(requireBinding()) {
        tvTitle.run {
            when (state) {
                is WheelOverrideLoadState.Failed -> setText(R.string.asb_wheel_override_failed_retrieve_information)
                is WheelOverrideLoadState.Idle, is WheelOverrideLoadState.Loaded, is WheelOverrideLoadState.Loading -> setText(
                    R.string.asb_wheel_override_gathering_information
                )
            }
        }
        progress.setInvisible(state !is WheelOverrideLoadState.Loading)
        icState.setInvisible(state !is WheelOverrideLoadState.Failed)
        btnClose.isVisible = state is WheelOverrideLoadState.Failed
        btnTryAgain.isVisible = state is WheelOverrideLoadState.Failed
        // Unit gives the with block the return type that render needs.
        Unit
    }

    override fun handleSingleAction(action: WheelOverrideLoadAction) {
        when (action) {
            is WheelOverrideLoadAction.GoToEditScreen -> {
                // Whichever listener is registered for CALLBACK_KEY on this fragment's manager
                // receives the value under KEY_WHEEL_OVERRIDE_VALUE.
                setFragmentResult(CALLBACK_KEY, bundleOf(KEY_WHEEL_OVERRIDE_VALUE to action.value))
                // The result is always set, but the dialog is dismissed only while the fragment
                // reports itself visible.
                if (isVisible) {
                    dismiss()
                }
            }
            is WheelOverrideLoadAction.ShowError -> {
                // This runs alongside the Failed render, so the user sees both the generic error
                // and the retry controls.
                showUnknownError()
            }
        }
    }

    private fun startManualWheelOverrideScreen(value: Int) {
        val intent = Intent(requireContext(), AsbConnectActivity::class.java).apply {
            putExtra("type", NavigationGraph.ManualWheelOverride)
            putExtra(KEY_WHEEL_OVERRIDE_VALUE, value)
        }
        startActivity(intent)
    }

    companion object {
        private const val TAG = "WheelOverrideSaveFragmentDialog"

        /**
         * Callers use this key, together with KEY_WHEEL_OVERRIDE_VALUE, to read the loaded value
         * from the fragment result.
         */
        const val CALLBACK_KEY = "wheelOverrideLoad"
        const val KEY_WHEEL_OVERRIDE_VALUE = "wheelOverrideValue"

        /**
         * Each call creates a new dialog and passes it to showIfNotPresent under TAG.
         */
        fun showDialog(fragmentManager: FragmentManager) {
            val dialog = WheelOverrideLoadFragmentDialog()
            dialog.showIfNotPresent(fragmentManager, TAG)
        }
    }
}
