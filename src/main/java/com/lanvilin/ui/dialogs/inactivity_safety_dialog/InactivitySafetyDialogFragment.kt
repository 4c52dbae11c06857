package com.lanvilin.ui.dialogs.inactivity_safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class InactivitySafetyDialogFragment(
    private val onDisengageClick: () -> Unit,
    private val onImHereClick: () -> Unit,
    private val forceHideDialogFlow: Flow<InactivityDialogForceCloseReason>,
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps are ignored, so the dialog closes only through the two
        // buttons or a force-close reason.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireActivity()).apply {
            // The composition is tied to the view lifecycle, which is recreated on each
            // onCreateView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ApplicationTheme {
                    // 60-second countdown, ticking every 1000 ms
                    DialogContent(
                        totalSeconds = 60,
                        countdownTimeInMillis = 1000L,
                        onDisengageClick = {
                            onDisengageClick.invoke()
                            safeDismiss()
                        },
                        onImHereClick = {
                            onImHereClick.invoke()
                            safeDismiss()
                        },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only one reason is taken per resumed period, and repeatOnLifecycle restarts this
                // block on each resume. With the default MutableSharedFlow, which has no replay, a
                // reason emitted while the view is not resumed is lost.
                when (forceHideDialogFlow.first()) {
                    InactivityDialogForceCloseReason.ImHere -> {
                        onImHereClick.invoke()
                        safeDismiss()
                    }

                    InactivityDialogForceCloseReason.Disengage -> {
                        onDisengageClick.invoke()
                        safeDismiss()
                    }
                }
            }
        }
    }

    // Waits until the view is resumed, dismisses once and stops the launching scope.
    private fun safeDismiss() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                dismiss()
                // Cancelling the outer launch ends repeatOnLifecycle, so a later resume never
                // calls dismiss a second time.
                this@launch.cancel()
            }
        }
    }

    internal companion object {

        private const val TAG = "InactivityDialogFragment"

        /**
         * The default flow never emits, so without a supplied flow only the user can close the
         * dialog.
         */
        fun Fragment.showInactivitySafetyDialog(
            isSimulationMode: Boolean,
            onDisengage: () -> Unit,
            onImHereClick: () -> Unit,
            forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()
        ) {
            activity?.supportFragmentManager?.let { fragmentManager ->
                if (!isSimulationMode && !fragmentManager.isStateSaved) {
                    InactivitySafetyDialogFragment(
                        onDisengage,
                        onImHereClick,
                        forceHideDialogFlow
                    ).showIfNotPresent(requireActivity().supportFragmentManager, TAG)
                }
            }
        }
    }
}
