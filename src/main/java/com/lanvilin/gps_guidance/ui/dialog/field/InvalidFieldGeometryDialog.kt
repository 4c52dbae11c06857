/*
 * Shows a Compose-drawn dialog about an invalid field. showInvalidFieldGeometryDialog stores the
 * dialog type in the fragment arguments and the two callbacks in plain fields, then shows the
 * fragment under TAG. onCreateView reads the type back and hands it, with wrapped callbacks, to
 * InvalidTrackFieldGeometryDialog; each of the three callbacks it passes ends in
 * dismissAllowingStateLoss.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment

/**
 * Hosts InvalidTrackFieldGeometryDialog for a field whose boundary does not form a valid polygon.
 * Positive and negative each close the dialog after their callback ran.
 */
class InvalidFieldGeometryDialog : DialogFragment() {

    /**
     * Where the invalid field was met; picks the button texts and tips.
     */
    enum class DialogType {
        CREATING_GPS_FIELD,
        EDITING_MANUAL_FIELD,
        CREATING_MANUAL_FIELD,
        TRACK_FIELD_PARAMETER
    }

    /**
     * Only the instance filled in by showInvalidFieldGeometryDialog has real callbacks; the empty
     * lambdas keep the calls in onCreateView valid otherwise.
     */
    private var onPositive: () -> Unit = {}
    private var onNegative: () -> Unit = {}

    /**
     * Read again on each access from the stored enum name; missing arguments or key fall back to
     * TRACK_FIELD_PARAMETER, while an unknown name makes valueOf throw IllegalArgumentException.
     */
    private val dialogType: DialogType
        get() = arguments?.getString(DIALOG_TYPE_KEY)?.let { DialogType.valueOf(it) }
            ?: DialogType.TRACK_FIELD_PARAMETER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Callbacks do not survive recreation: a restored dialog only closes itself.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // goes away with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // onDismiss closes without running either callback; dismissAllowingStateLoss
                // avoids the IllegalStateException a plain dismiss raises once the host's state is
                // saved.
                InvalidTrackFieldGeometryDialog(
                    dialogType = dialogType,
                    onPositive = {
                        onPositive()
                        dismissAllowingStateLoss()
                    },
                    onNegative = {
                        onNegative()
                        dismissAllowingStateLoss()
                    },
                    onDismiss = { dismissAllowingStateLoss() }
                )
            }
        }
    }

    companion object {
        private const val DIALOG_TYPE_KEY = "dialog_type"
        val TAG: String = InvalidFieldGeometryDialog::class.java.simpleName

        @JvmStatic
        fun showInvalidFieldGeometryDialog(
            activity: AppCompatActivity,
            dialogType: DialogType,
            onPositive: () -> Unit,
            onNegative: () -> Unit
        ) {
            InvalidFieldGeometryDialog().apply {
                // The type goes into the arguments Bundle by enum name, which the fragment manager
                // restores on recreation, unlike the two callbacks set next.
                arguments = Bundle().apply { putString(DIALOG_TYPE_KEY, dialogType.name) }
                this.onPositive = onPositive
                this.onNegative = onNegative
            }.show(activity.supportFragmentManager, TAG)
        }
    }
}
