package com.lanvilin.gps_guidance.ui.dialog.safety

import android.content.DialogInterface

/**
 * Implemented by the parent fragment of AutosteerSafetyDialog to hear when it closes.
 */
interface OnAutosteerSafetyDialogDismissListener {
    fun onSafetyDialogDismiss(dialog: DialogInterface)
}
