/*
 * Holds the What's New dialog's list of entries and the one now shown, and derives from them the
 * button labels and the type badge's colour and text. Both defaults read the shared
 * whatsNewUpdates list, so a fresh state starts on its first entry.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R

data class WhatsNewDialogState(
    val updates: List<WhatsNewEntity> = whatsNewUpdates,
    val currentStep: WhatsNewEntity? = whatsNewUpdates.firstOrNull()
) : IViewState {
    /**
     * Compared with data-class equality, so the last entry shows "close". With an empty list both
     * sides are null, which also gives "close".
     */
    val nextBtnTitle: Int get() = if (updates.lastOrNull() == currentStep) R.string.common_close else R.string.common_next

    /**
     * On the first entry the back button reads "skip", because going back from there dismisses the
     * dialog.
     */
    val prevBtnTitle: Int get() = if (updates.firstOrNull() == currentStep) R.string.common_skip else R.string.common_previous

    val typeColor: Int
        @ColorRes
        get() = when (currentStep?.type) {
            // A null current step falls to the else branch, as NEW does, giving green and the
            // "new" label.
            WhatsNeUpdateType.IMPROVED -> R.color.color_blue
            WhatsNeUpdateType.FIXED -> R.color.color_red
            else -> R.color.color_green
        }

    val typeName: Int
        @StringRes
        get() = when (currentStep?.type) {
            WhatsNeUpdateType.IMPROVED -> R.string.common_improved
            WhatsNeUpdateType.FIXED -> R.string.common_fixed
            else -> R.string.common_new
        }
}
