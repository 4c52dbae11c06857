package com.lanvilin.asb_connect.presentation.safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The accept callback is held only as a constructor argument, so it lives and dies with this
 * fragment instance.
 */
internal class SafetyDialogFragment(
    private val onAcceptDialogAction: () -> Unit
): DialogFragment() {

    val viewModel by viewModel<SafetyDialogViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it only leaves through the
        // agree flow.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireActivity()).apply {
        // Disposes the composition when the fragment's view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            ApplicationTheme {
                val state by viewModel.state.collectAsStateWithLifecycle()
                val action = viewModel.action
                ObserveAsEvents(action) { action ->
                    when(action) {
                        // On a failed save the accept callback still runs, but the dialog stays
                        // open.
                        SafetyDialogAction.ShowErrorMessage -> {
                            showErrorToast()
                            onAcceptDialogAction.invoke()
                        }
                        SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess -> {
                            // The callback runs before dismiss, while the fragment is still
                            // attached.
                            onAcceptDialogAction.invoke()
                            dismiss()
                        }
                    }
                }
                DialogContent(state, viewModel::sendEvent) {
                    viewModel.sendEvent(SafetyDialogEvent.OnClickedButtonAgree)
                }
            }
        }
    }

    private fun showErrorToast() {
        Toast.makeText(
            requireActivity().applicationContext,
            getString(R.string.safety_dialog_toast_error_while_saving),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {

        private const val TAG = "SafetyDialogFragment"

        /**
         * Shown on the activity's fragment manager under TAG, not on the calling fragment's child
         * manager.
         */
        fun Fragment.showSafetyDialog(onAccept: () -> Unit = {}) {
            SafetyDialogFragment(onAccept).showIfNotPresent(requireActivity().supportFragmentManager, TAG)
        }
    }
}
